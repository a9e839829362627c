/*
 * Deletes the widget images cached in the app's files directory the first time it runs. It then
 * records a boolean preference, so later calls do nothing.
 */
package my.talnodor.appwidget;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;

import my.talnodor.common.Prefs;

public class ImageCleaner {

	private static FileFilter	imageFilter	= new ImageFileFilter();
	
	/**
     * Delete the cached widget images once.
     */
	public static void cleanImagesOnce(Context context) {
		if (!Prefs.getBooleanPreference(context, "my.talnodor.appwidget.ImageManager",
				"cleaned", false)) {
	    	deleteCachedImages(context);
	    	Prefs.putBooleanPreference(context, "my.talnodor.appwidget.ImageManager",
	    			"cleaned", true);
        }
	}

	private static void deleteCachedImages(Context context) {
		// Only names that start with WIDGET_ and end in .png match, so other files in the
		// directory stay.
		File[] files = context.getFilesDir().listFiles(imageFilter);
		// listFiles returns null when the directory cannot be read.
		if (files == null) return;
		for (File file: files) {
			file.delete();
		}
    }
}
