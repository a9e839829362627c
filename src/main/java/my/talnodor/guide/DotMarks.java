/*
 * Draws a horizontal row of page-indicator dots, one ImageView per entry counted by
 * Guide.getPageCount(). The count is read once in the constructor, so the page array must already
 * be loaded. setSelectedPage repaints every dot so only the given index shows the focus drawable.
 */
package my.talnodor.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import my.talnodor.ResDrawable;

public class DotMarks extends LinearLayout {

	/**
	 * Field initializers run before initDots, so both drawables exist when the dots are built; one
	 * instance of each is shared by all dots.
	 */
	private Drawable focusDrawable  = getResources().getDrawable(ResDrawable.guide_focus);
	private Drawable defaultDrawable = getResources().getDrawable(ResDrawable.guide_default);
	private LinearLayout dotContainer;
	private ImageView dot;
	
	public DotMarks(Context context) {
		super(context);
		initDots(context);
	}
	
	public DotMarks(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDots(context);
	}
	
	private void initDots(Context context){
		dotContainer = new LinearLayout(getContext());
		dotContainer.setOrientation(HORIZONTAL);
		dotContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		for(int i = 0; i < Guide.getPageCount(); i++){
			dot = new ImageView(dotContainer.getContext());
			dotContainer.addView(dot, i);
			// Dot 0 starts focused to match the pager's first page.
			dot.setImageDrawable(i == 0 ? focusDrawable : defaultDrawable);
		}
		addView(dotContainer);
	}
	
	public void setSelectedPage(int position){
		for(int i = 0; i < Guide.getPageCount(); i++){
			if(i == position){
				((ImageView) dotContainer.getChildAt(position)).setImageDrawable(focusDrawable);
			} else{
				((ImageView) dotContainer.getChildAt(i)).setImageDrawable(defaultDrawable);
			}
		}
	}
}
