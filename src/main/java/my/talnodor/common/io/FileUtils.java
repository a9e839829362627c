/*
 * Static helpers that build, split and test path strings, plus recursive delete and listing. The
 * string helpers split at the last File.separatorChar and the last dot, so getExtension keeps its
 * dot and appendToBaseName rebuilds a path from getParentDir, getFileName and getExtension.
 * listFilesRecursive skips any directory whose path fails isPathTooLong and returns an empty array
 * for it.
 */
package my.talnodor.common.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

import my.talnodor.common.ArrayUtils;
import my.talnodor.common.ByteConverter;

public class FileUtils {
	/**
	 * Builds a fourteen-digit local-time stamp: year, then two-digit month, day, hour, minute and
	 * second; Date counts years from 1900 and months from zero, hence the additions.
	 */
	private static String timestamp() {
		Date now = new Date();
		return (now.getYear() + 1900)
			   + twoDigits(now.getMonth() + 1)
			   + twoDigits(now.getDate())
			   + twoDigits(now.getHours())
			   + twoDigits(now.getMinutes())
			   + twoDigits(now.getSeconds());
	}
	private static String twoDigits(int i) {
		// Pads single digits only: 7 gives "07", 12 stays "12".
		return i / 10 == 0 ? "0" + i : i + "";
	}

	public static String resolvePath(File dir, String fileName) {
		File file = new File(dir, fileName);
		return file.getAbsolutePath();
	}
	public static String resolveTimestampedPath(File dir, String namePrefix,
			String nameSuffix) {
		String timestampedPath = namePrefix + timestamp() + nameSuffix;
		File file = new File(dir, timestampedPath);
		return file.getAbsolutePath();
	}

	public static String getExtension(String filePath) {
		String fileName = getFileName(filePath, true);
		return fileName.lastIndexOf('.') > -1 ? fileName
				.substring(fileName.lastIndexOf('.')) : "";
	}

	public static String replaceExtension(String s, String extension) {
		// The dot counts only after the last separator, so with '/' as separator "a.b/c" keeps its
		// full text and just gets the extension appended.
		int dotIndex = s.lastIndexOf('.');
		String fileNameWithoutExtension = dotIndex > s.lastIndexOf(File.separatorChar) ? s.substring(0,
				dotIndex) : s;

		return fileNameWithoutExtension + extension;
	}

	public static String getFileName(String path, boolean extension) {
		String fileName = path.substring(path.lastIndexOf(File.separatorChar) + 1);

		if (!extension) {
			int dotIndex = fileName.lastIndexOf('.');
			if (dotIndex > -1) {
				fileName = fileName.substring(0, dotIndex);
			}
		}
		return fileName;
	}
	
	public static boolean deleteRecursively(File dir) {
	    // Children go first because File.delete fails on a non-empty directory; the first failure
	    // stops the walk and returns false.
	    if (dir.isDirectory()) {
	        String[] children = dir.list();
	        if (children == null) {
	            return false;
	        }
	        for (int i=0; i<children.length; i++) {
	            boolean success = deleteRecursively(new File(dir, children[i]));
	            if (!success) {
	                return false;
	            }
	        }
	    }
	
	    return dir.delete();
	}


	public static File [] listFilesRecursive(File dir, FileFilter filter) {
		File [] result = new File [0];//no files found;
		File [] files;
		
		if(!isPathTooLong(dir.getAbsolutePath())) {
			files = dir.listFiles(filter);
			if(files == null) {
				return result;
			}
			// i starts at the entry count and drops once per directory, ending as the plain-file
			// count that sizes plainFiles; nested results come before this level's plain files.
			int i = files.length;
			for(File f : files) {
				if(f.isDirectory()) {
					File [] subFiles = listFilesRecursive(f, filter);
					result = ArrayUtils.concat(result, subFiles);
					i--;
				}
			}

			int j = 0;
			File [] plainFiles = new File [i];
			for(File f : files) {
				if(!f.isDirectory()) {
					plainFiles[j++] = f;
				}
			}

			result = ArrayUtils.concat(result, plainFiles);
		}
		
		return result;
	}
	
	public static String [] toPaths(File [] files) {
		String [] paths = new String [files.length];
		for(int i=0;i<files.length;i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		return paths;
	}

	public static String getParentDir(String file) {
		return file.substring(0, file.lastIndexOf(File.separatorChar) + 1);
	}
	
	public static String appendToBaseName(String file, String suffix) {
		String newName = getParentDir(file);
		String fileName = getFileName(file, false);
		String ext = getExtension(file);
		
		newName += fileName + suffix + ext;
		return newName;
	}
	public static String withTrailingSeparator(String p) {
		return !p.endsWith(File.separatorChar + "") ? p + File.separatorChar : p;
	}
	public static boolean isSubPath(String childPath, String parentPath) {
		// Both sides get a trailing separator so "/a/bc" is not taken as under "/a/b"; a path also
		// counts as a sub path of itself.
		childPath = withTrailingSeparator(childPath);
		parentPath = withTrailingSeparator(parentPath);
		return childPath.startsWith(parentPath);
	}
	
	public static boolean isDirectoryPath(String path) {
		File file = new File(path);
		return file.isDirectory();
	}
	
	public static boolean isPathTooLong(String path) {
		return ByteConverter.toBytes(path).length > 126;
	}
}
