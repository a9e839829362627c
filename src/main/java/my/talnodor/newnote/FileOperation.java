/*
 * Action applied to one of a note's related files, with an optional destination.
 */
package my.talnodor.newnote;

import java.io.File;

interface FileOperation {
	/**
	 * Returns whether the operation succeeded; the destination may be null when the operation does
	 * not need one.
	 */
	boolean apply(File file, File dest);
	}
