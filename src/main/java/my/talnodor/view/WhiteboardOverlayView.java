/*
 * A drawing overlay for a note, run through a small mode machine. setMode is the one place that
 * maps a Mode to the state of the overlay and the views around it: visibility and enabled state,
 * hint text, note scrolling, writing guide, cursor and pan buttons. Views inside the overlay are
 * found during construction, but views elsewhere in the root view are found only by init, and
 * until then setMode just records the mode. A finished stroke enters WritingMode, and a reset
 * during writing enters WaitingForWrite, which falls back to StandBy after one second.
 */
package my.talnodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.view.AlphabeticWritingGuide.DisplayStatus;

public class WhiteboardOverlayView extends TouchDrawOverlayView {

    /**
     * <p>
     * Informs what this overlay should look like.
     * 
     */
    public static enum Mode {
        /**
         * WritingMode and WaitingForWrite both count as writing for isWritingMode, the guide
         * status and cursor hiding; Scrolling and HandwritingDisabled both hide the guide.
         */
        HandwritingDisabled, Scrolling, StandBy, WritingMode, WaitingForWrite;
    }

    /**
     * Found by init; setMode enables note scrolling only in HandwritingDisabled and Scrolling.
     */
    NoteScrollView noteScroll;

    /**
     * <p>
     * Hand that moves at stand-by.
     * 
     */
    ImageView moveHand;

    /**
     * Visible only in WritingMode; the pan listener also swaps it with the hint while a pan button
     * is pressed.
     */
    View buttonsArea;

    /**
     * Shown in WaitingForWrite, shown in StandBy and HandwritingDisabled only when the note has no
     * selection, and hidden in Scrolling and WritingMode.
     */
    View toolsView;

    AlphabeticWritingGuide writingGuide;

    /**
     * Starts at StandBy, so a first setMode(StandBy) returns at once without applying any
     * visibility.
     */
    Mode mode = Mode.StandBy;

    /**
     * Posted on entering WaitingForWrite and removed on entering HandwritingDisabled, StandBy or
     * WritingMode; entering Scrolling does not remove it.
     */
    Runnable standByRunnable = new StandByRunnable(this);

    /**
     * setMode uses this without a null check, relying on init having found it along with the views
     * it does check.
     */
    TextView hintText;

    NoteView noteView;

    private View btnPanLeft;

    private View btnPanRight;

