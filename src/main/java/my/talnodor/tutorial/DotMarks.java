/*
 * A horizontal row of page-indicator dots. addDots inserts one ImageView per page with the first
 * one highlighted. setCurrentDot then highlights the child at the given index and resets every
 * other child to the default image.
 */
package my.talnodor.tutorial;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import my.talnodor.R;

public class DotMarks extends LinearLayout{

	public DotMarks(Context context) {
		super(context);
		init(context);
	}
	public DotMarks(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * Field initializers run after super() but before init, so getResources() already works here;
	 * both drawables are shared by every dot.
	 */
	private Drawable focusDrawable = getResources().getDrawable(R.drawable.guide_focus);
	private Drawable defaultDrawable = getResources().getDrawable(R.drawable.guide_default);
	private ImageView dot;
	private void init(Context context){
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT));
	}
	void addDots(int count){
		for(int i = 0; i < count ; i++ ){
			dot = new ImageView(getContext());
			addView(dot, i);
			dot.setImageDrawable(i == 0 ? focusDrawable : defaultDrawable);
		}

	}
	/**
	 * An index outside 0 to childCount-1 leaves every dot showing the default image.
	 */
	public void setCurrentDot(int index){
		for(int i = 0; i < getChildCount(); i++){
			boolean current = i == index;
			Drawable drawable = current ? focusDrawable : defaultDrawable;
			((ImageView)getChildAt(i)).setImageDrawable(drawable);
		}
	}
	
}
