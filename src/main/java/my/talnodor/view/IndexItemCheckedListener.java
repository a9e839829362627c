package my.talnodor.view;

import android.widget.CompoundButton;

class IndexItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final IndexItemView view1;

  IndexItemCheckedListener(IndexItemView view1) {
    this.view1 = view1;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton,
                               boolean checked) {
    // Disabled buttons do not report, so changes made while disabled stay silent. The title may be
    // null.
    if (view1.checkChangeListener != null && compoundButton.isEnabled()) {
      view1.checkChangeListener.onToggle(view1.title, checked);
    }
  }
}
