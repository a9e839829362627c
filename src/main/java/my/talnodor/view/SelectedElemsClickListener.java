/*
 * Turns a button click into a command built from the clicked view's id and the editor's note and
 * selection. It executes the command and hands it to the editor only if execute returns true.
 */
package my.talnodor.view;

import android.view.View;

import my.talnodor.command.Command;
import my.talnodor.command.CommandType;

class SelectedElemsClickListener implements View.OnClickListener {
  final ButtonsForSelectedNoteElems buttons;
  SelectedElemsClickListener(ButtonsForSelectedNoteElems buttons) {
    this.buttons = buttons;
  }

  @Override
  public void onClick(View v) {
    final int buttonId = v.getId();
    final Command command = CommandType.createCommand(buttons.noteEditor, buttons.noteEditor.getNote(), buttons.noteEditor.getSelection(), buttonId);
    if (command.execute()) {
      buttons.noteEditor.runCommand(command);
    }
  }

}
