/*
 * Aliases each layout resource of the generated R.layout class as a public static final int of the
 * same name. main and account head the list, the sherlock_ and abs__ layouts follow, and
 * release_note_dialog closes it.
 */
package com.bravonix.marketing;

/** Utility class to hold constants of layout resources. */
public final class LayoutResources {

    /**
     * Each value equals the R.layout field it copies. Renaming a layout file renames that field,
     * so the right-hand side here must change as well or the build fails.
     */
    public static final int main = R.layout.main;
    public static final int account = R.layout.account;
    /**
     * The sherlock_ and abs__ entries are plain aliases like the rest; their names match the
     * R.layout fields one to one, with no renaming.
     */
    public static final int sherlock_spinner_item = R.layout.sherlock_spinner_item;
    public static final int sherlock_spinner_dropdown_item = R.layout.sherlock_spinner_dropdown_item;
    public static final int abs__action_bar_home = R.layout.abs__action_bar_home;
    public static final int abs__action_bar_tab = R.layout.abs__action_bar_tab;
    public static final int abs__action_bar_tab_bar_view = R.layout.abs__action_bar_tab_bar_view;
    public static final int abs__action_bar_title_item = R.layout.abs__action_bar_title_item;
    public static final int abs__action_menu_item_layout = R.layout.abs__action_menu_item_layout;
    public static final int abs__action_menu_layout = R.layout.abs__action_menu_layout;
    public static final int abs__action_mode_bar = R.layout.abs__action_mode_bar;
    public static final int abs__action_mode_close_item = R.layout.abs__action_mode_close_item;
    public static final int abs__activity_chooser_view = R.layout.abs__activity_chooser_view;
    public static final int abs__activity_chooser_view_list_item = R.layout.abs__activity_chooser_view_list_item;
    public static final int abs__dialog_title_holo = R.layout.abs__dialog_title_holo;
    public static final int abs__list_menu_item_checkbox = R.layout.abs__list_menu_item_checkbox;
    public static final int abs__list_menu_item_icon = R.layout.abs__list_menu_item_icon;
    public static final int abs__list_menu_item_layout = R.layout.abs__list_menu_item_layout;
    public static final int abs__list_menu_item_radio = R.layout.abs__list_menu_item_radio;
    public static final int abs__popup_menu_item_layout = R.layout.abs__popup_menu_item_layout;
    public static final int abs__screen_action_bar = R.layout.abs__screen_action_bar;
    public static final int abs__screen_action_bar_overlay = R.layout.abs__screen_action_bar_overlay;
    public static final int abs__screen_simple = R.layout.abs__screen_simple;
    public static final int abs__screen_simple_overlay_action_mode = R.layout.abs__screen_simple_overlay_action_mode;
    /**
     * release_note_dialog is the one layout named after a dialog; StringResources.titleReleaseNote
     * and IdResources.textReleaseNote carry matching release note names.
     */
    public static final int release_note_dialog = R.layout.release_note_dialog;
}
