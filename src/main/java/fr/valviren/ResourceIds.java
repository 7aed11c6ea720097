/*
 * Exposes the app's view ID values under a second name by copying each R.id entry into a public
 * constant of the nested ViewIds class. Callers read ResourceIds.ViewIds.x where they would
 * otherwise read R.id.x, and every value shown is exactly the R.id value of the same name. No
 * state is computed or changed: each field is written once, by its initializer, and then only
 * read. Because each initializer names its R.id field directly, the two lists must agree name for
 * name, and a resource ID that disappears makes this file stop compiling.
 */
package fr.valviren;

/**
 * View resource IDs of the app.
 */
public final class ResourceIds {

    /**
     * A static nested class is initialized separately from its outer class, so loading ResourceIds
     * does not run these initializers. ResourceIds declares no fields of its own, so every value a
     * caller reads comes through ViewIds. If the R.id fields are compile-time constants, each
     * field here is also a constant variable: its value is copied into calling code when that code
     * is compiled, so after R changes, callers must be recompiled as well as this class. If they
     * are not constants, the initializers run in textual order on first use of ViewIds.
     */
    public static final class ViewIds {

        /**
         * The entries are kept in case-sensitive character order, so the all-uppercase names come
         * before any lowercase name. Within this block, ALT, CTRL, FUNCTION, META, SHIFT and SYM
         * are themselves in order. Each identifier must be spelled exactly like its R.id
         * counterpart, including case, because the initializer refers to that field by name.
         */
        public static final int ALT =  R.id.ALT;
        public static final int CTRL =  R.id.CTRL;
        public static final int FUNCTION =  R.id.FUNCTION;
        public static final int META =  R.id.META;
        public static final int SHIFT =  R.id.SHIFT;
        public static final int SYM =  R.id.SYM;
        /**
         * action0 sorts ahead of action_bar because the digit 0 (code 48) comes before the
         * underscore (code 95). Keeping this order when inserting a new ID makes a missing or
         * duplicated entry easy to spot. The order has no effect at run time, because no
         * initializer reads another field of this class.
         */
        public static final int action0 =  R.id.action0;
        public static final int action_bar =  R.id.action_bar;
        public static final int action_bar_activity_content =  R.id.action_bar_activity_content;
        public static final int action_bar_container =  R.id.action_bar_container;
        public static final int action_bar_root =  R.id.action_bar_root;
        public static final int action_bar_spinner =  R.id.action_bar_spinner;
        public static final int action_bar_subtitle =  R.id.action_bar_subtitle;
        public static final int action_bar_title =  R.id.action_bar_title;
        public static final int action_container =  R.id.action_container;
        public static final int action_context_bar =  R.id.action_context_bar;
        public static final int action_divider =  R.id.action_divider;
        public static final int action_image =  R.id.action_image;
        public static final int action_menu_divider =  R.id.action_menu_divider;
        public static final int action_menu_presenter =  R.id.action_menu_presenter;
        public static final int action_mode_bar =  R.id.action_mode_bar;
        public static final int action_mode_bar_stub =  R.id.action_mode_bar_stub;
        public static final int action_mode_close_button =  R.id.action_mode_close_button;
        public static final int action_text =  R.id.action_text;
        public static final int actions =  R.id.actions;
        public static final int activity_chooser_view_content =  R.id.activity_chooser_view_content;
        /**
         * adPlaceholder comes before add because uppercase P (code 80) sorts before lowercase d
         * (code 100). That is the same rule that puts the uppercase block at the top.
         */
        public static final int adPlaceholder =  R.id.adPlaceholder;
        public static final int add =  R.id.add;
        public static final int adjust_height =  R.id.adjust_height;
        public static final int adjust_width =  R.id.adjust_width;
        /**
         * These values are assigned by the Android resource build, not chosen in this class.
         * Compare IDs only for equality, and do not rely on their numeric order, their spacing or
         * their staying the same from one build to the next.
         */
        public static final int airTemperatureTitle =  R.id.airTemperatureTitle;
        public static final int alertTitle =  R.id.alertTitle;
        public static final int all =  R.id.all;
        public static final int always =  R.id.always;
        public static final int amu_text =  R.id.amu_text;
        public static final int async =  R.id.async;
        public static final int auto =  R.id.auto;
        public static final int barrier =  R.id.barrier;
        public static final int beginning =  R.id.beginning;
        public static final int blocking =  R.id.blocking;
        public static final int bottom =  R.id.bottom;
        public static final int bottom_end =  R.id.bottom_end;
        public static final int bottom_start =  R.id.bottom_start;
        public static final int browser_actions_header_text =  R.id.browser_actions_header_text;
        public static final int browser_actions_menu_item_icon =  R.id.browser_actions_menu_item_icon;
        public static final int browser_actions_menu_item_text =  R.id.browser_actions_menu_item_text;
        public static final int browser_actions_menu_items =  R.id.browser_actions_menu_items;
        public static final int browser_actions_menu_view =  R.id.browser_actions_menu_view;
        /**
         * Holding an ID here does not mean a given layout contains that view. View.findViewById
         * and Activity.findViewById return null when no view with that ID exists in the hierarchy
         * they search, so callers must check for null or know which layout was inflated.
         */
        public static final int buttonPanel =  R.id.buttonPanel;
        public static final int buyPremium =  R.id.buyPremium;
        public static final int cancel_action =  R.id.cancel_action;
        public static final int card_view =  R.id.card_view;
        public static final int center =  R.id.center;
        public static final int center_horizontal =  R.id.center_horizontal;
        public static final int center_vertical =  R.id.center_vertical;
        public static final int chains =  R.id.chains;
        public static final int checkbox =  R.id.checkbox;
        public static final int chronometer =  R.id.chronometer;
        public static final int clip_horizontal =  R.id.clip_horizontal;
        public static final int clip_vertical =  R.id.clip_vertical;
        /**
         * collapseActionView and collection differ only from their fifth letter on ("colla"
         * against "colle"), and a comes before e. Both remain separate constants, each tied to its
         * own R.id entry.
         */
        public static final int collapseActionView =  R.id.collapseActionView;
        public static final int collection =  R.id.collection;
        public static final int container =  R.id.container;
        public static final int content =  R.id.content;
        public static final int contentPanel =  R.id.contentPanel;
        public static final int coordinator =  R.id.coordinator;
        public static final int currentForecast =  R.id.currentForecast;
        public static final int currentSwell =  R.id.currentSwell;
        public static final int currentTemperature =  R.id.currentTemperature;
        public static final int currentWaterTemperature =  R.id.currentWaterTemperature;
        public static final int currentWind =  R.id.currentWind;
        public static final int custom =  R.id.custom;
        public static final int customPanel =  R.id.customPanel;
        /**
         * Nothing in this class checks that values are unique. Two fields hold the same number
         * only if the matching R.id entries do, and a switch with two case labels of equal
         * constant value would fail to compile.
         */
        public static final int dailyForecastCollection =  R.id.dailyForecastCollection;
        public static final int dark =  R.id.dark;
        public static final int day =  R.id.day;
        public static final int decor_content_parent =  R.id.decor_content_parent;
        public static final int default_activity_button =  R.id.default_activity_button;
        public static final int default_state =  R.id.default_state;
        public static final int design_bottom_sheet =  R.id.design_bottom_sheet;
        public static final int design_menu_item_action_area =  R.id.design_menu_item_action_area;
        public static final int design_menu_item_action_area_stub =  R.id.design_menu_item_action_area_stub;
        public static final int design_menu_item_text =  R.id.design_menu_item_text;
        public static final int design_navigation_view =  R.id.design_navigation_view;
        public static final int dimensions =  R.id.dimensions;
        public static final int direct =  R.id.direct;
        public static final int disableHome =  R.id.disableHome;
        public static final int divider =  R.id.divider;
        public static final int edit_query =  R.id.edit_query;
        public static final int end =  R.id.end;
        public static final int end_padder =  R.id.end_padder;
        public static final int enterAlways =  R.id.enterAlways;
        public static final int enterAlwaysCollapsed =  R.id.enterAlwaysCollapsed;
        public static final int exitUntilCollapsed =  R.id.exitUntilCollapsed;
        public static final int expand_activities_button =  R.id.expand_activities_button;
        public static final int expanded_menu =  R.id.expanded_menu;
        public static final int fab =  R.id.fab;
        public static final int fill =  R.id.fill;
        public static final int fill_horizontal =  R.id.fill_horizontal;
        public static final int fill_vertical =  R.id.fill_vertical;
        public static final int filled =  R.id.filled;
        public static final int filterButton =  R.id.filterButton;
        /**
         * The filter_ entries and the webcam_filter_type_ entries further down are distinct fields
         * with independent values. Code that handles one group does not automatically match IDs
         * from the other.
         */
        public static final int filter_all =  R.id.filter_all;
        public static final int filter_bookmarked =  R.id.filter_bookmarked;
        public static final int filter_country =  R.id.filter_country;
        public static final int filter_trending =  R.id.filter_trending;
        public static final int fixed =  R.id.fixed;
        public static final int forecastContainer =  R.id.forecastContainer;
        public static final int forever =  R.id.forever;
        public static final int ghost_view =  R.id.ghost_view;
        public static final int glide_custom_view_target_tag =  R.id.glide_custom_view_target_tag;
        public static final int gone =  R.id.gone;
        public static final int group_divider =  R.id.group_divider;
        public static final int groups =  R.id.groups;
        public static final int heading =  R.id.heading;
        public static final int headingDivider =  R.id.headingDivider;
        /**
         * The digit at the end of highTide1 and highTide2 is part of each identifier, not an
         * index. No array groups these fields, so code that walks over them must name each one
         * explicitly. The order highTide1, highTide2, highTideTitle follows from digits sorting
         * before uppercase letters.
         */
        public static final int highTide1 =  R.id.highTide1;
        public static final int highTide2 =  R.id.highTide2;
        public static final int highTideTitle =  R.id.highTideTitle;
        public static final int home =  R.id.home;
        public static final int homeAsUp =  R.id.homeAsUp;
        public static final int hour =  R.id.hour;
        public static final int hourlyForecastContainer =  R.id.hourlyForecastContainer;
        public static final int hybrid =  R.id.hybrid;
        public static final int icon =  R.id.icon;
        public static final int icon_frame =  R.id.icon_frame;
        public static final int icon_group =  R.id.icon_group;
        public static final int icon_only =  R.id.icon_only;
        public static final int ifRoom =  R.id.ifRoom;
        public static final int image =  R.id.image;
        public static final int info =  R.id.info;
        public static final int invisible =  R.id.invisible;
        public static final int italic =  R.id.italic;
        public static final int item_touch_helper_previous_elevation =  R.id.item_touch_helper_previous_elevation;
        public static final int labeled =  R.id.labeled;
        public static final int largeLabel =  R.id.largeLabel;
        public static final int left =  R.id.left;
        public static final int light =  R.id.light;
        /**
         * line1 and line3 are independent constants. No pattern is implied between them, and each
         * simply copies the R.id field of the same name.
         */
        public static final int line1 =  R.id.line1;
        public static final int line3 =  R.id.line3;
        public static final int listMode =  R.id.listMode;
        public static final int list_item =  R.id.list_item;
        public static final int logo =  R.id.logo;
        public static final int lowTide1 =  R.id.lowTide1;
        public static final int lowTide2 =  R.id.lowTide2;
        public static final int lowTideTitle =  R.id.lowTideTitle;
        public static final int mainContainer =  R.id.mainContainer;
        public static final int mainToolbar =  R.id.mainToolbar;
        public static final int mapView =  R.id.mapView;
        public static final int masked =  R.id.masked;
        public static final int media_actions =  R.id.media_actions;
        public static final int menu_items_layout =  R.id.menu_items_layout;
        public static final int message =  R.id.message;
        public static final int middle =  R.id.middle;
        public static final int mini =  R.id.mini;
        public static final int mini_fab =  R.id.mini_fab;
        public static final int mtrl_child_content_container =  R.id.mtrl_child_content_container;
        public static final int mtrl_internal_children_alpha_tag =  R.id.mtrl_internal_children_alpha_tag;
        public static final int multiply =  R.id.multiply;
        public static final int nav_list =  R.id.nav_list;
        public static final int nav_map =  R.id.nav_map;
        public static final int navigation_header_container =  R.id.navigation_header_container;
        public static final int never =  R.id.never;
        public static final int none =  R.id.none;
        public static final int normal =  R.id.normal;
        public static final int notification_background =  R.id.notification_background;
        public static final int notification_main_column =  R.id.notification_main_column;
        public static final int notification_main_column_container =  R.id.notification_main_column_container;
        public static final int outline =  R.id.outline;
        public static final int packed =  R.id.packed;
        public static final int parallax =  R.id.parallax;
        public static final int parent =  R.id.parent;
        public static final int parentPanel =  R.id.parentPanel;
        public static final int parent_matrix =  R.id.parent_matrix;
        public static final int partner =  R.id.partner;
        public static final int percent =  R.id.percent;
        public static final int pin =  R.id.pin;
        public static final int pref_container =  R.id.pref_container;
        public static final int premiumTeaser =  R.id.premiumTeaser;
        public static final int pressed_state =  R.id.pressed_state;
        /**
         * A field here compiles only while R.id declares a field of the same name. Deleting or
         * renaming that resource ID turns this line into a compile error, which points to this
         * file rather than to the code that uses the ID.
         */
        public static final int progressBar =  R.id.progressBar;
        public static final int progress_circular =  R.id.progress_circular;
        public static final int progress_horizontal =  R.id.progress_horizontal;
        public static final int radio =  R.id.radio;
        public static final int recycler_view =  R.id.recycler_view;
        public static final int relativeLayout =  R.id.relativeLayout;
        public static final int right =  R.id.right;
        public static final int rightBarrier =  R.id.rightBarrier;
        public static final int right_icon =  R.id.right_icon;
        public static final int right_side =  R.id.right_side;
        public static final int satellite =  R.id.satellite;
        public static final int save_image_matrix =  R.id.save_image_matrix;
        public static final int save_non_transition_alpha =  R.id.save_non_transition_alpha;
        public static final int save_scale_type =  R.id.save_scale_type;
        public static final int screen =  R.id.screen;
        public static final int scroll =  R.id.scroll;
        public static final int scrollIndicatorDown =  R.id.scrollIndicatorDown;
        public static final int scrollIndicatorUp =  R.id.scrollIndicatorUp;
        public static final int scrollView =  R.id.scrollView;
        public static final int scrollable =  R.id.scrollable;
        public static final int search_badge =  R.id.search_badge;
        public static final int search_bar =  R.id.search_bar;
        public static final int search_button =  R.id.search_button;
        public static final int search_close_btn =  R.id.search_close_btn;
        public static final int search_edit_frame =  R.id.search_edit_frame;
        public static final int search_go_btn =  R.id.search_go_btn;
        public static final int search_mag_icon =  R.id.search_mag_icon;
        public static final int search_plate =  R.id.search_plate;
        public static final int search_src_text =  R.id.search_src_text;
        public static final int search_voice_btn =  R.id.search_voice_btn;
        public static final int seekbar =  R.id.seekbar;
        public static final int seekbar_value =  R.id.seekbar_value;
        public static final int select_dialog_listview =  R.id.select_dialog_listview;
        public static final int selected =  R.id.selected;
        public static final int settings =  R.id.settings;
        public static final int shortcut =  R.id.shortcut;
        public static final int showCustom =  R.id.showCustom;
        /**
         * The names in the show group (showCustom, showForecast, showHome, showTitle) share a
         * prefix but are unrelated ints. Because Java names are case-sensitive, the capital after
         * the prefix is part of the exact spelling that must match R.id.
         */
        public static final int showForecast =  R.id.showForecast;
        public static final int showHome =  R.id.showHome;
        public static final int showTitle =  R.id.showTitle;
        public static final int slidingPane =  R.id.slidingPane;
        public static final int smallLabel =  R.id.smallLabel;
        public static final int snackbar_action =  R.id.snackbar_action;
        public static final int snackbar_text =  R.id.snackbar_text;
        public static final int snap =  R.id.snap;
        public static final int snapMargins =  R.id.snapMargins;
        public static final int spacer =  R.id.spacer;
        public static final int spinner =  R.id.spinner;
        public static final int split_action_bar =  R.id.split_action_bar;
        public static final int spread =  R.id.spread;
        public static final int spread_inside =  R.id.spread_inside;
        public static final int src_atop =  R.id.src_atop;
        public static final int src_in =  R.id.src_in;
        public static final int src_over =  R.id.src_over;
        public static final int standard =  R.id.standard;
        public static final int start =  R.id.start;
        public static final int status_bar_latest_event_content =  R.id.status_bar_latest_event_content;
        public static final int streamTexture =  R.id.streamTexture;
        public static final int stretch =  R.id.stretch;
        /**
         * subHeading and subheading are two separate constants, because Java identifiers are
         * case-sensitive. Each copies its own R.id entry, and their values need not be equal.
         * subHeading comes first because uppercase H (code 72) sorts before lowercase h (code
         * 104). Merging or renaming either one changes which ID a caller receives.
         */
        public static final int subHeading =  R.id.subHeading;
        public static final int subheading =  R.id.subheading;
        public static final int submenuarrow =  R.id.submenuarrow;
        public static final int submit_area =  R.id.submit_area;
        public static final int sunTimesBarrier =  R.id.sunTimesBarrier;
        public static final int sunrise =  R.id.sunrise;
        public static final int sunset =  R.id.sunset;
        public static final int swellHeight =  R.id.swellHeight;
        public static final int swellOrientation =  R.id.swellOrientation;
        public static final int swellPeriod =  R.id.swellPeriod;
        public static final int swellTitle =  R.id.swellTitle;
        public static final int swipeRefresh =  R.id.swipeRefresh;
        public static final int switchWidget =  R.id.switchWidget;
        public static final int tabMode =  R.id.tabMode;
        public static final int tag_transition_group =  R.id.tag_transition_group;
        public static final int tag_unhandled_key_event_manager =  R.id.tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners =  R.id.tag_unhandled_key_listeners;
        public static final int temperature =  R.id.temperature;
        public static final int terrain =  R.id.terrain;
        /**
         * text sorts before text2, and text2 before textSpacerNoButtons, because a shorter prefix
         * comes first and the digit 2 sorts before uppercase S.
         */
        public static final int text =  R.id.text;
        public static final int text2 =  R.id.text2;
        public static final int textSpacerNoButtons =  R.id.textSpacerNoButtons;
        public static final int textSpacerNoTitle =  R.id.textSpacerNoTitle;
        public static final int textStart =  R.id.textStart;
        public static final int text_input_password_toggle =  R.id.text_input_password_toggle;
        public static final int textinput_counter =  R.id.textinput_counter;
        public static final int textinput_error =  R.id.textinput_error;
        public static final int textinput_helper_text =  R.id.textinput_helper_text;
        /**
         * tide1Barrier comes before tideBarrier because the digit 1 sorts ahead of the uppercase
         * B. Likewise tideTitleBarrier precedes tidesHeading, since uppercase T sorts before
         * lowercase s.
         */
        public static final int tide1Barrier =  R.id.tide1Barrier;
        public static final int tideBarrier =  R.id.tideBarrier;
        public static final int tideTitleBarrier =  R.id.tideTitleBarrier;
        public static final int tidesHeading =  R.id.tidesHeading;
        public static final int time =  R.id.time;
        public static final int title =  R.id.title;
        public static final int titleDividerNoCustom =  R.id.titleDividerNoCustom;
        public static final int title_template =  R.id.title_template;
        public static final int title_view =  R.id.title_view;
        public static final int toggleBookmarked =  R.id.toggleBookmarked;
        public static final int top =  R.id.top;
        public static final int topPanel =  R.id.topPanel;
        public static final int top_end =  R.id.top_end;
        public static final int top_start =  R.id.top_start;
        public static final int touch_outside =  R.id.touch_outside;
        public static final int transition_current_scene =  R.id.transition_current_scene;
        public static final int transition_layout_save =  R.id.transition_layout_save;
        public static final int transition_position =  R.id.transition_position;
        public static final int transition_scene_layoutid_cache =  R.id.transition_scene_layoutid_cache;
        public static final int transition_transform =  R.id.transition_transform;
        public static final int uniform =  R.id.uniform;
        public static final int unlabeled =  R.id.unlabeled;
        public static final int up =  R.id.up;
        public static final int useLogo =  R.id.useLogo;
        public static final int version =  R.id.version;
        /**
         * Fields can be read from any thread. They are final, so once ViewIds has been initialized
         * each read returns the value set by its initializer, with no locking needed.
         */
        public static final int videoAdPlayer =  R.id.videoAdPlayer;
        public static final int videoAdPlayerContainer =  R.id.videoAdPlayerContainer;
        public static final int view_offset_helper =  R.id.view_offset_helper;
        public static final int visible =  R.id.visible;
        public static final int waterTitle =  R.id.waterTitle;
        public static final int weatherIcon =  R.id.weatherIcon;
        public static final int webcamName =  R.id.webcamName;
        public static final int webcamStream =  R.id.webcamStream;
        /**
         * webcam_filter_type_trending is followed by webcamsUiContainer because the underscore
         * (code 95) sorts before lowercase s (code 115). That is how a whole group of underscore
         * names ends up ahead of a longer camel-case name.
         */
        public static final int webcam_filter_type_all =  R.id.webcam_filter_type_all;
        public static final int webcam_filter_type_bookmarked =  R.id.webcam_filter_type_bookmarked;
        public static final int webcam_filter_type_country =  R.id.webcam_filter_type_country;
        public static final int webcam_filter_type_trending =  R.id.webcam_filter_type_trending;
        public static final int webcamsUiContainer =  R.id.webcamsUiContainer;
        public static final int webview =  R.id.webview;
        public static final int wide =  R.id.wide;
        /**
         * windOrientation precedes window because uppercase O sorts before lowercase o. windSpeed
         * and windTitle fall between them for the same reason.
         */
        public static final int windOrientation =  R.id.windOrientation;
        public static final int windSpeed =  R.id.windSpeed;
        public static final int windTitle =  R.id.windTitle;
        public static final int window =  R.id.window;
        public static final int withText =  R.id.withText;
        public static final int wrap =  R.id.wrap;
        /**
         * This is the last entry. To add an ID, declare it in the resources so that R.id gains the
         * field, then add a line here in its sorted place. A line added here without the resource
         * fails to compile, and a resource added without a line here cannot be reached through
         * ViewIds.
         */
        public static final int wrap_content =  R.id.wrap_content;
    }
}
