package my.talnodor.view;

import android.view.View;

class IndexItemClickListener implements View.OnClickListener {
  final IndexItemView view1;

  IndexItemClickListener(IndexItemView view1) {
    this.view1 = view1;
  }

  @Override
  public void onClick(View view) {
    // Does nothing without both a listener and a title.
    if (view1.titleClickListener != null && view1.title != null) {
      view1.titleClickListener.onText(view1.title);
    }
  }
}
