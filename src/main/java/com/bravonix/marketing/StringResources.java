/*
 * Aliases string resources from the generated R.string class as public static final int fields of
 * the same names. They are grouped by use: abs__ action bar texts, app labels, error texts,
 * Torsavex endpoint URLs, edition and channel, links, dialog labels, license status messages,
 * invitation texts and error toasts. Callers pass these ids to getString or Toast.makeText, which
 * resolve the actual text.
 */
package com.bravonix.marketing;

/** Utility class to hold constants of string resources. */
public final class StringResources {

    public static final int abs__action_bar_home_description = R.string.abs__action_bar_home_description;
    public static final int abs__action_bar_up_description = R.string.abs__action_bar_up_description;
    public static final int abs__action_menu_overflow_description = R.string.abs__action_menu_overflow_description;
    public static final int abs__action_mode_done = R.string.abs__action_mode_done;
    public static final int abs__activity_chooser_view_dialog_title_default = R.string.abs__activity_chooser_view_dialog_title_default;
    public static final int abs__activity_chooser_view_see_all = R.string.abs__activity_chooser_view_see_all;
    public static final int abs__activitychooserview_choose_application = R.string.abs__activitychooserview_choose_application;
    public static final int abs__searchview_description_clear = R.string.abs__searchview_description_clear;
    public static final int abs__searchview_description_query = R.string.abs__searchview_description_query;
    public static final int abs__searchview_description_search = R.string.abs__searchview_description_search;
    public static final int abs__searchview_description_submit = R.string.abs__searchview_description_submit;
    public static final int abs__searchview_description_voice = R.string.abs__searchview_description_voice;
    public static final int abs__share_action_provider_share_with = R.string.abs__share_action_provider_share_with;
    public static final int abs__shareactionprovider_share_with = R.string.abs__shareactionprovider_share_with;
    public static final int abs__shareactionprovider_share_with_application = R.string.abs__shareactionprovider_share_with_application;

    /**
     * hello and app_name, like every field here, copy the R.string field of the same name, so a
     * renamed string resource needs the right-hand side changed too.
     */
    public static final int hello = R.string.hello;
    public static final int app_name = R.string.app_name;

    public static final int noCameraApp = R.string.noCameraApp;
    public static final int errorParam = R.string.errorParam;
    public static final int fileNameTooLong = R.string.fileNameTooLong;

    /**
     * torsavexUrlLogin, torsavexUrlLink and torsavexUrlAcceptReferral are ids of URL strings by
     * name; the URLs themselves live in the string resources, not here.
     */
    public static final int torsavexUrlLogin = R.string.torsavexUrlLogin;
    public static final int torsavexUrlLink = R.string.torsavexUrlLink;
    public static final int torsavexUrlAcceptReferral = R.string.torsavexUrlAcceptReferral;

    /**
     * AccountClickListener lower-cases this value with Locale.US and compares it with "free" to
     * pick the purchase path.
     */
    public static final int edition = R.string.edition;
    public static final int channel = R.string.channel;

    /**
     * urlSelf, urlUpgrade and urlFree go to About.openUrl. urlSelf serves the viewMySubscription
     * click, urlUpgrade serves permanentBuy and UpgradeClickListener, and urlFree serves
     * FreeClickListener.
     */
    public static final int urlInvite = R.string.urlInvite;
    public static final int urlSelf = R.string.urlSelf;
    public static final int urlUpgrade = R.string.urlUpgrade;
    public static final int urlFree = R.string.urlFree;

    public static final int titleReleaseNote = R.string.titleReleaseNote;
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;

    public static final int rateIt = R.string.rateIt;

    public static final int unknownVersion = R.string.unknownVersion;
    public static final int illegalCopy = R.string.illegalCopy;
    public static final int getFree = R.string.getFree;
    public static final int usingFree = R.string.usingFree;

    public static final int usingProByInvitation = R.string.usingProByInvitation;
    public static final int usingSubscription = R.string.usingSubscription;
    public static final int expireInNDays = R.string.expireInNDays;
    public static final int usingPermanentPro = R.string.usingPermanentPro;

    public static final int titleBenefitsOfPro = R.string.titleBenefitsOfPro;
    public static final int summaryBenefitsOfPro = R.string.summaryBenefitsOfPro;

    /**
     * subscribe and permanentBuy share their names with IdResources fields but are string ids.
     * R.string and R.id are separate resource types, so the values are unrelated.
     */
    public static final int subscribe = R.string.subscribe;
    public static final int permanentBuy = R.string.permanentBuy;

    public static final int inviteFriends = R.string.inviteFriends;
    public static final int inputInvitationCode = R.string.inputInvitationCode;

    public static final int bothGetOneMonthPro = R.string.bothGetOneMonthPro;
    public static final int yourFriendGetOneMonthPro = R.string.yourFriendGetOneMonthPro;

    /**
     * InvitationCodeTask shows wrongInvitationCode for InvalidRefCodeException and alreadyInvited
     * for AlreadyAcceptedException. cannotReachServer serves NeverLinkedException there and is
     * also the error text of InvitationDialogCallback and ServerCheckCallback.
     */
    public static final int wrongInvitationCode = R.string.wrongInvitationCode;
    public static final int alreadyInvited = R.string.alreadyInvited;
    public static final int cannotReachServer = R.string.cannotReachServer;

    public static final int accountInfo = R.string.accountInfo;
    public static final int detail = R.string.detail;

    /**
     * cannotConnectToGooglePlay is the message PlayConnectionCallback returns from
     * getErrorMessage.
     */
    public static final int cannotConnectToGooglePlay = R.string.cannotConnectToGooglePlay;

    public static final int send = R.string.send;
    public static final int inviteMessageTitle = R.string.inviteMessageTitle;
    public static final int inviteMessageBody = R.string.inviteMessageBody;

    public static final int notSupportedByYourDevice = R.string.notSupportedByYourDevice;
    /**
     * AccountClickListener shows subscriptionNotSupported as a LENGTH_LONG toast when
     * billingHelper reports no subscription support.
     */
    public static final int subscriptionNotSupported = R.string.subscriptionNotSupported;

    public static final int upgradeToPro = R.string.upgradeToPro;
    public static final int usingTrial = R.string.usingTrial;
}
