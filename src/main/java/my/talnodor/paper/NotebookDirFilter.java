/*
 * Accepts directories except one named export, dot-prefixed hidden names and names ending in
 * .trash.
 */
package my.talnodor.paper;

import java.io.File;
import java.io.FileFilter;

public class NotebookDirFilter implements FileFilter {
	
	@Override
	public boolean accept(File file) {
		return isNotebookDir(file);
	}

	public static boolean isNotebookDir(File file) {
		String name = file.getName();
		return !name.equals("export") && !name.startsWith(".") && file.isDirectory() 
				&& 	!name.endsWith(".trash");
	}
	
}
