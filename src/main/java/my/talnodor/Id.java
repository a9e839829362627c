/*
 * Declares the id-type resource numbers as compile-time int constants in the 0xPPTTEEEE layout:
 * package byte 0x7f, type byte 0x05 and a 16-bit entry index. The entries run without a gap from
 * 0x0000 at wrap_content to 0x00eb at save, 236 values, and each name is bound to its own number.
 * Because the fields are static final ints set from literals, javac copies their values into every
 * class that reads them, so a number changed here reaches only classes rebuilt afterwards. The
 * class holds no state and has no methods; its fields are only read.
 */
package my.talnodor;

public final class Id {
	
	/**
	 * Entry 0x0000, the first of the type; each later field adds one to the entry index, so a
	 * field's index equals its position counted from zero.
	 */
	public final static int wrap_content = 0x7f050000;
	public final static int normal = 0x7f050001;
	public final static int listMode = 0x7f050002;
	public final static int tabMode = 0x7f050003;
	public final static int useLogo = 0x7f050004;
	public final static int showHome = 0x7f050005;
	public final static int homeAsUp = 0x7f050006;
	public final static int showTitle = 0x7f050007;
	public final static int showCustom = 0x7f050008;
	public final static int disableHome = 0x7f050009;
	/**
	 * The abs__ prefixed run starts here at entry 0x0a, right after the ten entries 0x00 to 0x09,
	 * and continues unbroken to abs__action_mode_bar at 0x26.
	 */
	public final static int abs__home = 0x7f05000a;
	public final static int abs__up = 0x7f05000b;
	public final static int abs__action_menu_divider = 0x7f05000c;
	public final static int abs__action_menu_presenter = 0x7f05000d;
	public final static int abs__progress_circular = 0x7f05000e;
	public final static int abs__progress_horizontal = 0x7f05000f;
	public final static int abs__action_bar_title = 0x7f050010;
	public final static int abs__action_bar_subtitle = 0x7f050011;
	public final static int abs__imageButton = 0x7f050012;
	public final static int abs__textButton = 0x7f050013;
	public final static int abs__action_mode_close_button = 0x7f050014;
	public final static int abs__activity_chooser_view_content = 0x7f050015;
	public final static int abs__expand_activities_button = 0x7f050016;
	public final static int abs__image = 0x7f050017;
	public final static int abs__default_activity_button = 0x7f050018;
	public final static int abs__list_item = 0x7f050019;
	public final static int abs__icon = 0x7f05001a;
	public final static int abs__title = 0x7f05001b;
	public final static int abs__titleDivider = 0x7f05001c;
	public final static int abs__content = 0x7f05001d;
	public final static int abs__checkbox = 0x7f05001e;
	public final static int abs__shortcut = 0x7f05001f;
	public final static int abs__radio = 0x7f050020;
	public final static int abs__action_bar_container = 0x7f050021;
	public final static int abs__action_bar = 0x7f050022;
	public final static int abs__action_context_bar = 0x7f050023;
	public final static int abs__split_action_bar = 0x7f050024;
	public final static int abs__action_mode_bar_stub = 0x7f050025;
	/**
	 * Also declared in LayoutIds, as 0x7f030006; each class numbers its own resource kind under
	 * its own type byte, so a lookup must use the constant from the class that matches that kind.
	 */
	public final static int abs__action_mode_bar = 0x7f050026;
	/**
	 * Entry 0x27, the first after the abs__ run; the numbering carries on with no reset, so within
	 * this type only the names, not the numbers, separate one group from another.
	 */
	public final static int editionInfo = 0x7f050027;
	public final static int expireInfo = 0x7f050028;
	public final static int viewMySubscription = 0x7f050029;
	public final static int viewDetailNonLicensedPro = 0x7f05002a;
	public final static int subscribe = 0x7f05002b;
	public final static int permanentBuy = 0x7f05002c;
	public final static int invite = 0x7f05002d;
	public final static int inputInvitationCode = 0x7f05002e;
	public final static int actionTitle = 0x7f05002f;
	/**
	 * The eight ambilwarna_ ids occupy 0x30 to 0x37; inserting a field inside this block would
	 * shift every later value by one, and classes compiled against the old numbers would keep
	 * their inlined copies.
	 */
	public final static int ambilwarna_viewContainer = 0x7f050030;
	public final static int ambilwarna_viewSatBri = 0x7f050031;
	public final static int ambilwarna_viewHue = 0x7f050032;
	public final static int ambilwarna_cursor = 0x7f050033;
	public final static int ambilwarna_target = 0x7f050034;
	public final static int ambilwarna_state = 0x7f050035;
	public final static int ambilwarna_warnaLama = 0x7f050036;
	public final static int ambilwarna_warnaBaru = 0x7f050037;
	public final static int singleNote = 0x7f050038;
	/**
	 * contentItemText0 through contentItemText5 are six consecutive values, 0x39 to 0x3e, so
	 * contentItemText0 + 3 gives 0x7f05003c, the value of contentItemText3; that arithmetic holds
	 * only while the six stay adjacent and in order.
	 */
	public final static int contentItemText0 = 0x7f050039;
	public final static int contentItemText1 = 0x7f05003a;
	public final static int contentItemText2 = 0x7f05003b;
	public final static int contentItemText3 = 0x7f05003c;
	public final static int contentItemText4 = 0x7f05003d;
	public final static int contentItemText5 = 0x7f05003e;
	/**
	 * contentItemImage0 to contentItemImage5 run 0x3f to 0x44, directly after the text ids, so
	 * contentItemImage0 minus contentItemText0 is 6, the length of the text block.
	 */
	public final static int contentItemImage0 = 0x7f05003f;
	public final static int contentItemImage1 = 0x7f050040;
	public final static int contentItemImage2 = 0x7f050041;
	public final static int contentItemImage3 = 0x7f050042;
	public final static int contentItemImage4 = 0x7f050043;
	public final static int contentItemImage5 = 0x7f050044;
	public final static int btnViewPicture = 0x7f050045;
	public final static int btnSketch = 0x7f050046;
	public final static int coverStyleImageView = 0x7f050047;
	public final static int coverNameTextView = 0x7f050048;
	public final static int drawableOptions = 0x7f050049;
	public final static int paperStyleHintMessage = 0x7f05004a;
	/**
	 * icon (0x4b) and abs__icon (0x1a) are two different ids; the prefix is part of the name, and
	 * each name has its own entry.
	 */
	public final static int icon = 0x7f05004b;
	public final static int text = 0x7f05004c;
	public final static int separator = 0x7f05004d;
	public final static int navigationLabel = 0x7f05004e;
    public final static int navigationLocation = 0x7f05004f;
    public final static int flip = 0x7f050050;
    public final static int introduction = 0x7f050051;
    public final static int view_pager = 0x7f050052;
    public final static int dot_marks = 0x7f050053;
    public final static int widgetLayout = 0x7f050054;
    public final static int appwidget_btn_create_new_note = 0x7f050055;
    public final static int widgetScrollUp = 0x7f050056;
    public final static int widgetScrollDown = 0x7f050057;
    public final static int widgetTitleBar = 0x7f050058;
    public final static int widgetTitle = 0x7f050059;
    public final static int widgetPref = 0x7f05005a;
    public final static int widgetCreateNote = 0x7f05005b;
    public final static int loadingView = 0x7f05005c;
    public final static int notebookCoverView = 0x7f05005d;
    public final static int notePreview = 0x7f05005e;
    public final static int checkBox = 0x7f05005f;
    public final static int whiteboard_note_area = 0x7f050060;
    public final static int note_scroll = 0x7f050061;
	public final static int noteWithExtraInfoView = 0x7f050062;
	public final static int top = 0x7f050063;
	/**
	 * Same name as LayoutIds.whiteboard but a different number, 0x7f050064 against 0x7f030036: the
	 * type byte 0x05 versus 0x03 keeps them apart, yet both are plain int, so the compiler will
	 * not catch one passed where the other is meant.
	 */
	public final static int whiteboard = 0x7f050064;
	public final static int textHint = 0x7f050065;
	public final static int toolsView = 0x7f050066;
	public final static int buttons_area_in_writing_mode = 0x7f050067;
	public final static int btn_writing_cancel = 0x7f050068;
	public final static int btn_writing_undo = 0x7f050069;
	public final static int btn_finish_writing = 0x7f05006a;
	public final static int btn_writing_pause = 0x7f05006b;
	public final static int progress = 0x7f05006c;
	public final static int layout_for_append_ads = 0x7f05006d;
	public final static int searchMessage = 0x7f05006e;
	public final static int messageSeperator = 0x7f05006f;
	public final static int trashMessage = 0x7f050070;
	public final static int widgetConfigMessage = 0x7f050071;
	public final static int refreshBar = 0x7f050072;
	/**
	 * note_index is also declared in LayoutIds, as 0x7f030028; here it is entry 0x73 of the id
	 * type.
	 */
	public final static int note_index = 0x7f050073;
	public final static int previewTitle = 0x7f050074;
	public final static int index_item_note = 0x7f050075;
	public final static int short_note = 0x7f050076;
	public final static int labels = 0x7f050077;
	public final static int extra_info = 0x7f050078;
	public final static int noteExtraInfo = 0x7f050079;
	public final static int labelsView = 0x7f05007a;
	public final static int timeStamps = 0x7f05007b;
	public final static int hSpacer2 = 0x7f05007c;
	public final static int noteView = 0x7f05007d;
	public final static int textReleaseNote = 0x7f05007e;
	public final static int tableLayout1 = 0x7f05007f;
	public final static int tableRow1 = 0x7f050080;
	public final static int checkBoxKeyword = 0x7f050081;
	public final static int keyword = 0x7f050082;
	public final static int tableRow2 = 0x7f050083;
	public final static int checkBoxFrom = 0x7f050084;
	public final static int btnSearchFromDate = 0x7f050085;
	public final static int tableRow3 = 0x7f050086;
	public final static int checkBoxTo = 0x7f050087;
	public final static int btnSearchToDate = 0x7f050088;
	public final static int linearLayout1 = 0x7f050089;
	public final static int startSearch = 0x7f05008a;
	/**
	 * cancel, buttonCancel and btnCancel are three separate entries (0x8b, 0x92, 0x99) with
	 * distinct numbers, not aliases of one id.
	 */
	public final static int cancel = 0x7f05008b;
	public final static int linearLayout3 = 0x7f05008c;
	public final static int editTextNewLabel = 0x7f05008d;
	public final static int buttonCreateLabel = 0x7f05008e;
	public final static int listLabels = 0x7f05008f;
	public final static int linearLayout2 = 0x7f050090;
	public final static int buttonConfirm = 0x7f050091;
	public final static int buttonCancel = 0x7f050092;
	public final static int tristate_textView = 0x7f050093;
	public final static int tristate_imageview = 0x7f050094;
	public final static int webView = 0x7f050095;
	public final static int inputEditText = 0x7f050096;
	public final static int errorMessage = 0x7f050097;
	public final static int btnConfirm = 0x7f050098;
	public final static int btnCancel = 0x7f050099;
	public final static int tipIcon = 0x7f05009a;
	public final static int tipMessageAndBtn = 0x7f05009b;
	public final static int tipMessage = 0x7f05009c;
	public final static int btnTipOK = 0x7f05009d;
	public final static int buttons_area_in_reading_mode = 0x7f05009e;
	public final static int modeSwitcher = 0x7f05009f;
	/**
	 * Entry 0xa0, that is 160, which is also the number of id fields declared before this one.
	 */
	public final static int btnSetFontForegroundInLevel0 = 0x7f0500a0;
	public final static int btn_space = 0x7f0500a1;
	public final static int btn_enter = 0x7f0500a2;
	public final static int btn_backspace_normal = 0x7f0500a3;
	public final static int btnPaste = 0x7f0500a4;
	public final static int btnUndo = 0x7f0500a5;
	public final static int btnRedo = 0x7f0500a6;
	public final static int btnAttach = 0x7f0500a7;
	public final static int btnNewSketch = 0x7f0500a8;
	public final static int buttons_all_font = 0x7f0500a9;
	public final static int buttons_all_font_scroll = 0x7f0500aa;
	public final static int parentOfFontButtons = 0x7f0500ab;
	public final static int btn_backspace_selected = 0x7f0500ac;
	public final static int btnCopy = 0x7f0500ad;
	public final static int btnCut = 0x7f0500ae;
	public final static int btnForSelectedElems = 0x7f0500af;
	public final static int btnSetFontFastForegroundInLevel1 = 0x7f0500b0;
	public final static int btnSetFontForegroundInLevel1 = 0x7f0500b1;
	public final static int btnSetFontFastBackground = 0x7f0500b2;
	public final static int btnSetFontBackground = 0x7f0500b3;
	public final static int btnSetFontBold = 0x7f0500b4;
	public final static int btnSetFontUnderline = 0x7f0500b5;
	public final static int btnSetFontCrossline = 0x7f0500b6;
	public final static int btnSetFontItalic = 0x7f0500b7;
	public final static int btn_go_main = 0x7f0500b8;
	public final static int buttons_single_font = 0x7f0500b9;
	public final static int parentOfSingleFont = 0x7f0500ba;
	public final static int color_buttons_scroll = 0x7f0500bb;
	public final static int parentOfColorButtons = 0x7f0500bc;
	/**
	 * color0 to color7 are eight consecutive values, 0xbd to 0xc4, so color0 + n for n from 0 to 7
	 * equals the field colorN; for example color0 + 5 is 0x7f0500c2, the value of color5, while n
	 * = 8 lands on btn_go_font instead.
	 */
	public final static int color0 = 0x7f0500bd;
	public final static int color1 = 0x7f0500be;
	public final static int color2 = 0x7f0500bf;
	public final static int color3 = 0x7f0500c0;
	public final static int color4 = 0x7f0500c1;
	public final static int color5 = 0x7f0500c2;
	public final static int color6 = 0x7f0500c3;
	public final static int color7 = 0x7f0500c4;
	public final static int btn_go_font = 0x7f0500c5;
	public final static int btnPanRight = 0x7f0500c6;
	public final static int btnPanLeft = 0x7f0500c7;
	public final static int alphabeticWritingGuide = 0x7f0500c8;
	public final static int move_hand = 0x7f0500c9;
	public final static int dash = 0x7f0500ca;
	public final static int delete_note = 0x7f0500cb;
	public final static int share = 0x7f0500cc;
	public final static int export = 0x7f0500cd;
	public final static int paper_style = 0x7f0500ce;
	/**
	 * rtl comes before ltr, so rtl is 0xcf and ltr is 0xd0; swapping the two lines would swap
	 * their numbers.
	 */
	public final static int rtl = 0x7f0500cf;
	public final static int ltr = 0x7f0500d0;
	public final static int showSoftInput = 0x7f0500d1;
	public final static int preferences = 0x7f0500d2;
	public final static int disableFingerInput = 0x7f0500d3;
	public final static int enableFingerInput = 0x7f0500d4;
	public final static int ok = 0x7f0500d5;
	public final static int about = 0x7f0500d6;
	public final static int delete = 0x7f0500d7;
	public final static int rename = 0x7f0500d8;
	public final static int moveTo = 0x7f0500d9;
	public final static int createNote = 0x7f0500da;
	public final static int deleteNote = 0x7f0500db;
	public final static int setLabels = 0x7f0500dc;
	public final static int copy = 0x7f0500dd;
	public final static int cut = 0x7f0500de;
	public final static int paste = 0x7f0500df;
	public final static int cancelPaste = 0x7f0500e0;
	public final static int search = 0x7f0500e1;
	public final static int clearSelection = 0x7f0500e2;
	public final static int selectAll = 0x7f0500e3;
	public final static int sort = 0x7f0500e4;
	/**
	 * The three sort_by_ ids are consecutive, 0xe5 to 0xe7, right after sort at 0xe4.
	 */
	public final static int sort_by_created = 0x7f0500e5;
	public final static int sort_by_modified = 0x7f0500e6;
	public final static int sort_by_name = 0x7f0500e7;
	public final static int summaryDisConf = 0x7f0500e8;
	public final static int createNotebook = 0x7f0500e9;
	public final static int sync = 0x7f0500ea;
	/**
	 * Last entry, 0xeb; with 236 fields counted from 0x00 the block has no gaps, and the next free
	 * value is 0x7f0500ec.
	 */
	public final static int save = 0x7f0500eb;
	
}
