/*
 * Forwards an index item's check change to its toggle listener, together with the item's title. It
 * ignores the change when no listener is set or the button is disabled.
 */
package my.talnodor.view;

import android.widget.CompoundButton;

class IndexItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final IndexItemView itemView;

  IndexItemCheckedListener(IndexItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton,
                               boolean checked) {
    if (itemView.checkChangeListener != null && compoundButton.isEnabled()) {
      itemView.checkChangeListener.onToggle(itemView.title, checked);
    }
  }
}
