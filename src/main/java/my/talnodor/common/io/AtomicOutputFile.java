package my.talnodor.common.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Writes go to a sibling temp file named after the destination; finish() renames it onto the
 * destination only when not aborted, so readers never see a half-written file.
 */
public class AtomicOutputFile extends File {
	private static final long serialVersionUID = -325967205175129932L;

	private static int tempSequence = 0;
	/**
	 * Counter stops at Integer.MAX_VALUE and then always returns 0, so temp names can repeat after
	 * that point.
	 */
	private static synchronized int nextSequence() {
		if(tempSequence < Integer.MAX_VALUE) {
			int seq = tempSequence;
			tempSequence++;
			
			return seq;
		}
		else {
			return 0;
		}
	}
	private static String tempSuffix = null;
	private static String createTempPath(Context context, String destPath) {
		// Built once per process from the first context's package name, e.g. "com.x" gives suffix
		// "com.x.temp" and path "a.txt.3com.x.temp".
		if(tempSuffix == null) {
			String prefix = context.getApplicationContext().getPackageName();
			tempSuffix = prefix + ".temp";
		}
		
		return destPath
			+ "." + nextSequence()
			+ tempSuffix;
	}

	private File tempFile;
	private File source;
	private boolean aborted = false;

	/*
	 * @param path should be a file path. If it's not a leaf (like a folder), behaviour is undefined.
	 */
	public AtomicOutputFile(Context context, String path) {
		super(createTempPath(context, path));
		source = new File(path);
		tempFile = this;
	}

	/**
	 * Stream data is forced to disk before closing so the rename publishes complete content. On
	 * any failure the temp file is deleted and the error rethrown.
	 */
	private void finish(FileChannel fileChannel, FileOutputStream fileOutputStream) throws IOException {
		boolean renameToSource = true;
		try {
			if(aborted) {
				renameToSource = false;
			}
			else {
				if(fileChannel != null) {
					fileChannel.force(true);
					fileChannel.close();
				}
				else if(fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.getFD().sync();
					fileOutputStream.close();
				}
				else {
					throw new IllegalArgumentException("To close a writing file, you need to pass in a file output stream or a channel");
				}
			}
		}
		catch(Throwable ex) {
			tempFile.delete();
			throw ex;
		}
		finally {
			// Closes what was passed in when aborted or when force or sync failed.
			if(fileChannel != null) fileChannel.close();
			if(fileOutputStream != null) fileOutputStream.close();
		}
		
		if(renameToSource && !tempFile.renameTo(source)) {
			tempFile.delete();
			throw new IOException("Cannot rename " + getPath() + " to " + source.getPath());
		}
		// Deleting after a successful rename removes nothing; it only clears the temp file when
		// aborted.
		tempFile.delete();
	}
	
	public void abort() {
		aborted = true;
		/*
		 * Will be deleted in any case;
		 */
	}
	
	/**
	 * With neither a stream nor a channel, this throws IllegalArgumentException unless abort() was
	 * called first.
	 */
	public void close() throws IOException {
		finish(null, null);
	}
	public void close(FileOutputStream stream) throws IOException {
		finish(null, stream);
	}
	public void close(FileChannel channel) throws IOException {
		finish(channel, null);
	}
}
