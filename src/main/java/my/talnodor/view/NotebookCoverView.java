/*
 * A frame view that inflates a cover layout holding an image and a name. setCover stores the cover
 * and at once shows its drawable and its name, underlined by MarketingUtils.
 */
package my.talnodor.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.cover.NotebookCover;
import my.talnodor.common.MarketingUtils;

public class NotebookCoverView extends FrameLayout {
  
  private NotebookCover cover;
  private ImageView styleImage;
  private TextView nameText;

  public NotebookCoverView(Context context) {
    super(context);
    init();
  }
  
  public NotebookCoverView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public NotebookCoverView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Every constructor inflates and binds, so the image and name views are ready before setCover.
   */
  private void init() {
    inflateCoverLayout();
    bindViews();
  }
  
  private void inflateCoverLayout() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    inflater.inflate(LayoutIds.cover_view, this, true);
  }
  
  private void bindViews() {
    styleImage = (ImageView) findViewById(Id.coverStyleImageView);
    nameText = (TextView) findViewById(Id.coverNameTextView);
  }
  
  /**
   * Requires a cover; it is called only from setCover, right after the cover is stored.
   */
  private void refreshCover() {
    Resources r = getResources();
    styleImage.setImageDrawable(cover.getCover(r));
    nameText.setText(MarketingUtils.underline(cover.getName()));
  }
  
  public void setCover(NotebookCover cover) {
    this.cover = cover;
    refreshCover();
  }
}
