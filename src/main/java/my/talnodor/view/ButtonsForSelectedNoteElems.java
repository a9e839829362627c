/*
 * A button strip for the note editor's selection: it inflates its buttons, gives each the same
 * click listener, and on refreshButtons shows only those whose ids match commands the selected
 * elements offer, hiding the rest with GONE. The editor is set from outside; until then
 * refreshButtons does nothing.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import my.talnodor.LayoutIds;
import my.talnodor.command.CommandType;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.noteelem.NoteElement;

public class ButtonsForSelectedNoteElems extends LinearLayout {

	Note2 noteEditor;
	private View.OnClickListener clickListener = new SelectedElemsClickListener(this);

	public ButtonsForSelectedNoteElems(Context context, AttributeSet attrs) {
		super(context, attrs);
    initViews();
	}

	/**
	 * Drops single-only commands; the iterator must support remove, as the HashSet passed here
	 * does.
	 */
	private void removeSingleOnlyCommands(Iterable<CommandType> supportedCommandTypes) {
		for (Iterator<CommandType> iter = supportedCommandTypes.iterator(); iter.hasNext();) {
			if (iter.next().singleOnly())
				iter.remove();
		}
	}

	/**
	 * Each direct child whose id is not in the set is hidden with GONE, so with an empty selection
	 * every button disappears.
	 */
	private void setButtonsVisibility(Collection<Integer> buttonsThatShouldBeShown) {
    for (int i = 0, count = getChildCount(); i < count; i++) {
      View child = getChildAt(i);
      int id = child.getId();
      child.setVisibility(buttonsThatShouldBeShown.contains(id)
          ? View.VISIBLE
          : View.GONE);
    }
	}


  private void initViews() {
    inflateLayout();
    bindClickListeners();
	}


	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(
						LayoutIds.buttons_for_selected_note_elems,
						this /* root */,
						true /* attach root */
		);
	}


	/**
	 * Runs after inflation so the inflated children exist.
	 */
	private void bindClickListeners() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			getChildAt(i).setOnClickListener(clickListener);
		}
	}


	private Collection<Integer> getButtonIdsThatShouldShow() {
		Collection<CommandType> supportedCommandTypes = getSupportedCommandTypes();
    Integer[] supportedButtons = new Integer[supportedCommandTypes.size()];
    int i = 0;
		for (CommandType supportedCommandType : supportedCommandTypes) {
			supportedButtons[i++] = supportedCommandType.toButtonId();
		}
		return Arrays.asList(supportedButtons);
	}

	/**
	 * Elements from the selection start up to but not including its end, as a view of the editor's
	 * list; both indices must lie in range.
	 */
	private List<NoteElement> getSelectedElems() {
		int selStart = noteEditor.getSelectionStart();
		int selEnd = noteEditor.getSelectionEnd();
		return noteEditor.getElements().subList(selStart, selEnd);
	}

	private Collection<CommandType> getSupportedCommandTypes() {
		// A set, so a command shared by several elements appears once.
		Collection<CommandType> elementCommandTypes = new HashSet<CommandType>();
		List<NoteElement> selectedElems = getSelectedElems();
		for (NoteElement selectedElem : selectedElems) {
			elementCommandTypes.addAll(selectedElem.getCommands());
		}
		//now modify the collection, remove those not supported in multiple elements.
		if (selectedElems.size() == 1)
			return elementCommandTypes;
		else {
			removeSingleOnlyCommands(elementCommandTypes);
			return elementCommandTypes;
		}
	}


	/** shows only the buttons of commands that the selected elements support */
	public void refreshButtons() {
		if (noteEditor != null)
			setButtonsVisibility(getButtonIdsThatShouldShow());
	}

	public void setNoteEditor(Note2 noteEditor) {
		this.noteEditor = noteEditor;
	}
}
