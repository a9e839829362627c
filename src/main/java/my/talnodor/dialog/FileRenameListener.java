/*
 * Callback given the old and the new file once a rename is confirmed.
 */
package my.talnodor.dialog;

import java.io.File;

public interface FileRenameListener {
	void onRenamed(File oldFile, File newFile);
}
