/*
 * Holds 86 named int identifiers as public constants, covering every value from 2131230720 through
 * 2131230805 exactly once. Most are set inline and so are copied into any class that reads them
 * when that class is compiled. Twelve are assigned in the static block instead, which makes them
 * ordinary static fields read from this class at run time. Within a name group, numeric order
 * follows neither declaration order nor the alphabet.
 */
package my.talnodor;

public final class DimenIds {
    public static final int abs__action_bar_default_height = 2131230721;
    public static final int abs__action_bar_icon_vertical_padding = 2131230722;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131230726;
    public static final int abs__action_bar_subtitle_text_size = 2131230724;
    public static final int abs__action_bar_subtitle_top_margin = 2131230725;
    public static final int abs__action_bar_title_text_size = 2131230723;
    public static final int abs__action_button_min_width = 2131230727;
    public static final int abs__alert_dialog_title_height = 2131230728;
    /**
     * Holds the lowest value, 2131230720, though it is declared ninth among the abs__ fields, so
     * any range check over these identifiers must use the numbers, not the declaration order.
     */
    public static final int abs__config_prefDialogWidth = 2131230720;
    public static final int abs__dialog_min_width_major = 2131230729;
    public static final int abs__dialog_min_width_minor = 2131230730;
    public static final int action_button_min_width = 2131230731;
    public static final int ambilwarna_hsvHeight = 2131230733;
    public static final int ambilwarna_hsvWidth = 2131230734;
    public static final int ambilwarna_hueWidth = 2131230735;
    public static final int ambilwarna_spacer = 2131230736;
    /**
     * The app size values put w before h: app_defaultsize_w is 2131230761 and app_defaultsize_h is
     * 2131230762, and the minimum pair follows the same pattern at 2131230763 and 2131230764.
     */
    public static final int app_defaultsize_h = 2131230762;
    public static final int app_defaultsize_w = 2131230761;
    public static final int app_minimumsize_h = 2131230764;
    public static final int app_minimumsize_w = 2131230763;
    public static final int bottomBarHeight;
    public static final int columnWidth = 2131230739;
    public static final int demoGridLineHeight;
    public static final int dropDownWidth = 2131230765;
    public static final int edgePadding;
    public static final int guidelineAdjustTollerance;
    public static final int guidelineHalfAdjustHandle;
    public static final int guidelineMinHeight;
    public static final int heightOfIndexTitle = 2131230737;
    public static final int lineWidth;
    public static final int paperBottomPadding = 2131230759;
    public static final int paperRightPadding = 2131230758;
    public static final int paperToEdgeInEditingPage;
    public static final int shelfBottomGap = 2131230741;
    public static final int shelfHeight = 2131230738;
    public static final int shelfTopGap = 2131230740;
    public static final int shelvesPaddingLeft = 2131230742;
    public static final int shelvesPaddingRight = 2131230743;
    public static final int softkeyHeightMin;
    public static final int tips_btn_size = 2131230767;
    /**
     * The tips_create_ group takes 2131230769 through 2131230780, in the order x, y, r, tl, tt,
     * tr, tb, padding, offset, zoom, known_bx, known_by rather than alphabetically.
     */
    public static final int tips_create_known_bx = 2131230779;
    public static final int tips_create_known_by = 2131230780;
    public static final int tips_create_offset = 2131230777;
    public static final int tips_create_padding = 2131230776;
    public static final int tips_create_r = 2131230771;
    public static final int tips_create_tb = 2131230775;
    public static final int tips_create_tl = 2131230772;
    public static final int tips_create_tr = 2131230774;
    public static final int tips_create_tt = 2131230773;
    public static final int tips_create_x = 2131230769;
    public static final int tips_create_y = 2131230770;
    public static final int tips_create_zoom = 2131230778;
    public static final int tips_text_size = 2131230766;
    public static final int tips_text_spacing = 2131230768;
    /**
     * The tips_write_here_ group takes 2131230781 through 2131230795, and its five dashed_ fields
     * sit together at 2131230784 to 2131230788, between r and zoom.
     */
    public static final int tips_write_here_dashed_h = 2131230788;
    public static final int tips_write_here_dashed_w = 2131230787;
    public static final int tips_write_here_dashed_wide = 2131230784;
    public static final int tips_write_here_dashed_x = 2131230785;
    public static final int tips_write_here_dashed_y = 2131230786;
    public static final int tips_write_here_known_bx = 2131230794;
    public static final int tips_write_here_known_by = 2131230795;
    public static final int tips_write_here_r = 2131230783;
    public static final int tips_write_here_tb = 2131230793;
    public static final int tips_write_here_tl = 2131230790;
    public static final int tips_write_here_tr = 2131230792;
    public static final int tips_write_here_tt = 2131230791;
    public static final int tips_write_here_x = 2131230781;
    public static final int tips_write_here_y = 2131230782;
    public static final int tips_write_here_zoom = 2131230789;
    /**
     * The tips_zoom_ group closes the range at 2131230796 through 2131230805, with bx and by as
     * its last two values.
     */
    public static final int tips_zoom_bx = 2131230804;
    public static final int tips_zoom_by = 2131230805;
    public static final int tips_zoom_r = 2131230798;
    public static final int tips_zoom_tb = 2131230802;
    public static final int tips_zoom_tl = 2131230799;
    public static final int tips_zoom_tr = 2131230801;
    public static final int tips_zoom_tt = 2131230800;
    public static final int tips_zoom_x = 2131230796;
    public static final int tips_zoom_y = 2131230797;
    public static final int tips_zoom_zoom = 2131230803;
    /**
     * The cell widths rise with the count: widgetOneCell is 2131230747, widgetTwoCell 2131230748,
     * widgetThreeCell 2131230749 and widgetFourCell 2131230750.
     */
    public static final int widgetFourCell = 2131230750;
    public static final int widgetMinOneRowHeight;
    public static final int widgetOneCell = 2131230747;
    public static final int widgetRowHeight;
    public static final int widgetThreeCell = 2131230749;
    public static final int widgetTitleHeight;
    public static final int widgetTwoCell = 2131230748;

    static {
        // Each assignment here runs once, when the class is first initialized, and the values
        // still fit the gap-free range. For example, edgePadding at 2131230732 falls between
        // action_button_min_width (2131230731) and ambilwarna_hsvHeight (2131230733).
        bottomBarHeight = 2131230760;
        demoGridLineHeight = 2131230756;
        edgePadding = 2131230732;
        guidelineAdjustTollerance = 2131230752;
        guidelineHalfAdjustHandle = 2131230751;
        guidelineMinHeight = 2131230753;
        lineWidth = 2131230754;
        paperToEdgeInEditingPage = 2131230755;
        softkeyHeightMin = 2131230757;
        widgetMinOneRowHeight = 2131230746;
        widgetRowHeight = 2131230744;
        widgetTitleHeight = 2131230745;
    }
}
