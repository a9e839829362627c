/*
 * Callback given a newly created file, as CreateNotebookCallback does after mkdir succeeds.
 */
package my.talnodor.dialog;

import java.io.File;

public interface FileCreatedListener {
	void onCreated(File createdFile);
}
