package my.talnodor.command;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import my.talnodor.Id;
import my.talnodor.StringResIds;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.SelectionRange;
import my.talnodor.newnote.noteelem.AttachElement;

/**
 * Commands offered for selected note elements, each with its button.
 */
public enum CommandType {
	/** The sketch screen is not part of this code: its button stays hidden. */
	SKETCH(Id.btnSketch, true),
	VIEW_PICTURE(Id.btnViewPicture, true);

	private final int buttonId;
	/**
	 * When true, the command is dropped as soon as more than one element is selected.
	 */
	private final boolean singleOnly;

	CommandType(int buttonId, boolean singleOnly) {
		this.buttonId = buttonId;
		this.singleOnly = singleOnly;
	}

	/** Whether the command is dropped when several elements are selected. */
	public boolean singleOnly() {
		return singleOnly;
	}

	public int toButtonId() {
		return buttonId;
	}

	/** Only the view-picture button shows, for one selected photo (an attached element). */
	public static Command createCommand(Note2 editor, Note2 note, SelectionRange selection, int buttonId) {
		// Whatever the button, the element at the left end of the selection is cast to an attached
		// element, so the selection must start on one; its payload is used as a file path.
		AttachElement element = (AttachElement) note.getElements().get(selection.getSelectionLeft());
		return new ViewPictureCommand(note.getContext(), element.getPayload());
	}

	/** Shows a photo in an image viewer; it leaves the note unchanged. */
	private static class ViewPictureCommand extends Command {
		private final Context context;
		private final String path;

		ViewPictureCommand(Context context, String path) {
			this.context = context;
			this.path = path;
		}

		@Override
		public boolean execute() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, StringResIds.noImageViewer, Toast.LENGTH_SHORT).show();
			}
			// Returning false keeps this command off the undo record, which is why undo and redo
			// do nothing.
			return false;
		}

		@Override
		public void undo() {
		}

		@Override
		public void redo() {
		}
	}
}
