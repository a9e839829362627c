/*
 * Accepts files whose name starts with WIDGET_ and ends with .png.
 */
package my.talnodor.appwidget;

import java.io.File;
import java.io.FileFilter;

class ImageFileFilter implements FileFilter {
	@Override
	public boolean accept(File pathname) {
		String name = pathname.getName();
		return name.startsWith("WIDGET_")
				&& name.endsWith(".png");
	}
}