    private View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);

    /**
     * One pan listener serves both pan buttons, so the two buttons share a single drag state.
     */
    private View.OnTouchListener panTouchListener = new PanTouchListener(this);

    /**
     * Affects only the hand's visibility in StandBy; every other mode hides the hand.
     */
    private boolean moveHandShown = false;

    /**
     * Every constructor ends in setup, so the inflated children exist before any listener is
     * attached.
     */
    public WhiteboardOverlayView(Context context) {
        super(context);
        setup();
    }

    public WhiteboardOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public WhiteboardOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * <p>
     * Returns the visibility for {@link #moveHand} based on what visibility
     * it should have at stand-by mode.
     */
    private int getMoveHandVisibilityAtStandby() {
        return moveHandShown? View.VISIBLE: View.INVISIBLE;
    }

    /**
     * Order matters: findViews needs the inflated layout, and setTouchListeners needs the views
     * findViews found.
     */
    private void setup() {
        inflateLayout();
        findViews();
        setTouchListeners();
        setOnClickListener(new WhiteboardClickListener(this));
    }

    /**
     * <p>
     * Inflates the layout.
     */
    private void inflateLayout() {
        // Inflates with this view as parent, so the layout's children become the overlay's
        // children.
        inflate(getContext(), LayoutIds.whiteboard, this);
    }

    private void setTouchListeners() {
        moveHand.setOnTouchListener(scrollTouchListener);
        btnPanLeft.setOnTouchListener(panTouchListener);
        btnPanRight.setOnTouchListener(panTouchListener);
    }

    /**
     * <p>
     * Sets the listeners in this view.
     */
    private void setListeners() {
        // Depends on init's root-view lookup having set hintText and noteView; calling it earlier
        // would dereference null fields.
        hintText.setOnClickListener(new HintTextClickListener(this));

        // forward the guide's motion events to the note view
        final TouchForwardingDelegate touchForwardingDelegate =
                new TouchForwardingDelegate(writingGuide, noteView);
        writingGuide.setMotionEventForwarder(touchForwardingDelegate);

        noteView.setSlideListener(new WhiteboardFastSelectListener(this));
    }

    private void updateCursorVisibility() {
        final boolean cursorVisible = mode != Mode.WritingMode && mode != Mode.WaitingForWrite;
        noteView.setCursorVisible(cursorVisible);
    }

    private void findViews() {
        // The move hand is searched from the root view, while the guide and pan buttons are
        // searched within the overlay.
        moveHand = (ImageView) getRootView().findViewById(Id.move_hand);
        writingGuide = (AlphabeticWritingGuide) findViewById(Id.alphabeticWritingGuide);
        btnPanLeft = findViewById(Id.btnPanLeft);
        btnPanRight = findViewById(Id.btnPanRight);
    }

    private void findRootViews() {
        // Repeats the lookup only while a checked view is still missing, so later init calls skip
        // the tree search once all are found.
        if (noteScroll == null || buttonsArea == null || toolsView == null) {
            noteScroll = (NoteScrollView) getRootView().findViewById(Id.note_scroll);
            buttonsArea = getRootView().findViewById(Id.buttons_area_in_writing_mode);
            toolsView = getRootView().findViewById(Id.toolsView);
            hintText = (TextView) getRootView().findViewById(Id.textHint);
            noteView = (NoteView) getRootView().findViewById(Id.noteView);
        }
    }

    private void updateWritingGuideStatus() {
        final DisplayStatus status;
        if (mode == Mode.WritingMode || mode == Mode.WaitingForWrite) {
            status = DisplayStatus.writing;
        } else if (mode == Mode.StandBy) {
            status = DisplayStatus.standby;
        } else {
            status = DisplayStatus.hidden;
        }

        writingGuide.setStatus(status);
    }

    private void updatePanButtons() {
        // Unlike isWritingMode, only WritingMode counts here, so the pan buttons hide as soon as
        // WaitingForWrite begins.
        final boolean isInWritingMode = mode == Mode.WritingMode;
        btnPanLeft.setVisibility(isInWritingMode? View.VISIBLE: View.INVISIBLE);
        btnPanRight.setVisibility(isInWritingMode? View.VISIBLE: View.INVISIBLE);

    }

    /**
     * <p>
     * Update the states regarding the mode. This will automatically set the
     * visibilities depending on the mode.
     * <p>
     * You can call this again and again with the same mode. It will do
     * nothing if the mode is the same.
     * 
     * @param newMode It can't be null.
     */
    public void setMode(Mode newMode) {
        if (newMode == mode) return; // ignore if the same mode

        // The mode is stored before the view check. A call made before init therefore records the
        // mode without applying it, and a later call with the same mode returns early and still
        // applies nothing.
        this.mode = newMode;

        if (noteScroll == null || moveHand == null || buttonsArea == null || toolsView == null) {
            return;
        }

        // With a selection, StandBy and HandwritingDisabled leave the tools and hint text at their
        // current visibility.
        final boolean hasSelection = noteView.hasSelection();
        
        switch (newMode) {
        case HandwritingDisabled:
            removeCallbacks(standByRunnable);
            // HandwritingDisabled hides the whole overlay and hands scrolling back to the note.
            setVisibility(View.INVISIBLE);

            noteScroll.setEnabled(true);
            moveHand.setVisibility(View.INVISIBLE);
            buttonsArea.setVisibility(View.INVISIBLE);

            if (!hasSelection) {
                toolsView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
            }
            break;

        case Scrolling:
            setVisibility(View.VISIBLE);
            // Scrolling keeps the overlay visible but disabled; StandBy is the mode that enables
            // it again.
            setEnabled(false);
            noteScroll.setEnabled(true);

            moveHand.setVisibility(View.INVISIBLE);
            toolsView.setVisibility(View.INVISIBLE);
            buttonsArea.setVisibility(View.INVISIBLE);

            hintText.setText(StringResIds.hintScrolling);
            hintText.setVisibility(View.VISIBLE);
            break;

        case StandBy:
            removeCallbacks(standByRunnable);
            setVisibility(View.VISIBLE);
            setEnabled(true);
            noteScroll.setEnabled(false);

            moveHand.setVisibility(getMoveHandVisibilityAtStandby());
            buttonsArea.setVisibility(View.INVISIBLE);

            if (!hasSelection) {
                toolsView.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
            }
            break;

        case WritingMode:
            removeCallbacks(standByRunnable);
            // WritingMode and WaitingForWrite do not call setEnabled, so they keep the enabled
            // state left by the previous mode.
            setVisibility(View.VISIBLE);
            noteScroll.setEnabled(false);

            moveHand.setVisibility(View.INVISIBLE);
            toolsView.setVisibility(View.INVISIBLE);
            buttonsArea.setVisibility(View.VISIBLE);

            hintText.setVisibility(View.INVISIBLE);
            break;

        case WaitingForWrite:
            setVisibility(View.VISIBLE);
            noteScroll.setEnabled(false);

            moveHand.setVisibility(View.INVISIBLE);
            toolsView.setVisibility(View.VISIBLE);
            toolsView.setVisibility(View.VISIBLE);
            buttonsArea.setVisibility(View.INVISIBLE);

            // Fires StandBy after one second unless WritingMode, StandBy or HandwritingDisabled is
            // entered first and removes it.
            postDelayed(standByRunnable, 1000L);
            hintText.setVisibility(View.INVISIBLE);
            break;
        }
        
        // These helpers run after every applied change, so the guide, cursor and pan buttons
        // follow the new mode.
        updateWritingGuideStatus();
        updateCursorVisibility();
        updatePanButtons();

        invalidate();
    }

    @Override
    protected void onStrokeFinished() {
        // A finished stroke enters WritingMode, cancelling any pending stand-by, before the
        // superclass handling runs.
        setMode(Mode.WritingMode);
        super.onStrokeFinished();
    }

    /**
     * Set whether we should show the hand that moves the overlay.
     */
    public void setMoveHandShown(boolean moveHandShown) {
        this.moveHandShown = moveHandShown;
        // Applied at once whatever the mode, so outside StandBy this can show the hand until the
        // next mode change.
        if (moveHand != null) {
            moveHand.setVisibility(getMoveHandVisibilityAtStandby());
        }
    }

    @Override
    protected void onReset() {
        // A reset during WritingMode waits one second in WaitingForWrite; any other mode,
        // WaitingForWrite included, goes straight to StandBy.
        setMode(mode == Mode.WritingMode? Mode.WaitingForWrite: Mode.StandBy);

        super.onReset();
    }

    public Mode getMode() {
        return mode;
    }

    public boolean isWritingMode() {
        return mode == Mode.WritingMode || mode == Mode.WaitingForWrite;
    }

    @Override
    protected View getViewToClick() {
        // Searches the root view on each call rather than using the cached noteScroll.
        return getRootView().findViewById(Id.note_scroll);
    }
    
    /**
     * Must run once the overlay sits in the hierarchy that holds the note views, since every
     * lookup starts at the root view.
     */
    public void init() {
        findRootViews();
        setListeners(); // initialize the necessary listeners
    }

    /**
     * <p>
     * Leaves scrolling mode for stand-by.
     * 
     * @return true if the overlay was scrolling.
     */
    public boolean resetStandBy() {
        // Only Scrolling is left for StandBy; any other mode stays as it is and false is returned.
        boolean wasScrolling = false;
        if (mode == Mode.Scrolling) {
            setMode(Mode.StandBy);
            
            wasScrolling = true;
        }
        return wasScrolling;
    }
}
