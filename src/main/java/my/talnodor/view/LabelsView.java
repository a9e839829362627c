/*
 * Displays label strings as styled chips, each given the same green text colour and pale
 * background spans and joined by single spaces; a null or empty array shows the empty message in
 * the same style.
 */
package my.talnodor.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelsView extends TextView {
	private String emptyMessage = "";

	public LabelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LabelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelsView(Context context) {
		super(context);
	}

	/**
	 * Both spans cover the whole string, so an empty string gets zero-length spans.
	 */
	private SpannableString buildSpannable(String text) {
		SpannableString str = new SpannableString(text);
		str.setSpan(new ForegroundColorSpan(android.graphics.Color.parseColor("#006531")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new BackgroundColorSpan(android.graphics.Color.parseColor("#f6f6ee")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return str;
	}
	
	public void setEmptyMessage(String emptyMessage) {
		this.emptyMessage = emptyMessage;
	}

	public void setLabels(String[] labels) {
		if (labels == null || labels.length == 0) {
			setText(buildSpannable(emptyMessage));
		} else{
			SpannableStringBuilder builder = new SpannableStringBuilder();
			for (String label: labels) {
				// Null entries are skipped and add no separator, and the space goes only between
				// labels, so {"a", null, "b"} gives "a b" with the space unstyled.
				if (label == null) continue;
				if (builder.length() != 0) {
					builder.append(" ");
				}
				builder.append(buildSpannable(label));
			}
			setText(builder);
		}
	}

}
