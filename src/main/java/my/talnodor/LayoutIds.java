/*
 * Declares layout resource numbers as compile-time int constants with package byte 0x7f, type byte
 * 0x03 and a 16-bit entry index. The 55 fields run without a gap from entry 0x00 at
 * abs__action_bar_home to 0x36 at whiteboard. The values are inlined into each class that reads
 * them, so a changed number reaches only classes compiled after the change.
 */
package my.talnodor;

public final class LayoutIds {
	
	/**
	 * Entry 0x00; the twenty abs__ layouts fill 0x00 to 0x13, so account at 0x14 is the first
	 * entry after them.
	 */
	public final static int abs__action_bar_home = 0x7f030000;
	public final static int abs__action_bar_tab = 0x7f030001;
	public final static int abs__action_bar_tab_bar_view = 0x7f030002;
	public final static int abs__action_bar_title_item = 0x7f030003;
	public final static int abs__action_menu_item_layout = 0x7f030004;
	public final static int abs__action_menu_layout = 0x7f030005;
	public final static int abs__action_mode_bar = 0x7f030006;
	public final static int abs__action_mode_close_item = 0x7f030007;
	public final static int abs__activity_chooser_view = 0x7f030008;
	public final static int abs__activity_chooser_view_list_item = 0x7f030009;
	public final static int abs__dialog_title_holo = 0x7f03000a;
	public final static int abs__list_menu_item_checkbox = 0x7f03000b;
	public final static int abs__list_menu_item_icon = 0x7f03000c;
	public final static int abs__list_menu_item_layout = 0x7f03000d;
	public final static int abs__list_menu_item_radio = 0x7f03000e;
	public final static int abs__popup_menu_item_layout = 0x7f03000f;
	public final static int abs__screen_action_bar = 0x7f030010;
	public final static int abs__screen_action_bar_overlay = 0x7f030011;
	public final static int abs__screen_simple = 0x7f030012;
	public final static int abs__screen_simple_overlay_action_mode = 0x7f030013;
	public final static int account = 0x7f030014;
	public final static int action_title = 0x7f030015;
	public final static int ambilwarna_dialog = 0x7f030016;
	public final static int app_widget_content = 0x7f030017;
	public final static int app_widget_content_with_scrollbuttons = 0x7f030018;
	public final static int buttons_for_selected_note_elems = 0x7f030019;
	public final static int cover_view = 0x7f03001a;
	public final static int create_note = 0x7f03001b;
	public final static int drawable_selector = 0x7f03001c;
	public final static int drop_down_item = 0x7f03001d;
	public final static int drop_down_navigation = 0x7f03001e;
	public final static int guide_flip = 0x7f03001f;
	public final static int guide_view = 0x7f030020;
	/**
	 * talnodor_widget_provider, its _1x1 variant, _scroll and _title are four consecutive entries,
	 * 0x21 to 0x24.
	 */
	public final static int talnodor_widget_provider = 0x7f030021;
	public final static int talnodor_widget_provider_1x1 = 0x7f030022;
	public final static int talnodor_widget_scroll = 0x7f030023;
	public final static int talnodor_widget_title = 0x7f030024;
	public final static int index_item = 0x7f030025;
	public final static int index_item_in_shelf = 0x7f030026;
	public final static int main = 0x7f030027;
	/**
	 * note_index here is 0x7f030028 while Id.note_index is 0x7f050073; both are int, so the type
	 * byte is the only sign of which kind of resource a value names.
	 */
	public final static int note_index = 0x7f030028;
	public final static int note_preview = 0x7f030029;
	public final static int note_with_extra_info_view = 0x7f03002a;
	public final static int release_note_dialog = 0x7f03002b;
	public final static int search_dialog = 0x7f03002c;
	public final static int set_labels = 0x7f03002d;
	public final static int set_labels_item = 0x7f03002e;
	public final static int set_labels_tristate = 0x7f03002f;
	public final static int sherlock_spinner_dropdown_item = 0x7f030030;
	public final static int sherlock_spinner_item = 0x7f030031;
	public final static int simple_browser = 0x7f030032;
	public final static int text_input_dialog = 0x7f030033;
	public final static int tips_view = 0x7f030034;
	public final static int tools_view = 0x7f030035;
	/**
	 * Last entry, 0x36 or 54, the 55th field; a layout appended after it would take 0x7f030037.
	 */
	public final static int whiteboard = 0x7f030036;
	
}
