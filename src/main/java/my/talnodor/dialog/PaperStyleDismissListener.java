/*
 * Commits the dialog's paper style options when it is dismissed.
 */
package my.talnodor.dialog;

import android.content.DialogInterface;

class PaperStyleDismissListener implements DialogInterface.OnDismissListener {
	final PaperStyleDialog dialog;

	PaperStyleDismissListener(PaperStyleDialog paperStyleDialog) {
		dialog = paperStyleDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// this.dialog is needed because the parameter shadows the field.
		this.dialog.options.commit(this.dialog.getContext());
	}
}
