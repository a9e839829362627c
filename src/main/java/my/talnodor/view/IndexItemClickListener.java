/*
 * On a click, passes the index item's title to its click listener, doing nothing if either the
 * listener or the title is null.
 */
package my.talnodor.view;

import android.view.View;

class IndexItemClickListener implements View.OnClickListener {
  final IndexItemView itemView;

  IndexItemClickListener(IndexItemView itemView) {
    this.itemView = itemView;
  }

  @Override
  public void onClick(View view) {
    if (itemView.titleClickListener != null && itemView.title != null) {
      itemView.titleClickListener.onText(itemView.title);
    }
  }
}
