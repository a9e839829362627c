/*
 * Holds 27 named int identifiers as public constants, together filling 2131165184 through
 * 2131165210 with no value repeated. Declaration order is alphabetical and doesn't follow the
 * numbers.
 */
package my.talnodor;

public final class ColorIds {
    public static final int abs__background_holo_dark = 2131165184;
    public static final int abs__background_holo_light = 2131165185;
    public static final int abs__bright_foreground_disabled_holo_dark = 2131165188;
    public static final int abs__bright_foreground_disabled_holo_light = 2131165189;
    public static final int abs__bright_foreground_holo_dark = 2131165186;
    public static final int abs__bright_foreground_holo_light = 2131165187;
    public static final int abs__bright_foreground_inverse_holo_dark = 2131165190;
    public static final int abs__bright_foreground_inverse_holo_light = 2131165191;
    public static final int abs__holo_blue_light = 2131165192;
    public static final int abs__primary_text_disable_only_holo_dark = 2131165207;
    public static final int abs__primary_text_disable_only_holo_light = 2131165208;
    public static final int abs__primary_text_holo_dark = 2131165209;
    public static final int abs__primary_text_holo_light = 2131165210;
    public static final int bgBtnPanNormal = 2131165204;
    public static final int bgBtnPanPressed = 2131165205;
    public static final int bgTipView = 2131165206;
    public static final int bgTips = 2131165203;
    public static final int bg_writing_board = 2131165201;
    public static final int guide_flip = 2131165202;
    /**
     * Numeric order doesn't follow the names: shadowBegin is 2131165193, shadowEnd 2131165194 and
     * shadowCenter 2131165195. Code must therefore look these up by field, not by offset from
     * shadowBegin.
     */
    public static final int shadowBegin = 2131165193;
    public static final int shadowCenter = 2131165195;
    public static final int shadowEnd = 2131165194;
    public static final int timeStamp = 2131165196;
    public static final int transparent = 2131165200;
    public static final int typedNoteElem;
    public static final int widgetHorizontalLine = 2131165197;
    public static final int widgetPaper = 2131165198;

    static {
        // The only field in this class assigned in the static block. Unlike the others it is not
        // copied into callers at compile time, so reading it initializes this class, and it can't
        // serve as a case label or annotation value.
        typedNoteElem = 2131165199;
    }
}
