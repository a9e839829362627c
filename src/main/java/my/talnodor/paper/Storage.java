/*
 * Static helpers for storage: fixed paths for an app folder on external storage and a hidden
 * folder inside it, a mount check, and directory creation that shows an error toast on failure.
 * Also lists note files and notebook directories recursively across the internal and external
 * roots, and builds a one-pixel blank bitmap in the page background color.
 */
package my.talnodor.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import my.talnodor.StringResIds;
import my.talnodor.common.ArrayUtils;
import my.talnodor.common.ToastHelper;
import my.talnodor.common.io.FileUtils;

/** Constants and methods for accessing the android local and external storage systems.
 */
public class Storage {
	/**
	 * Computed once at class load from the external storage directory.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory() + "/talnodor";
	public static final String hiddenPath = rootPath + "/." + "talnodor";
	private static final int backgroundColor = Color.parseColor("#ffffcc");
	public static final File exportDir = new File(rootPath, "export");
	/**
	 * Package-visible so NotebookList can use it as the external start directory.
	 */
	static File rootDir = new File(rootPath);
	private static File hiddenDir = new File(hiddenPath);
	private static NotebookEntryFilter entryFilter = new NotebookEntryFilter();

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Create external storage directories as needed. Return true if successful or
	 * directories already exist.
	 */
	public static boolean ensureDirectories(Context context) {
		// Short-circuits, so the hidden folder is tried only after the root exists; mkdir creates
		// just one level, so this order is needed.
		return ensureDirectory(context, rootDir) && ensureDirectory(context, hiddenDir);
	}
	
	private static boolean ensureDirectory(Context context, File d) {
		boolean result;
		// An existing entry counts as present without checking that it is a directory.
		if (!(d.exists() || d.mkdir())) {
			ToastHelper.showToastAndFinish(context, StringResIds.mkdir_error);
			result = false;
		} else if (!d.canWrite()) {
			ToastHelper.showToastAndFinish(context, StringResIds.permission_error);
			result = false;
		} else {
			result = true;
		}
		return result;
	}
	
	private static String[] listEntryNames(File directory) {
		return FileUtils.toPaths(FileUtils.listFilesRecursive(directory, entryFilter));
	}

	public static Bitmap createBlankBitmap() {
		// A 1x1 RGB_565 bitmap holding the single background pixel.
		return Bitmap.createBitmap(new int[]{backgroundColor}, 1, 1, Bitmap.Config.RGB_565);
	}

	public static boolean checkExternalStorage(Context context) {
		boolean result = Storage.isMounted();
		if (!result) {
			ToastHelper.showToastAndFinish(context, StringResIds.sd_card_error);
		}
		return result;
	}
	
	private static String[] listExternalNames() {
		// Unmounted external storage contributes no names.
		return isMounted() ? listEntryNames(Storage.rootDir) : new String[0];
	}
	
	public static String[] listAllNames(Context context) {
		// Internal names come first, followed by external ones.
		return ArrayUtils.concat(listInternalNames(context), listExternalNames());
	}

	private static String[] listInternalNames(Context context) {
		return listEntryNames(context.getFilesDir());
	}
	
}
