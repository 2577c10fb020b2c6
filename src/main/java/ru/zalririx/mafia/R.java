package ru.zalririx.mafia;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fade_in = 2130771996;

    public static int fade_in_scale = 2130771997;

    public static int fade_out = 2130771998;

    public static int fade_out_scale = 2130771999;

    public static int left_to_right_enter = 2130772001;

    public static int left_to_right_exit = 2130772002;

    public static int pop_up_exit_anim = 2130772018;

    public static int pop_up_show_anim = 2130772019;

    public static int right_to_left_enter = 2130772020;

    public static int right_to_left_exit = 2130772021;

    public static int slide_down_up = 2130772022;

    public static int slide_up_down = 2130772023;

    public static int stay_strong = 2130772024;
  }

  public static final class attr {
    private attr() {}

    public static int appBottomSheetCornerRadius = 2130903103;

    public static int appButtonCornerRadius = 2130903104;

    public static int appButtonRippleColor = 2130903105;

    public static int appIconRef = 2130903106;

    public static int appNameRef = 2130903107;

    public static int dialogNegativeButtonStyle = 2130903454;

    public static int dialogNeutralButtonStyle = 2130903455;

    public static int dialogPositiveButtonStyle = 2130903456;

    public static int mapDefaultMarkerColor = 2130903825;

    public static int onAppButtonColor = 2130903973;
  }

  public static final class color {
    private color() {}

    public static int alert_negative_btn = 2131034139;

    public static int alert_negative_btn_ripple = 2131034140;

    public static int alert_positive_btn = 2131034141;

    public static int alert_positive_btn_ripple = 2131034142;

    public static int alpha26_primary_color = 2131034143;

    public static int alpha26_secondary_color = 2131034144;

    public static int backgroundColor = 2131034147;

    public static int button_bg_tint = 2131034158;

    public static int button_counter_minus_tint = 2131034159;

    public static int button_fill_and_outline_bg_tint = 2131034160;

    public static int button_fill_and_outline_ripple = 2131034161;

    public static int button_fill_and_outline_text = 2131034162;

    public static int button_outlined_bg_tint = 2131034165;

    public static int button_outlined_ripple = 2131034166;

    public static int button_outlined_stroke = 2131034167;

    public static int button_outlined_text = 2131034168;

    public static int cardBackgroundColor = 2131034171;

    public static int colorBlack = 2131034176;

    public static int colorBlackTransparent = 2131034177;

    public static int colorGray = 2131034178;

    public static int colorGray110 = 2131034179;

    public static int colorGray151 = 2131034180;

    public static int colorGray163 = 2131034181;

    public static int colorGray171 = 2131034182;

    public static int colorGray18 = 2131034183;

    public static int colorGray224 = 2131034184;

    public static int colorGray234 = 2131034185;

    public static int colorGray24 = 2131034186;

    public static int colorGray47 = 2131034187;

    public static int colorGray90 = 2131034188;

    public static int colorGreen71 = 2131034189;

    public static int colorOnSecondary = 2131034190;

    public static int colorPrimary = 2131034191;

    public static int colorRed = 2131034192;

    public static int colorRed214 = 2131034193;

    public static int colorSecondary = 2131034194;

    public static int colorTransparent = 2131034195;

    public static int colorWhite = 2131034196;

    public static int colorYellow254 = 2131034197;

    public static int colorYellowDark = 2131034198;

    public static int nav_view_icon_text_tint = 2131034912;

    public static int switch_track_tint = 2131034942;

    public static int tab_item_tint = 2131034943;

    public static int textColor = 2131034944;

    public static int textColorSecondary = 2131034945;
  }

  public static final class dimen {
    private dimen() {}

    public static int dp_104 = 2131099792;

    public static int dp_12 = 2131099793;

    public static int dp_154 = 2131099794;

    public static int dp_16 = 2131099795;

    public static int dp_192 = 2131099796;

    public static int dp_20 = 2131099797;

    public static int dp_24 = 2131099798;

    public static int dp_30 = 2131099799;

    public static int dp_32 = 2131099800;

    public static int dp_36 = 2131099801;

    public static int dp_4 = 2131099802;

    public static int dp_40 = 2131099803;

    public static int dp_48 = 2131099804;

    public static int dp_56 = 2131099805;

    public static int dp_6 = 2131099806;

    public static int dp_64 = 2131099807;

    public static int dp_72 = 2131099808;

    public static int dp_8 = 2131099809;

    public static int dp_80 = 2131099810;

    public static int dp_88 = 2131099811;

    public static int dp_96 = 2131099812;

    public static int sp_10 = 2131100475;

    public static int sp_12 = 2131100476;

    public static int sp_13 = 2131100477;

    public static int sp_14 = 2131100478;

    public static int sp_15 = 2131100479;

    public static int sp_16 = 2131100480;

    public static int sp_18 = 2131100481;

    public static int sp_20 = 2131100482;

    public static int sp_22 = 2131100483;

    public static int sp_24 = 2131100484;

    public static int sp_26 = 2131100485;

    public static int sp_28 = 2131100486;

    public static int sp_30 = 2131100487;

    public static int sp_4 = 2131100488;

    public static int sp_8 = 2131100489;
  }

  public static final class drawable {
    private drawable() {}

    public static int address_search_background = 2131165303;

    public static int arrow_right_white = 2131165304;

    public static int arrow_right_yellow = 2131165305;

    public static int basket_empty = 2131165308;

    public static int basket_universal = 2131165309;

    public static int button_reset_location = 2131165318;

    public static int cabinet_grey = 2131165319;

    public static int circle_green_10dp = 2131165320;

    public static int circle_grey_16dp = 2131165321;

    public static int circle_red_10dp = 2131165322;

    public static int circle_yellow_10dp = 2131165323;

    public static int circle_yellow_16dp = 2131165324;

    public static int common_add_icon = 2131165325;

    public static int common_remove_icon = 2131165345;

    public static int delivery_grey = 2131165346;

    public static int dialog_background = 2131165352;

    public static int dr_common_rounded_rect = 2131165353;

    public static int drawable_pop_up_bg = 2131165354;

    public static int edit = 2131165355;

    public static int feature_fitness = 2131165356;

    public static int feature_new = 2131165357;

    public static int feature_sale = 2131165358;

    public static int feature_spicy = 2131165359;

    public static int feature_vegan = 2131165360;

    public static int ic_close_white_24dp = 2131165375;

    public static int ic_common_arrow_left = 2131165376;

    public static int ic_common_arrow_right = 2131165377;

    public static int ic_common_bug = 2131165378;

    public static int ic_common_burger_menu = 2131165379;

    public static int ic_delivery_addresses = 2131165380;

    public static int ic_launcher_background = 2131165382;

    public static int ic_launcher_foreground = 2131165383;

    public static int ic_launcher_transparent = 2131165384;

    public static int ic_profile_addresses = 2131165392;

    public static int ic_profile_gifts = 2131165393;

    public static int ic_profile_info = 2131165394;

    public static int ic_profile_orders = 2131165395;

    public static int ic_profile_promo_codes = 2131165396;

    public static int location = 2131165399;

    public static int mafia_logo_one_line = 2131165411;

    public static int mafia_logo_two_line = 2131165412;

    public static int map_pin = 2131165413;

    public static int marker_map_center = 2131165414;

    public static int menu_grey = 2131165425;

    public static int no_image_placeholder = 2131165464;

    public static int products_divider = 2131165483;

    public static int rounded_rect_border_white_5dp = 2131165484;

    public static int rounded_rect_border_yellow_5dp = 2131165485;

    public static int sale_grey = 2131165486;

    public static int title_page = 2131165488;

    public static int trash = 2131165491;
  }

  public static final class id {
    private id() {}

    public static int addToCart = 2131230791;

    public static int add_counter_btn = 2131230792;

    public static int addressSearch = 2131230793;

    public static int addressesList = 2131230794;

    public static int agree_container = 2131230797;

    public static int apartment = 2131230812;

    public static int apartmentTIL = 2131230813;

    public static int apartment_til = 2131230814;

    public static int app_icon = 2131230815;

    public static int app_name = 2131230816;

    public static int app_name_iv = 2131230817;

    public static int apply_btn = 2131230818;

    public static int arrow_iv = 2131230820;

    public static int asap = 2131230822;

    public static int available_qty_tv = 2131230828;

    public static int barrier = 2131230829;

    public static int blocking_progress_bar = 2131230835;

    public static int bottom = 2131230837;

    public static int bottom_container = 2131230838;

    public static int bottom_nav_view = 2131230839;

    public static int bottom_sheet_common = 2131230840;

    public static int bottom_sheet_container = 2131230841;

    public static int bth_day_container = 2131230846;

    public static int bth_tv = 2131230847;

    public static int btnDay = 2131230848;

    public static int btnFurther = 2131230849;

    public static int btnTime = 2131230850;

    public static int button = 2131230851;

    public static int buttonChooseLocation = 2131230852;

    public static int buttonMyLocation = 2131230853;

    public static int buttonResetLocation = 2131230855;

    public static int buttonStoresList = 2131230856;

    public static int buttonText = 2131230857;

    public static int callUs = 2131230864;

    public static int cardCourier = 2131230866;

    public static int cardOnline = 2131230867;

    public static int cart = 2131230869;

    public static int cartCount = 2131230870;

    public static int cart_btn_container = 2131230871;

    public static int cart_content_rv = 2131230872;

    public static int cart_empty_view = 2131230873;

    public static int cart_offer_rv = 2131230874;

    public static int cart_offers_container = 2131230875;

    public static int cashCourier = 2131230876;

    public static int catalog_frag = 2131230877;

    public static int cell_bottom_layout = 2131230878;

    public static int changeCity = 2131230887;

    public static int changeFrom = 2131230888;

    public static int changeFromContainer = 2131230889;

    public static int changeFromTIL = 2131230890;

    public static int change_from_label = 2131230891;

    public static int checkBox1 = 2131230892;

    public static int checkBox2 = 2131230893;

    public static int checkBox3 = 2131230894;

    public static int checkBoxLabel1 = 2131230895;

    public static int checkBoxLabel2 = 2131230896;

    public static int checkBoxLabel3 = 2131230897;

    public static int check_button = 2131230898;

    public static int checkout_toolbar = 2131230901;

    public static int chooseAddressOnMap = 2131230902;

    public static int circularProgressBar = 2131230905;

    public static int citiesList = 2131230906;

    public static int cityLbl = 2131230907;

    public static int cityName = 2131230908;

    public static int city_change_container = 2131230909;

    public static int city_toolbar = 2131230910;

    public static int clearCart = 2131230912;

    public static int close = 2131230917;

    public static int code_tv = 2131230919;

    public static int comment = 2131230922;

    public static int comment_til = 2131230923;

    public static int composition = 2131230924;

    public static int composition_tv = 2131230925;

    public static int confirmation = 2131230928;

    public static int confirmationCodeInput = 2131230929;

    public static int container = 2131230931;

    public static int contentDrawer = 2131230933;

    public static int coordinates_debug_text = 2131230937;

    public static int countInCart = 2131230940;

    public static int counter = 2131230941;

    public static int counter_btn = 2131230942;

    public static int counter_layout = 2131230943;

    public static int currentAddress = 2131230946;

    public static int customerAddresses = 2131230950;

    public static int cutlery_container = 2131230952;

    public static int cutlery_label = 2131230953;

    public static int date_time_btns = 2131230956;

    public static int debug_button = 2131230957;

    public static int delete_account_btn = 2131230962;

    public static int delivery = 2131230963;

    public static int deliveryCost = 2131230964;

    public static int deliveryCostContainer = 2131230965;

    public static int deliveryCostTitle = 2131230966;

    public static int deliveryCostView = 2131230967;

    public static int deliverySelected = 2131230968;

    public static int delivery_address_container = 2131230969;

    public static int delivery_frag = 2131230970;

    public static int delivery_time_container = 2131230971;

    public static int description = 2131230974;

    public static int dialogSubTitle = 2131230980;

    public static int dialog_base = 2131230981;

    public static int dialog_base_view = 2131230982;

    public static int dialog_button_bar = 2131230984;

    public static int dialog_common = 2131230985;

    public static int dialog_message = 2131230986;

    public static int dialog_negative_button = 2131230987;

    public static int dialog_neutral_button = 2131230988;

    public static int dialog_positive_button = 2131230989;

    public static int dialog_title = 2131230990;

    public static int divider = 2131230998;

    public static int divider1 = 2131230999;

    public static int drawerLayout = 2131231010;

    public static int drawer_fragment = 2131231011;

    public static int emailInput = 2131231021;

    public static int emailSwitch = 2131231022;

    public static int email_input_til = 2131231023;

    public static int empty_list_tv = 2131231025;

    public static int enable_modal_presentation = 2131231026;

    public static int end = 2131231027;

    public static int end2 = 2131231028;

    public static int entrance = 2131231032;

    public static int entrance_til = 2131231033;

    public static int exit_btn = 2131231036;

    public static int expanded_group = 2131231038;

    public static int expiration_date_tv = 2131231040;

    public static int featureAction = 2131231042;

    public static int featureFitness = 2131231043;

    public static int featureHot = 2131231044;

    public static int featureNewMark = 2131231045;

    public static int featureVegetarian = 2131231046;

    public static int features = 2131231047;

    public static int first_line_address_til = 2131231052;

    public static int first_line_address_tv = 2131231053;

    public static int floor = 2131231062;

    public static int floor_edit_text = 2131231063;

    public static int floor_til = 2131231064;

    public static int flow_layout = 2131231065;

    public static int fragment_container_view = 2131231068;

    public static int gift_iv = 2131231074;

    public static int gifts_rv = 2131231075;

    public static int googlePay = 2131231078;

    public static int guideline = 2131231088;

    public static int house = 2131231098;

    public static int house_til = 2131231099;

    public static int image = 2131231108;

    public static int imageView = 2131231109;

    public static int indicator = 2131231113;

    public static int info_btn = 2131231115;

    public static int intoTheBasket = 2131231116;

    public static int item_icon_iv = 2131231120;

    public static int item_name_tv = 2131231121;

    public static int left_toolbar_btn = 2131231129;

    public static int listIsEmpty = 2131231135;

    public static int loaderProgress = 2131231138;

    public static int loader_progress = 2131231139;

    public static int loading_layout = 2131231140;

    public static int main_btn = 2131231145;

    public static int main_content = 2131231146;

    public static int markerMapCenter = 2131231147;

    public static int message = 2131231174;

    public static int minus = 2131231177;

    public static int motion_layout = 2131231186;

    public static int nameInput = 2131231211;

    public static int nameTIL = 2131231212;

    public static int name_input_til = 2131231213;

    public static int nav_view_drawer = 2131231214;

    public static int nearest_city_btn = 2131231222;

    public static int nested = 2131231223;

    public static int nested_scroll_view = 2131231224;

    public static int news = 2131231228;

    public static int nonDeliverable = 2131231231;

    public static int not_empty_view = 2131231235;

    public static int offer_image_view = 2131231240;

    public static int offers_frag = 2131231241;

    public static int offers_list_id = 2131231242;

    public static int old_price = 2131231243;

    public static int openAuthorizeActivity = 2131231246;

    public static int open_db_tv = 2131231247;

    public static int orderDate = 2131231262;

    public static int orderNumber = 2131231263;

    public static int orderState = 2131231264;

    public static int orderStatus = 2131231265;

    public static int orderSum = 2131231266;

    public static int ordersList = 2131231267;

    public static int outer_container = 2131231268;

    public static int paymentTypeContainer = 2131231283;

    public static int paymentTypeSelector = 2131231284;

    public static int payment_state = 2131231285;

    public static int personal_gifts_container = 2131231288;

    public static int personal_gifts_rv = 2131231289;

    public static int phoneContainer = 2131231290;

    public static int phoneInput = 2131231291;

    public static int phoneLbl = 2131231292;

    public static int phoneTIL = 2131231293;

    public static int phone_input_til = 2131231294;

    public static int placeOrder = 2131231296;

    public static int plus = 2131231297;

    public static int plus_minus_container = 2131231298;

    public static int price = 2131231305;

    public static int productId = 2131231306;

    public static int productImage = 2131231307;

    public static int productTitle = 2131231308;

    public static int productToppings = 2131231309;

    public static int product_composition_tv = 2131231310;

    public static int product_iv = 2131231311;

    public static int product_page_rv = 2131231312;

    public static int product_title_tv = 2131231313;

    public static int productsDivider = 2131231315;

    public static int productsList = 2131231316;

    public static int productsPager = 2131231317;

    public static int productsTitle = 2131231318;

    public static int profile_addresses = 2131231319;

    public static int profile_frag = 2131231320;

    public static int profile_gifts = 2131231321;

    public static int profile_info = 2131231322;

    public static int profile_orders = 2131231323;

    public static int profile_promo_codes = 2131231324;

    public static int profile_rv = 2131231325;

    public static int progressBar = 2131231326;

    public static int progress_bar = 2131231327;

    public static int promoCode = 2131231330;

    public static int promoCodeCheck = 2131231331;

    public static int promo_base_layout = 2131231332;

    public static int promo_cell_view = 2131231333;

    public static int promo_cell_view_check_box = 2131231334;

    public static int promo_cell_view_radio_button = 2131231335;

    public static int promo_codes_rv = 2131231336;

    public static int promo_container = 2131231337;

    public static int promo_product_groups_placeholder = 2131231338;

    public static int promo_product_image = 2131231339;

    public static int promo_product_price = 2131231340;

    public static int promo_product_qty = 2131231341;

    public static int promo_product_title = 2131231342;

    public static int pull_to_refresh_view = 2131231343;

    public static int quantity = 2131231344;

    public static int recyclerViewPages = 2131231348;

    public static int recycler_view_container = 2131231350;

    public static int resendCode = 2131231352;

    public static int rightImage = 2131231355;

    public static int right_toolbar_btn = 2131231359;

    public static int row_container = 2131231361;

    public static int row_underline_container = 2131231363;

    public static int rulesTitleView = 2131231365;

    public static int sc_promo_divider = 2131231371;

    public static int scroll_view = 2131231378;

    public static int segmented_control_container = 2131231392;

    public static int selfCatering = 2131231397;

    public static int selfCateringInput = 2131231398;

    public static int selfCateringSelected = 2131231399;

    public static int self_catering_show_map_btn = 2131231400;

    public static int show_city_list_btn = 2131231407;

    public static int smsSwitch = 2131231412;

    public static int snack_bar_anchor = 2131231413;

    public static int socialLinks = 2131231418;

    public static int some_definitely_unique_map_id = 2131231419;

    public static int specificTime = 2131231423;

    public static int start = 2131231435;

    public static int stoppedProductsList = 2131231442;

    public static int street = 2131231443;

    public static int street_til = 2131231444;

    public static int tabs = 2131231452;

    public static int take_away_address_container = 2131231466;

    public static int time = 2131231485;

    public static int timer_tv = 2131231486;

    public static int title = 2131231487;

    public static int title_text_view = 2131231490;

    public static int title_tv = 2131231491;

    public static int toolbar = 2131231493;

    public static int toolbarTitle = 2131231494;

    public static int toolbarTitleLogo = 2131231495;

    public static int toolbar_title_container = 2131231496;

    public static int top_view = 2131231499;

    public static int toppings = 2131231500;

    public static int toppingsList = 2131231501;

    public static int toppings_tv = 2131231502;

    public static int totalCostView = 2131231503;

    public static int total_cost_container = 2131231504;

    public static int tvSuggAddress = 2131231517;

    public static int unauthorized = 2131231518;

    public static int webView = 2131231533;

    public static int web_view = 2131231534;

    public static int weight = 2131231535;

    public static int weightTopping = 2131231536;

    public static int weight_topp_cont = 2131231537;

    public static int weight_tv = 2131231538;

    public static int workTimeFrom = 2131231544;

    public static int workTimeTo = 2131231545;

    public static int yourAddress = 2131231552;

    public static int yourDiscount = 2131231553;

    public static int yourDiscountContainer = 2131231554;

    public static int yourOrder = 2131231555;
  }

  public static final class layout {
    private layout() {}

    public static int add_to_cart_bottom = 2131427356;

    public static int app_container = 2131427357;

    public static int balloon = 2131427358;

    public static int bottom_sheet_common = 2131427359;

    public static int bottom_sheet_fragment_flow = 2131427360;

    public static int button_add_counter = 2131427361;

    public static int button_animated_progress = 2131427362;

    public static int button_common = 2131427363;

    public static int button_counter = 2131427364;

    public static int button_date_time = 2131427365;

    public static int dialog_app_general = 2131427382;

    public static int dialog_app_info = 2131427383;

    public static int dialog_bottom_personal_gift_info = 2131427384;

    public static int dialog_card_online = 2131427385;

    public static int dialog_container = 2131427386;

    public static int dialog_debug = 2131427387;

    public static int dialog_decline_cart_target = 2131427388;

    public static int dialog_delivery_conditions = 2131427389;

    public static int dialog_general = 2131427390;

    public static int dialog_refresh_progress = 2131427527;

    public static int dialog_stop_list = 2131427391;

    public static int dialog_web_view = 2131427392;

    public static int features = 2131427394;

    public static int flow_container = 2131427395;

    public static int fragment_address_list = 2131427396;

    public static int fragment_auth_flow = 2131427397;

    public static int fragment_authorize1 = 2131427398;

    public static int fragment_authorize2 = 2131427399;

    public static int fragment_cart_content = 2131427400;

    public static int fragment_catalog_pager = 2131427401;

    public static int fragment_checkout_flow = 2131427402;

    public static int fragment_city_list = 2131427403;

    public static int fragment_edit_address = 2131427404;

    public static int fragment_launch = 2131427405;

    public static int fragment_legal_list = 2131427406;

    public static int fragment_legal_pages_list = 2131427407;

    public static int fragment_main = 2131427408;

    public static int fragment_main_flow = 2131427409;

    public static int fragment_map = 2131427410;

    public static int fragment_maps_flow = 2131427411;

    public static int fragment_menu_drawer = 2131427412;

    public static int fragment_offer_details = 2131427413;

    public static int fragment_offer_list = 2131427414;

    public static int fragment_order_checkout = 2131427415;

    public static int fragment_order_details = 2131427416;

    public static int fragment_order_list = 2131427417;

    public static int fragment_payment_online = 2131427418;

    public static int fragment_personal_gift_list = 2131427419;

    public static int fragment_post_order = 2131427420;

    public static int fragment_product = 2131427421;

    public static int fragment_product_list = 2131427422;

    public static int fragment_profile_info = 2131427423;

    public static int fragment_profile_list = 2131427424;

    public static int fragment_promo_code_list = 2131427425;

    public static int fragment_tab = 2131427426;

    public static int fragment_toppings_list = 2131427427;

    public static int item_auto_complete_text_view = 2131427431;

    public static int list_item_cart_offer = 2131427432;

    public static int list_item_cart_personal_gift = 2131427433;

    public static int list_item_cities = 2131427434;

    public static int list_item_delivery_address = 2131427435;

    public static int list_item_offer = 2131427436;

    public static int list_item_order = 2131427437;

    public static int list_item_personal_gift = 2131427438;

    public static int list_item_product_regular = 2131427439;

    public static int list_item_profile = 2131427440;

    public static int list_item_promo_code = 2131427441;

    public static int list_item_static_page = 2131427442;

    public static int list_item_stop_list = 2131427443;

    public static int list_item_toppings = 2131427444;

    public static int sc_item_promo_product = 2131427519;

    public static int tab_menu_category = 2131427524;

    public static int toolbar_main = 2131427525;

    public static int toolbar_secondary = 2131427526;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 2131558400;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  public static final class raw {
    private raw() {}

    public static int style_json = 2131755010;
  }

  public static final class string {
    private string() {}

    public static int action = 2131820571;

    public static int activity_order_address_hint_asterisk = 2131820572;

    public static int activity_order_apartment_hint_asterisk = 2131820573;

    public static int activity_order_cart_content_changed = 2131820574;

    public static int activity_order_entrance_hint_asterisk = 2131820575;

    public static int activity_order_floor_hint_asterisk = 2131820576;

    public static int activity_order_name_hint_asterisk = 2131820577;

    public static int activity_order_phone_hint_asterisk = 2131820578;

    public static int activity_order_wrong_date = 2131820579;

    public static int address_not_selected = 2131820580;

    public static int address_not_selected_ = 2131820581;

    public static int address_post_order = 2131820582;

    public static int addresses_list_empty = 2131820583;

    public static int agreement = 2131820584;

    public static int agreement_2 = 2131820585;

    public static int apartment = 2131820587;

    public static int api_key = 2131820588;

    public static int app_name = 2131820589;

    public static int asap = 2131820591;

    public static int asset_statements = 2131820592;

    public static int attention = 2131820593;

    public static int auth_checkbox1_text_1 = 2131820594;

    public static int auth_checkbox1_text_2 = 2131820595;

    public static int auth_checkbox2_text_1 = 2131820596;

    public static int auth_checkbox2_text_2 = 2131820597;

    public static int auth_checkbox3_text = 2131820598;

    public static int birthday = 2131820599;

    public static int buy = 2131820606;

    public static int cabinet = 2131820607;

    public static int cabinet_client_name_message = 2131820608;

    public static int cancel = 2131820616;

    public static int card_courier_2 = 2131820617;

    public static int card_online_2 = 2131820618;

    public static int card_online_payment = 2131820619;

    public static int cart = 2131820620;

    public static int cart_frag_discount_formatter = 2131820621;

    public static int cash_courier = 2131820622;

    public static int center_map = 2131820623;

    public static int change = 2131820624;

    public static int changeFrom = 2131820625;

    public static int change_city = 2131820626;

    public static int change_delivery_address = 2131820627;

    public static int check_internet_connection = 2131820631;

    public static int checkout_flow_cart_cart_calculate_in_progress = 2131820632;

    public static int checkout_flow_cart_cart_cart_empty_label = 2131820633;

    public static int checkout_flow_cart_cart_offers_title = 2131820634;

    public static int checkout_flow_cart_cart_proceed_checkout = 2131820635;

    public static int checkout_flow_cart_personal_gift_title = 2131820636;

    public static int choose = 2131820637;

    public static int city = 2131820638;

    public static int city_selected_text = 2131820639;

    public static int clear_cart = 2131820640;

    public static int close = 2131820642;

    public static int code_from_sms = 2131820643;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820644;

    public static int comment_for_order = 2131820645;

    public static int common_add = 2131820646;

    public static int common_back = 2131820985;

    public static int common_apartment_abbr = 2131820647;

    public static int common_applied = 2131820648;

    public static int common_apply = 2131820649;

    public static int common_dialog_title_error = 2131820650;

    public static int common_entrance_abbr = 2131820651;

    public static int common_floor_abbr = 2131820652;

    public static int common_label_repeat = 2131820668;

    public static int common_unknown = 2131820672;

    public static int common_warning_get_data_error = 2131820673;

    public static int confirm = 2131820674;

    public static int current_location = 2131820676;

    public static int customer_addresses = 2131820677;

    public static int cutlery_qty = 2131820678;

    public static int date_order = 2131820679;

    public static int debug_lng_lat_formatter = 2131820680;

    public static int decline_chosen_receiving_method = 2131820681;

    public static int deeplink_addresses = 2131820682;

    public static int deeplink_cabinet = 2131820683;

    public static int deeplink_delivery_info = 2131820684;

    public static int deeplink_favorites = 2131820685;

    public static int deeplink_host_link = 2131820686;

    public static int deeplink_menu = 2131820687;

    public static int deeplink_offers = 2131820688;

    public static int deeplink_orders = 2131820689;

    public static int deeplink_product = 2131820690;

    public static int deeplink_promo_code = 2131820691;

    public static int deeplink_scheme = 2131820692;

    public static int default_web_client_id = 2131820693;

    public static int delivered = 2131820694;

    public static int delivery = 2131820695;

    public static int delivery_address = 2131820696;

    public static int delivery_addresses_formatter = 2131820697;

    public static int delivery_cost = 2131820698;

    public static int delivery_cost_1 = 2131820699;

    public static int delivery_time_1 = 2131820700;

    public static int dialog_attention = 2131820701;

    public static int dialog_cancel = 2131820702;

    public static int dialog_common_error = 2131820703;

    public static int dialog_confirm = 2131820704;

    public static int edit = 2131820705;

    public static int email_ = 2131820706;

    public static int email_from_mafia = 2131820707;

    public static int empty_cart = 2131820708;

    public static int enter_phone = 2131820709;

    public static int enter_sms_code = 2131820710;

    public static int enter_valid_email = 2131820711;

    public static int entrance_1 = 2131820712;

    public static int exit = 2131820715;

    public static int fill_all_fields = 2131820721;

    public static int firebase_database_url = 2131820722;

    public static int floor = 2131820723;

    public static int from = 2131820724;

    public static int further = 2131820725;

    public static int gcm_defaultSenderId = 2131820726;

    public static int google_api_key = 2131820727;

    public static int google_app_id = 2131820728;

    public static int google_crash_reporting_api_key = 2131820729;

    public static int google_pay = 2131820730;

    public static int google_storage_bucket = 2131820731;

    public static int house_1 = 2131820734;

    public static int if_delivery_address_changed = 2131820736;

    public static int if_there_was_no_call = 2131820737;

    public static int image_url_path_formatter = 2131820738;

    public static int internal_server_error = 2131820739;

    public static int internet_needed = 2131820740;

    public static int into_the_basket = 2131820741;

    public static int max_count_msg = 2131820781;

    public static int menu = 2131820782;

    public static int my_order = 2131820845;

    public static int name_2 = 2131820846;

    public static int news = 2131820847;

    public static int no_change = 2131820848;

    public static int no_phone = 2131820849;

    public static int non_deliverable_2 = 2131820850;

    public static int number_formatter = 2131820852;

    public static int number_order_formatter = 2131820853;

    public static int open_authorize_activity = 2131820854;

    public static int open_database = 2131820984;

    public static int order_cost = 2131820855;

    public static int order_delivery = 2131820856;

    public static int order_payment_complete = 2131820857;

    public static int order_payment_failed = 2131820858;

    public static int order_payment_incomplete = 2131820859;

    public static int order_payment_incomplete_popup = 2131820860;

    public static int order_payment_state = 2131820861;

    public static int order_payment_state_checking = 2131820862;

    public static int order_sum = 2131820863;

    public static int order_sum_formatter = 2131820864;

    public static int orders_list_empty = 2131820865;

    public static int pay = 2131820871;

    public static int payment_failed = 2131820872;

    public static int payment_incomplete = 2131820873;

    public static int permission_call_placeholder1 = 2131820874;

    public static int permission_call_placeholder2 = 2131820875;

    public static int permission_cancelled_msg_call = 2131820876;

    public static int permission_common_placeholder = 2131820877;

    public static int permission_gps_enable_in_settings = 2131820878;

    public static int permission_gps_placeholder1 = 2131820879;

    public static int permission_gps_placeholder2 = 2131820880;

    public static int permission_storage_placeholder1 = 2131820881;

    public static int permission_storage_placeholder2 = 2131820882;

    public static int phone_1 = 2131820883;

    public static int phone_confirmation_needed = 2131820884;

    public static int place_order = 2131820885;

    public static int pop_up_chosen_address = 2131820886;

    public static int price_formatter_float = 2131820888;

    public static int price_formatter_int = 2131820889;

    public static int product_added = 2131820890;

    public static int products_in_action = 2131820891;

    public static int products_unavailable_2 = 2131820892;

    public static int profile = 2131820893;

    public static int profile_flow_gifts_availability = 2131820894;

    public static int profile_flow_info_button = 2131820895;

    public static int profile_flow_info_delete_account = 2131820896;

    public static int profile_flow_info_delete_confirmation = 2131820897;

    public static int profile_flow_main_addresses = 2131820898;

    public static int profile_flow_main_gifts = 2131820899;

    public static int profile_flow_main_info = 2131820900;

    public static int profile_flow_main_orders = 2131820901;

    public static int profile_flow_main_promo_codes = 2131820902;

    public static int profile_flow_promo_code_text = 2131820903;

    public static int profile_flow_promo_expiration_date = 2131820904;

    public static int profile_flow_promo_sure_to_cancel = 2131820905;

    public static int profile_legal_list = 2131820906;

    public static int project_id = 2131820907;

    public static int promo_code = 2131820908;

    public static int redirect_text = 2131820909;

    public static int remove_products = 2131820910;

    public static int resend_code_formatter = 2131820911;

    public static int sale = 2131820912;

    public static int sale_2 = 2131820913;

    public static int saved = 2131820914;

    public static int sc_error = 2131820915;

    public static int sc_error_order_delivery_not_available = 2131820916;

    public static int sc_error_order_insufficient_sum = 2131820917;

    public static int sc_error_order_need_promo_code = 2131820918;

    public static int sc_error_order_not_delivery = 2131820919;

    public static int sc_error_order_not_delivery_until = 2131820920;

    public static int sc_error_order_not_found_product = 2131820921;

    public static int sc_error_order_payment_transaction_register_error = 2131820922;

    public static int sc_error_order_phone_pay_code_invalid = 2131820923;

    public static int sc_error_order_pickup_not_available = 2131820924;

    public static int sc_error_order_promo_code_invalid = 2131820925;

    public static int sc_error_order_store_not_work = 2131820926;

    public static int sc_qty_label_format = 2131820927;

    public static int select_another_city = 2131820932;

    public static int select_city = 2131820933;

    public static int self_catering = 2131820934;

    public static int self_catering_address = 2131820935;

    public static int self_catering_time = 2131820936;

    public static int send_code_again = 2131820937;

    public static int show_me = 2131820938;

    public static int sms_from_mafia = 2131820941;

    public static int specify_street_and_house = 2131820942;

    public static int state_promo_code = 2131820943;

    public static int status_canceled = 2131820945;

    public static int status_delivery = 2131820946;

    public static int status_done = 2131820947;

    public static int status_expects = 2131820948;

    public static int status_kitchen = 2131820949;

    public static int status_received = 2131820950;

    public static int store_address = 2131820951;

    public static int stores_list = 2131820952;

    public static int street = 2131820953;

    public static int take_away_from_here = 2131820955;

    public static int thank_you_for_order_1 = 2131820956;

    public static int thank_you_for_ordering = 2131820957;

    public static int title_activity_payment = 2131820958;

    public static int to = 2131820959;

    public static int to_time = 2131820960;

    public static int too_many_requests = 2131820961;

    public static int topping_title_formatter = 2131820962;

    public static int toppings = 2131820963;

    public static int unauthorized = 2131820964;

    public static int universal_weight_volume_formatter = 2131820965;

    public static int url_localized = 2131820966;

    public static int weight_formatter_int = 2131820970;

    public static int with_toppings = 2131820971;

    public static int with_toppings_formatter = 2131820972;

    public static int within_10_minutes = 2131820973;

    public static int wrong_sms = 2131820974;

    public static int your_address = 2131820978;

    public static int your_city1 = 2131820979;

    public static int your_discount_2 = 2131820980;

    public static int your_order = 2131820981;

    public static int your_order_formatter = 2131820982;

    public static int your_phone_number = 2131820983;
  }

  public static final class style {
    private style() {}

    public static int App_PopUpStyle = 2131886091;

    public static int DialogButtonOverlay_Outlined = 2131886372;

    public static int DialogButtonOverlay_Plain = 2131886373;

    public static int IconButtonOverlay = 2131886374;

    public static int MaterialAlertDialog_OTG = 2131886395;

    public static int MaterialAlertDialog_OTG_Body_Text = 2131886396;

    public static int MaterialAlertDialog_OTG_ButtonBarStyle = 2131886397;

    public static int MaterialAlertDialog_OTG_NegativeButtonStyle = 2131886398;

    public static int MaterialAlertDialog_OTG_NeutralButtonStyle = 2131886399;

    public static int MaterialAlertDialog_OTG_PositiveButtonStyle = 2131886400;

    public static int MaterialAlertDialog_OTG_Title_Icon_Center = 2131886401;

    public static int MaterialAlertDialog_OTG_Title_Panel_Center = 2131886402;

    public static int MaterialAlertDialog_OTG_Title_Text_Center = 2131886403;

    public static int RippleColorOverlay = 2131886451;

    public static int SelectableItemBackground = 2131886469;

    public static int SelectableItemBackgroundBorderless = 2131886470;

    public static int SelectableRippleStyle = 2131886471;

    public static int ShapeAppearance_OTG_BottomSheet = 2131886515;

    public static int ShapeAppearance_OTG_Button = 2131886516;

    public static int ShapeAppearance_OTG_Default = 2131886517;

    public static int ShapeAppearance_OTG_MediumComponent = 2131886518;

    public static int ShapeAppearance_OTG_RoundedRectangle = 2131886519;

    public static int TextAppearance_OTG_HintText = 2131886656;

    public static int TextButtonOverlay = 2131886660;

    public static int ThemeOverlay_OTG_BottomSheet = 2131886881;

    public static int ThemeOverlay_OTG_DatePicker = 2131886882;

    public static int ThemeOverlay_OTG_MaterialAlertDialog_Center = 2131886883;

    public static int ThemeOverlay_OTG_TextInputEditText = 2131886884;

    public static int ThemeOverlay_OTG_TimePicker = 2131886885;

    public static int Theme_Mafia = 2131886689;

    public static int Widget_OTG_Alert_Button_Negative = 2131887273;

    public static int Widget_OTG_Alert_Button_Neutral = 2131887274;

    public static int Widget_OTG_Alert_Button_Positive = 2131887275;

    public static int Widget_OTG_BottomSheetStyle = 2131887276;

    public static int Widget_OTG_Button = 2131887277;

    public static int Widget_OTG_Button_Snackbar = 2131887278;

    public static int Widget_OTG_CheckBox = 2131887279;

    public static int Widget_OTG_DatePicker = 2131887280;

    public static int Widget_OTG_DialogButton = 2131887281;

    public static int Widget_OTG_DialogButton_Negative = 2131887282;

    public static int Widget_OTG_DialogButton_Neutral = 2131887283;

    public static int Widget_OTG_DialogButton_Plain = 2131887284;

    public static int Widget_OTG_DialogButton_Positive = 2131887285;

    public static int Widget_OTG_Divider = 2131887286;

    public static int Widget_OTG_Divider_Horizontal = 2131887287;

    public static int Widget_OTG_IconButton = 2131887288;

    public static int Widget_OTG_RadioButton = 2131887289;

    public static int Widget_OTG_Switch = 2131887290;

    public static int Widget_OTG_TextButton = 2131887291;

    public static int Widget_OTG_TextButton_FillAndOutlined = 2131887292;

    public static int Widget_OTG_TextButton_Outlined = 2131887293;

    public static int Widget_OTG_TextInputLayout = 2131887294;

    public static int Widget_OTG_TimePicker = 2131887295;
  }

  public static final class xml {
    private xml() {}

    public static int locales_config = 2132017153;

    public static int motion_scene = 2132017154;

    public static int offer_img_transition = 2132017155;

    public static int title_page_motion_scene = 2132017156;
  }
}
