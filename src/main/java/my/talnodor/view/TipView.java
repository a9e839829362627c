package my.talnodor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import my.talnodor.DimenIds;
import my.talnodor.DrawableResIds;
import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.common.MarketingUtils;
import my.talnodor.common.d.TipPlacer;

/**
 * <p>
 * Shows a tip: an icon, a message and an OK button.
 */
@SuppressLint("ViewConstructor")
public class TipView extends FrameLayout {
    public TipView(Context context, Drawable icon, String text, Rect focusRect,
            OnClickListener okListener) {
        super(context);
        inflate(getContext(), LayoutIds.tips_view, this);
        showTip(icon, text, focusRect, okListener);
    }

    /**
     * The status bar height is read by reflection. Any failure is swallowed and the method returns
     * 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            final Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            final Object instance = clazz.newInstance();
            final int status_bar_height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(instance).toString());
            result = getResources().getDimensionPixelSize(status_bar_height);
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Shows a tip with the given icon, message, focus rectangle and on OK
     * button click listener.
     * 
     * @param focusRect shows the specified rectangle differently from the
     *            rest. If null, the screen below the status bar is used and
     *            the dash layer is hidden.
     */
    public void showTip(final Drawable icon, String message, Rect focusRect,
            OnClickListener okListener) {
        ImageView tipIcon = (ImageView) findViewById(Id.tipIcon);
        View tipMessageAndBtn = findViewById(Id.tipMessageAndBtn);
        TextView tipMessage = (TextView) findViewById(Id.tipMessage);
        View btnTipOK = findViewById(Id.btnTipOK);

        // The screen size gives the size of the cutout. The dash layer insets below are measured
        // against it.
        final int cutoutHeight = MarketingUtils.getScreenHeight(getContext());
        final int cutoutWidth = MarketingUtils.getScreenWidth(getContext());

        final Rect iconBounds = icon.getBounds();

        tipIcon.setImageDrawable(icon);
        tipMessage.setText(message);
        btnTipOK.setOnClickListener(okListener);

        LayoutParams iconLayoutParams = (LayoutParams) tipIcon.getLayoutParams();
        iconLayoutParams.leftMargin = iconBounds.left;
        iconLayoutParams.topMargin = iconBounds.top;
        iconLayoutParams.width = iconBounds.width();
        iconLayoutParams.height = iconBounds.height();

        // measure the message and button
        {
            int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tipMessageAndBtn.measure(mWidthMeasureSpec, mHeightMeasureSpec);
        }
        // place the message
        final int measuredWidth = tipMessageAndBtn.getMeasuredWidth();
        final int measuredHeight = tipMessageAndBtn.getMeasuredHeight();
        final int paddingSize = getResources().getDimensionPixelSize(DimenIds.edgePadding);
        
        final Rect paddedFocusRect;

        // Without a focus rect the tip is placed on the whole screen below the status bar, inset
        // by the padding on every side.
        if (focusRect == null) {
            paddedFocusRect =
                    new Rect(paddingSize, getStatusBarHeight() + paddingSize, cutoutWidth - paddingSize, cutoutHeight
                            - paddingSize);
        } else {
            paddedFocusRect =
                    new Rect(focusRect.left + paddingSize, focusRect.top + paddingSize, focusRect.right
                            - paddingSize, focusRect.bottom - paddingSize);
        }

        final int[] xy = TipPlacer.computePosition(paddedFocusRect, iconBounds, measuredWidth, measuredHeight);
        LayoutParams messageAndBtnLayoutParams = (LayoutParams) tipMessageAndBtn.getLayoutParams();
        messageAndBtnLayoutParams.leftMargin = xy[0];
        messageAndBtnLayoutParams.topMargin = xy[1];

        // The LayerDrawable changes below act on the drawable returned here, mutated so they do not
        // reach the shared state of other drawables from the same resources, and that drawable
        // becomes this view's background.
        LayerDrawable bg = (LayerDrawable) getResources().getDrawable(DrawableResIds.bg_tip_view).mutate();
        if (focusRect == null) {
            bg.findDrawableByLayerId(Id.dash).setAlpha(0);
        } else {
            // Layer 1 is inset to the focus rect. For example, on a 1080-wide screen, right=800
            // gives a right inset of 280.
            bg.setLayerInset(1, focusRect.left, focusRect.top, cutoutWidth - focusRect.right,
                    cutoutHeight - focusRect.bottom);
        }
        setBackgroundDrawable(bg);
    }
}
