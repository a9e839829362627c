/*
 * Lists the notebook subdirectories of a current directory in natural name order, cut to maxCount.
 * setRoot resets both the root and the current directory. The default start root is the app's
 * internal files directory, unless the external-storage preference is on and external storage is
 * mounted.
 */
package my.talnodor.paper;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

import my.talnodor.StringResIds;
import my.talnodor.common.Prefs;
import my.talnodor.common.e.NaturalStringComparator;

/** Lists folders and notes under a given root
 */
public class NotebookList {

	FileFilter noteFilter = new NoteFileFilter(), notebookFilter = new NotebookDirFilter();
	File root, directory;
	final static Comparator<String> nameComparator = new NaturalStringComparator();
	/**
	 * MAX_VALUE means no limit.
	 */
	private int maxCount = Integer.MAX_VALUE;
	
	public NotebookList(Context activity) {
		this(getStartDirectory(activity));
	}
	
	public NotebookList(File root) {
		setRoot(root);
	}

	public static File getStartDirectory(Context context) {
		File start = context.getFilesDir();
		if (isUsingExternal(context)) {
			if (Storage.isMounted()) {
				start = Storage.rootDir;
			} else {
				// The internal directory is kept as the fallback and the user is told.
				Toast.makeText(context, StringResIds.sd_card_error_switch_external, Toast.LENGTH_SHORT).show();
			}
		}
		return start;
	}

	private File[] listSorted(Comparator<File> sortComparator) {
		File[] result = directory.listFiles(notebookFilter);
		// listFiles gives null when the directory can't be read, which becomes an empty result.
		if (result == null) {
			result = new File[0];
		} else {
			Arrays.sort(result, sortComparator);
			result = truncate(result);
		}
		return result;
	}

	/**
	 * Applied after sorting, so with 7 found and maxCount 5 the first 5 by name are kept.
	 */
	private File[] truncate(File[] foundFiles) {
		File[] limitedSizeNotebooks;
		if (foundFiles.length > maxCount) {
			limitedSizeNotebooks = new File[maxCount];
			System.arraycopy(foundFiles, 0, limitedSizeNotebooks, 0, maxCount);
		} else {
			limitedSizeNotebooks = foundFiles;
		}
		return limitedSizeNotebooks;
	}

	private static boolean isUsingExternal(Context context) {
		// Defaults to true when the preference was never set.
		return Prefs.getBooleanPreference(context, "navigatorPrefs", "useExternal", true);
	}

	public File getDirectory() {
		return directory;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setRoot(File root) {
		this.root = root;
		this.directory = root;
	}

	public File getParentDirectory() {
		return directory.getParentFile();
	}

	public File[] listNotebooks() {
		return listSorted(new FileNameComparator(this));
	}

	public boolean isFull() {
		// Lists the directory again on every call. The list is cut to maxCount, so true means
		// exactly maxCount were kept.
		return listNotebooks().length >= maxCount;
	}

}
