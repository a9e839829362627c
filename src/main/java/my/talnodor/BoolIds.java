/*
 * Holds eight distinct named int identifiers, 2131099648 through 2131099655, as public constants.
 */
package my.talnodor;

public final class BoolIds {
    public static final int abs__action_bar_embed_tabs = 2131099648;
    public static final int abs__action_bar_expanded_action_views_exclusive = 2131099650;
    public static final int abs__config_actionMenuItemAllCaps = 2131099652;
    public static final int abs__config_allowActionMenuItemTextWithIcon = 2131099653;
    public static final int abs__config_showMenuShortcutsWhenKeyboardPresent = 2131099651;
    public static final int abs__split_action_bar_is_narrow = 2131099649;
    public static final int default_rtl;
    public static final int default_variable_width = 2131099654;

    static {
        // Set here rather than inline, so default_rtl is not a compile-time constant: other
        // classes read the field at run time and can't use it as a case label.
        default_rtl = 2131099655;
    }
}
