/*
 * File subclass adding recursive copying and bitmap saving. copy walks directories, creating
 * missing destination directories and passing each regular file to copyFile, which moves bytes
 * channel to channel. The static save compresses a Bitmap into a file and reports success as a
 * boolean instead of throwing; the instance overloads default to PNG at 100 and write to this
 * file.
 */
package my.talnodor.common.io;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;

public class MyFile extends File {
	public MyFile(File dir, String name) {
		super(dir, name);
	}
	public MyFile(String path) {
		super(path);
	}
	public MyFile(String dirPath, String name) {
		super(dirPath, name);
	}
	public MyFile(URI uri) {
		super(uri);
	}

	private static final long serialVersionUID = -7105130226413627796L;

	public static void copy(File src, File destination) throws IOException {
		if(src.isDirectory()) {
			if(!destination.exists()) {
				destination.mkdir();
			}
			
			String [] files = src.list();
			if(files == null) {
				throw new IOException("Cannot list " + src.getPath());
			}
			for(String fileName : files) {
				File srcFile = new File(src, fileName);
				File dstFile = new File(destination, fileName);
				copy(srcFile, dstFile);
			}
		}
		else {
			copyFile(src, destination);
		}
	}
	public static void copyFile(File src, File destination)
			throws IOException {
		// The source opens before the try, so if that throws nothing needs closing; if the
		// destination fails to open, finally still closes the source.
		FileChannel srcChannel = new FileInputStream(src).getChannel();
		FileChannel dstChannel = null;
		try {
			dstChannel = new FileOutputStream(destination).getChannel();
			srcChannel.transferTo(0, srcChannel.size(), dstChannel);
		} finally {
			if (srcChannel != null) {
				srcChannel.close();
			}
			if (dstChannel != null) {
				dstChannel.close();
			}
		}
	}	

	public static boolean save(File file, Bitmap mBitmap, CompressFormat png,
			int maxSize) {
		FileOutputStream fos = null;
		boolean successful = false;
		try {
			fos = new FileOutputStream(file);
			// The int goes straight to Bitmap.compress as its quality value.
			successful = mBitmap.compress(png, maxSize, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close turns a successful compress into false.
					successful = false;
				}
			}
		}
		return successful;
	}
	
	public boolean save(Bitmap mBitmap) {
		return save(mBitmap, CompressFormat.PNG);
	}
	public boolean save(Bitmap mBitmap, CompressFormat format) {
		return save(mBitmap, format, 100);
	}
	public boolean save(Bitmap mBitmap, CompressFormat format, int maxSize) {
		return save(this, mBitmap, format, maxSize);
	}
}
