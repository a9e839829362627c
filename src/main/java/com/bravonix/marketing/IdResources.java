/*
 * Aliases view ids from the generated R.id class, each as a public static final int named exactly
 * like the R.id field it copies. The first group covers action bar mode and display options and
 * the abs__ prefixed ids; the closing group holds account screen ids. AccountClickListener
 * compares View.getId() with the ids from subscribe through invite to choose an action. A view
 * must therefore carry the same id in its layout for its click to be handled.
 */
package com.bravonix.marketing;

/** Utility class to hold constants of id resources. */
public final class IdResources {

    /**
     * Renaming an id in a layout renames the R.id field, so the right-hand side here must follow
     * or the build fails. The left-hand name could differ, but every field here keeps the same
     * name.
     */
    public static final int wrap_content = R.id.wrap_content;
    public static final int normal = R.id.normal;
    public static final int listMode = R.id.listMode;
    public static final int tabMode = R.id.tabMode;
    public static final int useLogo = R.id.useLogo;
    public static final int showHome = R.id.showHome;
    public static final int homeAsUp = R.id.homeAsUp;
    public static final int showTitle = R.id.showTitle;
    public static final int showCustom = R.id.showCustom;
    public static final int disableHome = R.id.disableHome;
    /**
     * The abs__ ids run from abs__home to abs__action_mode_bar_stub. Like the names above them,
     * they are plain aliases with no other use in this class.
     */
    public static final int abs__home = R.id.abs__home;
    public static final int abs__up = R.id.abs__up;
    public static final int abs__action_menu_divider = R.id.abs__action_menu_divider;
    public static final int abs__action_menu_presenter = R.id.abs__action_menu_presenter;
    public static final int abs__progress_circular = R.id.abs__progress_circular;
    public static final int abs__progress_horizontal = R.id.abs__progress_horizontal;
    public static final int abs__action_bar_title = R.id.abs__action_bar_title;
    public static final int abs__action_bar_subtitle = R.id.abs__action_bar_subtitle;
    public static final int abs__imageButton = R.id.abs__imageButton;
    public static final int abs__textButton = R.id.abs__textButton;
    public static final int abs__action_mode_close_button = R.id.abs__action_mode_close_button;
    public static final int abs__activity_chooser_view_content = R.id.abs__activity_chooser_view_content;
    public static final int abs__expand_activities_button = R.id.abs__expand_activities_button;
    public static final int abs__image = R.id.abs__image;
    public static final int abs__default_activity_button = R.id.abs__default_activity_button;
    public static final int abs__list_item = R.id.abs__list_item;
    public static final int abs__icon = R.id.abs__icon;
    public static final int abs__title = R.id.abs__title;
    public static final int abs__titleDivider = R.id.abs__titleDivider;
    public static final int abs__content = R.id.abs__content;
    public static final int abs__checkbox = R.id.abs__checkbox;
    public static final int abs__radio = R.id.abs__radio;
    public static final int abs__shortcut = R.id.abs__shortcut;
    public static final int abs__action_bar_container = R.id.abs__action_bar_container;
    public static final int abs__action_bar = R.id.abs__action_bar;
    public static final int abs__action_context_bar = R.id.abs__action_context_bar;
    public static final int abs__split_action_bar = R.id.abs__split_action_bar;
    public static final int abs__action_mode_bar = R.id.abs__action_mode_bar;
    public static final int abs__action_mode_bar_stub = R.id.abs__action_mode_bar_stub;
    /**
     * AccountClickListener compares View.getId() against these ids to route clicks, so renaming
     * them changes which action runs.
     */
    public static final int subscribe = R.id.subscribe;
    /**
     * Together with subscribe, these five ids are the full set AccountClickListener.onClick
     * matches; a view with any other id is ignored there.
     */
    public static final int inputInvitationCode = R.id.inputInvitationCode;
    public static final int viewMySubscription = R.id.viewMySubscription;
    public static final int viewDetailNonLicensedPro = R.id.viewDetailNonLicensedPro;
    public static final int permanentBuy = R.id.permanentBuy;
    public static final int invite = R.id.invite;
    /**
     * expireInfo, editionInfo and textReleaseNote have no branch in AccountClickListener, so
     * clicks on them never reach an action there.
     */
    public static final int expireInfo = R.id.expireInfo;
    public static final int editionInfo = R.id.editionInfo;
    public static final int textReleaseNote = R.id.textReleaseNote;
}
