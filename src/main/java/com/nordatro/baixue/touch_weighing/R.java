package com.nordatro.baixue.touch_weighing;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int error_frame_in = 2130771996;
        public static int error_x_in = 2130771997;
        public static int modal_in = 2130771999;
        public static int modal_out = 2130772000;
        public static int success_bow_roate = 2130772004;
        public static int success_mask_layout = 2130772005;

        private anim() {
        }
    }

    public static final class array {
        public static int currency_code = 2130903040;
        public static int currency_name = 2130903041;

        private array() {
        }
    }

    public static final class attr {
        public static int arrowTint = 2130968631;
        public static int backgroundSelector = 2130968649;
        public static int fromDeg = 2130968966;
        public static int hideArrow = 2130968982;
        public static int matProg_barColor = 2130969144;
        public static int matProg_barSpinCycleTime = 2130969145;
        public static int matProg_barWidth = 2130969146;
        public static int matProg_circleRadius = 2130969147;
        public static int matProg_fillRadius = 2130969148;
        public static int matProg_linearProgress = 2130969149;
        public static int matProg_progressIndeterminate = 2130969150;
        public static int matProg_rimColor = 2130969151;
        public static int matProg_rimWidth = 2130969152;
        public static int matProg_spinSpeed = 2130969153;
        public static int pivotX = 2130969272;
        public static int pivotY = 2130969273;
        public static int progressIndeterminate = 2130969294;
        public static int rollType = 2130969316;
        public static int slantedBackgroundColor = 2130969367;
        public static int slantedLength = 2130969368;
        public static int slantedMode = 2130969369;
        public static int slantedText = 2130969370;
        public static int slantedTextColor = 2130969371;
        public static int slantedTextSize = 2130969372;
        public static int textTint = 2130969480;
        public static int toDeg = 2130969515;

        private attr() {
        }
    }

    public static final class color {
        public static int add_cart_button_bg = 2131099675;
        public static int azure = 2131099678;
        public static int background_white = 2131099683;
        public static int balance_value_color = 2131099684;
        public static int bkg_number_text = 2131099685;
        public static int black = 2131099686;
        public static int blue = 2131099687;
        public static int blue_btn_bg_color = 2131099688;
        public static int blue_btn_bg_pressed_color = 2131099689;
        public static int border_takecode_edittext = 2131099690;
        public static int button_text_color = 2131099699;
        public static int buy_button_bg = 2131099700;
        public static int cart_list_hint = 2131099707;
        public static int cart_total_price = 2131099708;
        public static int click_area_bg = 2131099710;
        public static int colorAccent = 2131099711;
        public static int colorPrimary = 2131099712;
        public static int colorPrimaryDark = 2131099713;
        public static int color_cabinet_setting = 2131099714;
        public static int color_export_setting = 2131099715;
        public static int color_number_text = 2131099716;
        public static int color_pay_setting = 2131099717;
        public static int color_record_setting = 2131099718;
        public static int color_sort_setting = 2131099719;
        public static int color_syn_setting = 2131099720;
        public static int color_title = 2131099721;
        public static int cut_off_line = 2131099722;
        public static int cyan = 2131099723;
        public static int error_stroke_color = 2131099768;
        public static int float_transparent = 2131099776;
        public static int good_info_dark_gray = 2131099779;
        public static int good_list_adapter_line = 2131099780;
        public static int good_list_dot = 2131099781;
        public static int gray = 2131099782;
        public static int gray_btn_bg_color = 2131099783;
        public static int gray_btn_bg_pressed_color = 2131099784;
        public static int gray_pay_way_adapter = 2131099785;
        public static int gray_soldout = 2131099786;
        public static int green = 2131099787;
        public static int hint_take_code = 2131099790;
        public static int holo_gray_bright = 2131099791;
        public static int holo_gray_light = 2131099792;
        public static int holo_red_light = 2131099793;
        public static int keyboard_bg = 2131099794;
        public static int label_text_color = 2131099795;
        public static int label_text_color_focus = 2131099796;
        public static int light_gray = 2131099797;
        public static int material_blue_grey_80 = 2131099798;
        public static int material_blue_grey_90 = 2131099800;
        public static int material_blue_grey_95 = 2131099802;
        public static int material_deep_teal_20 = 2131099805;
        public static int material_deep_teal_50 = 2131099807;
        public static int orange = 2131099891;
        public static int order_price_layout_bg = 2131099892;
        public static int payment_money_enough = 2131099893;
        public static int payment_money_no_enough = 2131099894;
        public static int payment_operation_hint = 2131099895;
        public static int payment_operation_pay_name = 2131099896;
        public static int payment_unable_image_bg_color = 2131099897;
        public static int payment_unable_text_color = 2131099898;
        public static int pick_number_color = 2131099899;
        public static int price_view_solid = 2131099900;
        public static int record_item = 2131099910;
        public static int record_items = 2131099911;
        public static int red = 2131099912;
        public static int red_btn_bg_color = 2131099913;
        public static int red_btn_bg_pressed_color = 2131099914;
        public static int shipment_hint_text_color = 2131099921;
        public static int success_stroke_color = 2131099922;
        public static int sweet_dialog_bg_color = 2131099923;
        public static int text = 2131099932;
        public static int text_color = 2131099933;
        public static int text_disabled = 2131099934;
        public static int theme_Orange_back = 2131099935;
        public static int theme_Orange_back_checked = 2131099936;
        public static int theme_Orange_sale = 2131099937;
        public static int theme_Orange_sale_checked = 2131099938;
        public static int theme_blue = 2131099939;
        public static int theme_blue_checked = 2131099940;
        public static int theme_blue_grid = 2131099941;
        public static int theme_blue_grid_checked = 2131099942;
        public static int theme_blue_sync = 2131099943;
        public static int theme_blue_sync_checked = 2131099944;
        public static int theme_bottle_green = 2131099945;
        public static int theme_bottle_green_checked = 2131099946;
        public static int theme_coffee = 2131099947;
        public static int theme_coffee_checked = 2131099948;
        public static int theme_color = 2131099949;
        public static int theme_color_checked = 2131099950;
        public static int theme_dark_bluish = 2131099951;
        public static int theme_dark_bluish_checked = 2131099952;
        public static int theme_gray = 2131099953;
        public static int theme_gray_checked = 2131099954;
        public static int theme_green = 2131099955;
        public static int theme_green_checked = 2131099956;
        public static int theme_handle_record = 2131099957;
        public static int theme_handle_record_checked = 2131099958;
        public static int theme_jacinth = 2131099959;
        public static int theme_jacinth_checked = 2131099960;
        public static int theme_light_purple = 2131099961;
        public static int theme_light_purple_checked = 2131099962;
        public static int theme_olivine = 2131099963;
        public static int theme_olivine_checked = 2131099964;
        public static int theme_pay = 2131099965;
        public static int theme_pay_checked = 2131099966;
        public static int theme_purple = 2131099967;
        public static int theme_purple_checked = 2131099968;
        public static int theme_rank = 2131099969;
        public static int theme_rank_checked = 2131099970;
        public static int theme_record = 2131099971;
        public static int theme_record_checked = 2131099972;
        public static int theme_shadow = 2131099973;
        public static int theme_sort = 2131099974;
        public static int theme_sort_checked = 2131099975;
        public static int theme_supp = 2131099976;
        public static int theme_supp_checked = 2131099977;
        public static int theme_white_checked = 2131099978;
        public static int theme_yellow = 2131099979;
        public static int theme_yellow_checked = 2131099980;
        public static int toast_hint_background = 2131099981;
        public static int trans_success_stroke_color = 2131099984;
        public static int translucent = 2131099985;
        public static int transparent = 2131099986;
        public static int warning_stroke_color = 2131099987;
        public static int white = 2131099988;
        public static int yellow = 2131099989;

        private color() {
        }
    }

    public static final class dimen {
        public static int alert_width = 2131165266;
        public static int common_circle_width = 2131165272;
        public static int one_and_a_half_grid_unit = 2131165623;
        public static int operation_warn_circle_width = 2131165624;
        public static int progress_circle_radius = 2131165625;
        public static int three_grid_unit = 2131165638;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int aisle_check_bg = 2131230806;
        public static int aisle_set_bg = 2131230807;
        public static int aisle_set_info_bg = 2131230808;
        public static int aisle_set_item_bg = 2131230809;
        public static int arrow = 2131230810;
        public static int back_sale_set_bg = 2131230813;
        public static int bg_editview = 2131230814;
        public static int bg_editview_focused = 2131230815;
        public static int bg_editview_normal = 2131230816;
        public static int bg_round_white = 2131230817;
        public static int bkg_common = 2131230818;
        public static int blue_button_background = 2131230819;
        public static int cashless_param_bg = 2131230828;
        public static int checkbox_off = 2131230829;
        public static int checkbox_on = 2131230830;
        public static int dialog_background = 2131230836;
        public static int drop_down_shadow = 2131230837;
        public static int error_center_x = 2131230838;
        public static int error_circle = 2131230839;
        public static int exit_set_bg = 2131230840;
        public static int goods_lib_item_adapter_bg = 2131230926;
        public static int gray_button_background = 2131230927;
        public static int ic_arrow_drop_down_black_24dp = 2131230928;
        public static int ic_baseline_warning_24 = 2131230929;
        public static int ic_launcher_background = 2131230938;
        public static int ic_launcher_foreground = 2131230939;
        public static int icon_keyboard_del = 2131230944;
        public static int keyboard_adapter_item_bg = 2131230945;
        public static int number_keyboard_dialog_bg = 2131230980;
        public static int operation_warning_circle = 2131230981;
        public static int operation_warning_sigh = 2131230982;
        public static int param_set_bg = 2131230983;
        public static int red_button_background = 2131230984;
        public static int selector = 2131230985;
        public static int shape_cycle_black = 2131230986;
        public static int spinner_drawable = 2131230987;
        public static int success_bow = 2131230988;
        public static int success_circle = 2131230989;
        public static int toast_hint_bg = 2131230991;
        public static int toggle_btn = 2131230992;
        public static int warning_circle = 2131230995;
        public static int warning_sigh = 2131230996;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_layout = 2131361860;
        public static int aisle_check_back_content = 2131361862;
        public static int aisle_check_back_image = 2131361863;
        public static int aisle_check_back_layout = 2131361864;
        public static int aisle_check_check_view = 2131361865;
        public static int aisle_check_item_aisle_name = 2131361866;
        public static int aisle_check_item_detail_layout = 2131361867;
        public static int aisle_check_item_state_content = 2131361868;
        public static int aisle_check_item_weight_content = 2131361869;
        public static int aisle_check_item_weight_hint = 2131361870;
        public static int aisle_check_item_weight_layout = 2131361871;
        public static int aisle_check_operation_layout = 2131361872;
        public static int aisle_check_start_monitor = 2131361873;
        public static int aisle_check_stop_monitor = 2131361874;
        public static int aisle_goods_expiry_time_content = 2131361875;
        public static int aisle_goods_expiry_time_hint = 2131361876;
        public static int aisle_goods_expiry_time_layout = 2131361877;
        public static int aisle_goods_self_weight_content = 2131361878;
        public static int aisle_goods_self_weight_hint = 2131361879;
        public static int aisle_goods_self_weight_layout = 2131361880;
        public static int aisle_goods_tolerance_weight_content = 2131361881;
        public static int aisle_goods_tolerance_weight_hint = 2131361882;
        public static int aisle_goods_tolerance_weight_layout = 2131361883;
        public static int aisle_set_apply = 2131361884;
        public static int aisle_set_back_content = 2131361885;
        public static int aisle_set_back_image = 2131361886;
        public static int aisle_set_back_layout = 2131361887;
        public static int aisle_set_change_aisle_template = 2131361888;
        public static int aisle_set_empty_expiry_time = 2131361889;
        public static int aisle_set_goods_image = 2131361890;
        public static int aisle_set_goods_name_content = 2131361891;
        public static int aisle_set_goods_name_hint = 2131361892;
        public static int aisle_set_goods_name_layout = 2131361893;
        public static int aisle_set_goods_reset_layout = 2131361894;
        public static int aisle_set_item_adapter_layout = 2131361895;
        public static int aisle_set_item_add_hint = 2131361896;
        public static int aisle_set_item_add_image = 2131361897;
        public static int aisle_set_item_add_layout = 2131361898;
        public static int aisle_set_name_content = 2131361899;
        public static int aisle_set_name_hint = 2131361900;
        public static int aisle_set_name_layout = 2131361901;
        public static int aisle_set_operation_layout = 2131361902;
        public static int aisle_set_price_content = 2131361903;
        public static int aisle_set_price_hint = 2131361904;
        public static int aisle_set_price_layout = 2131361905;
        public static int aisle_set_reselect_content = 2131361906;
        public static int aisle_set_reselect_image = 2131361907;
        public static int aisle_set_view = 2131361908;
        public static int auto_hint = 2131361922;
        public static int backend_host_select_content = 2131361923;
        public static int backend_host_select_hint = 2131361924;
        public static int backend_host_select_layout = 2131361925;
        public static int cancel_button = 2131361936;
        public static int cancel_machineNum = 2131361937;
        public static int card_reader_mode_content = 2131361938;
        public static int card_reader_mode_hint = 2131361939;
        public static int card_reader_mode_layout = 2131361940;
        public static int card_reader_serial_select_content = 2131361941;
        public static int card_reader_serial_select_hint = 2131361942;
        public static int card_reader_serial_select_layout = 2131361943;
        public static int cashless_currency_code_content = 2131361944;
        public static int cashless_currency_code_hint = 2131361945;
        public static int cashless_currency_code_layout = 2131361946;
        public static int cashless_decimal_places_content = 2131361947;
        public static int cashless_decimal_places_hint = 2131361948;
        public static int cashless_decimal_places_layout = 2131361949;
        public static int cashless_keep_alive_interval_time_content = 2131361950;
        public static int cashless_keep_alive_interval_time_hint = 2131361951;
        public static int cashless_keep_alive_interval_time_layout = 2131361952;
        public static int cashless_keep_alive_interval_time_unit = 2131361953;
        public static int cashless_param_apply = 2131361954;
        public static int cashless_param_back_content = 2131361955;
        public static int cashless_param_back_image = 2131361956;
        public static int cashless_param_back_layout = 2131361957;
        public static int cashless_param_detail_layout = 2131361958;
        public static int cashless_param_operation_layout = 2131361959;
        public static int cashless_param_scroll = 2131361960;
        public static int cashless_serial_num_content = 2131361961;
        public static int cashless_serial_num_hint = 2131361962;
        public static int cashless_serial_num_layout = 2131361963;
        public static int change_device_id_hint = 2131361969;
        public static int change_device_id_layout = 2131361970;
        public static int confirm_button = 2131361985;
        public static int confirm_machineNum = 2131361986;
        public static int content_text = 2131361990;
        public static int currency_select_content = 2131361995;
        public static int currency_select_hint = 2131361996;
        public static int currency_select_layout = 2131361997;
        public static int custom_image = 2131362000;
        public static int door_opening_timeout_control_button = 2131362021;
        public static int door_opening_timeout_control_hint = 2131362022;
        public static int door_opening_timeout_control_layout = 2131362023;
        public static int door_opening_timeout_control_select_value = 2131362024;
        public static int door_opening_timeout_param_layout = 2131362025;
        public static int door_opening_timeout_value_content = 2131362026;
        public static int door_opening_timeout_value_hint = 2131362027;
        public static int door_opening_timeout_value_layout = 2131362028;
        public static int door_opening_timeout_value_unit = 2131362029;
        public static int error_frame = 2131362048;
        public static int error_hint_video = 2131362049;
        public static int error_x = 2131362050;
        public static int goods_lib_back_content = 2131362122;
        public static int goods_lib_back_image = 2131362123;
        public static int goods_lib_back_layout = 2131362124;
        public static int goods_lib_content_layout = 2131362125;
        public static int goods_lib_export_data = 2131362126;
        public static int goods_lib_import_data = 2131362127;
        public static int goods_lib_item_content_layout = 2131362128;
        public static int goods_lib_item_image = 2131362129;
        public static int goods_lib_item_name = 2131362130;
        public static int goods_lib_no_date_hint = 2131362131;
        public static int goods_lib_operation_layout = 2131362132;
        public static int goods_lib_search_bar = 2131362133;
        public static int goods_lib_sync_data_by_net = 2131362134;
        public static int goods_lib_tv_letter = 2131362135;
        public static int goods_lib_view = 2131362136;
        public static int goods_select_item_layout = 2131362137;
        public static int input_agree = 2131362157;
        public static int input_button_layout = 2131362158;
        public static int input_content_layout = 2131362159;
        public static int input_disagree = 2131362160;
        public static int input_title = 2131362161;
        public static int input_title_layout = 2131362162;
        public static int input_value = 2131362163;
        public static int keyboard_item_del = 2131362171;
        public static int keyboard_item_layout = 2131362172;
        public static int keyboard_item_value = 2131362173;
        public static int language_select_content = 2131362175;
        public static int language_select_hint = 2131362176;
        public static int language_select_layout = 2131362177;
        public static int left = 2131362179;
        public static int left_bottom = 2131362181;
        public static int left_bottom_triangle = 2131362182;
        public static int left_triangle = 2131362183;
        public static int loading = 2131362189;
        public static int machineNum_dialog_linear1 = 2131362190;
        public static int machineNum_dialog_linear2 = 2131362191;
        public static int machineNum_dialog_relative = 2131362192;
        public static int machineNum_dialog_title = 2131362193;
        public static int machineNum_dialog_view = 2131362194;
        public static int machineNum_input_edit = 2131362195;
        public static int machineNum_input_hint = 2131362196;
        public static int main_ad_image = 2131362197;
        public static int main_ad_video = 2131362198;
        public static int manage_frame_layout = 2131362199;
        public static int manage_menu_layout = 2131362200;
        public static int marshall_pay_mode_content = 2131362201;
        public static int marshall_pay_mode_hint = 2131362202;
        public static int marshall_pay_mode_layout = 2131362203;
        public static int mask_left = 2131362204;
        public static int mask_right = 2131362205;
        public static int number_input_cancel = 2131362274;
        public static int number_input_confirm = 2131362275;
        public static int number_input_value = 2131362276;
        public static int number_keyboard_button_layout = 2131362277;
        public static int number_keyboard_view = 2131362278;
        public static int open_door_timeout_pay_content = 2131362282;
        public static int open_door_timeout_pay_hint = 2131362283;
        public static int open_door_timeout_pay_mode_layout = 2131362284;
        public static int operation_divider = 2131362285;
        public static int operation_error_hint_content = 2131362286;
        public static int operation_error_hint_image = 2131362287;
        public static int operation_error_hint_layout = 2131362288;
        public static int operation_gif_hint_image = 2131362289;
        public static int operation_goods_layout = 2131362290;
        public static int operation_goods_list = 2131362291;
        public static int operation_hint = 2131362292;
        public static int operation_hint_image = 2131362293;
        public static int operation_hint_info_layout = 2131362294;
        public static int operation_left_hint = 2131362295;
        public static int operation_progress_hint = 2131362296;
        public static int operation_right_hint = 2131362297;
        public static int operation_warn_layout = 2131362298;
        public static int order_price_hint = 2131362299;
        public static int order_price_layout = 2131362300;
        public static int order_price_value = 2131362301;
        public static int param_apply = 2131362306;
        public static int param_back_content = 2131362307;
        public static int param_back_image = 2131362308;
        public static int param_back_layout = 2131362309;
        public static int param_detail_layout = 2131362310;
        public static int param_operation_layout = 2131362311;
        public static int param_scroll = 2131362312;
        public static int progressWheel = 2131362326;
        public static int progress_dialog = 2131362328;
        public static int refrigeration_temperature_layout = 2131362333;
        public static int refrigeration_temperature_set_value_content = 2131362334;
        public static int refrigeration_temperature_set_value_hint = 2131362335;
        public static int refrigeration_temperature_set_value_unit = 2131362336;
        public static int relay_serial_select_content = 2131362337;
        public static int relay_serial_select_hint = 2131362338;
        public static int relay_serial_select_layout = 2131362339;
        public static int right = 2131362341;
        public static int right_bottom = 2131362343;
        public static int right_bottom_triangle = 2131362344;
        public static int right_triangle = 2131362347;
        public static int select_aisle_template_button_layout = 2131362370;
        public static int select_aisle_template_cancel = 2131362371;
        public static int select_aisle_template_confirm = 2131362372;
        public static int select_aisle_template_hint = 2131362373;
        public static int select_aisle_template_spinner = 2131362374;
        public static int select_aisle_template_title = 2131362375;
        public static int select_goods_aisle = 2131362377;
        public static int select_goods_image = 2131362378;
        public static int select_goods_item_price = 2131362379;
        public static int select_goods_list_hint = 2131362380;
        public static int select_goods_list_layout = 2131362381;
        public static int select_goods_name = 2131362382;
        public static int select_goods_unit = 2131362383;
        public static int sensor_serial_select_content = 2131362386;
        public static int sensor_serial_select_hint = 2131362387;
        public static int sensor_serial_select_layout = 2131362388;
        public static int success_frame = 2131362423;
        public static int success_tick = 2131362424;
        public static int time_count_content = 2131362462;
        public static int time_count_image = 2131362463;
        public static int time_count_layout = 2131362464;
        public static int title_text = 2131362468;
        public static int toast_hint = 2131362469;
        public static int tv_tinted_spinner = 2131362482;
        public static int unzip_select_button_layout = 2131362486;
        public static int unzip_select_cancel = 2131362487;
        public static int unzip_select_content = 2131362488;
        public static int unzip_select_content_layout = 2131362489;
        public static int unzip_select_determine = 2131362490;
        public static int unzip_select_title = 2131362491;
        public static int upgrade_version_hint = 2131362493;
        public static int upgrade_version_layout = 2131362494;
        public static int view1 = 2131362497;
        public static int volume_player = 2131362504;
        public static int warning_frame = 2131362505;
        public static int x = 2131362511;
        public static int y = 2131362512;
        public static int z = 2131362513;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_auto = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_manage = 2131558430;
        public static int aisle_check_item_adapter_layout = 2131558431;
        public static int aisle_set_item_adapter_layout = 2131558432;
        public static int alert_dialog = 2131558433;
        public static int error_hint_dialog_layout = 2131558450;
        public static int fragment_aisle_check_layout = 2131558461;
        public static int fragment_aisle_set_layout = 2131558462;
        public static int fragment_cashless_layout = 2131558463;
        public static int fragment_goods_lib_layout = 2131558464;
        public static int fragment_menu_layout = 2131558465;
        public static int fragment_param_set_layout = 2131558466;
        public static int goods_lib_item_adapter_layout = 2131558467;
        public static int goods_select_item_adapter_layout = 2131558468;
        public static int input_dialog_layout = 2131558471;
        public static int keyboard_item_adapter_layout = 2131558472;
        public static int machine_num_setting_dialog = 2131558473;
        public static int number_keyboard_dialog_layout = 2131558532;
        public static int select_aisle_template_dialog = 2131558533;
        public static int spinner_list_item = 2131558537;
        public static int toast_dialog_layout = 2131558554;
        public static int unzip_select_dialog_layout = 2131558555;
        public static int volume_player_dialog = 2131558556;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int aisle_check_icon = 2131623936;
        public static int aisle_set_icon = 2131623937;
        public static int aisle_setting_add = 2131623938;
        public static int auto_activity_bg = 2131623939;
        public static int back_sale_icon = 2131623940;
        public static int cashless_param_icon = 2131623941;
        public static int default_goods_image = 2131623942;
        public static int exit_apk_icon = 2131623943;
        public static int ic_launcher = 2131623944;
        public static int ic_launcher_round = 2131623945;
        public static int icon_app = 2131623946;
        public static int input_error_aisle = 2131623947;
        public static int param_set_icon = 2131623948;
        public static int pay_fail = 2131623949;
        public static int pay_success = 2131623950;
        public static int pay_wait = 2131623951;
        public static int reselect = 2131623952;
        public static int select_goods = 2131623953;
        public static int take_out_goods_gif = 2131623954;
        public static int timer_icon = 2131623955;
        public static int wait = 2131623956;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep_sound = 2131755008;

        private raw() {
        }
    }

    public static final class string {
        public static int accredit_cancel_hint = 2131820571;
        public static int accredit_cancel_operation = 2131820572;
        public static int ad_conversion_error = 2131820573;
        public static int add_goods = 2131820574;
        public static int agree_hint = 2131820575;
        public static int aisle = 2131820576;
        public static int aisle_check = 2131820577;
        public static int aisle_check_start_monitor_hint = 2131820578;
        public static int aisle_check_stop_monitor_hint = 2131820579;
        public static int aisle_num = 2131820580;
        public static int aisle_price = 2131820581;
        public static int aisle_set = 2131820582;
        public static int app_name = 2131820584;
        public static int apply = 2131820586;
        public static int auto_start_hint = 2131820587;
        public static int back = 2131820588;
        public static int back_sale_mode = 2131820589;
        public static int backend_host_select_hint = 2131820590;
        public static int cancel = 2131820600;
        public static int card_reader_mode_hint = 2131820601;
        public static int card_reader_serial_port_hint = 2131820602;
        public static int cart = 2131820603;
        public static int cashless_currency_code = 2131820604;
        public static int cashless_param = 2131820605;
        public static int change_aisle_template = 2131820606;
        public static int change_device_id = 2131820607;
        public static int check_select_aisle_template_hint = 2131820611;
        public static int chinese = 2131820612;
        public static int choose_your_goods = 2131820614;
        public static int click_too_often = 2131820616;
        public static int close = 2131820617;
        public static int close_door_hint = 2131820618;
        public static int close_door_title = 2131820619;
        public static int confirm = 2131820620;
        public static int currency_code_hint = 2131820621;
        public static int currency_sign = 2131820622;
        public static int decimal_places = 2131820623;
        public static int deduct_money = 2131820624;
        public static int degree_celsius = 2131820625;
        public static int degree_fahrenheit = 2131820626;
        public static int disagree_hint = 2131820627;
        public static int door_opening_timeout_control = 2131820628;
        public static int door_opening_timeout_value = 2131820629;
        public static int door_operation = 2131820630;
        public static int empty_expiry_time = 2131820631;
        public static int english = 2131820632;
        public static int exit_apk = 2131820634;
        public static int expiry_time = 2131820687;
        public static int export_goods_lib = 2131820688;
        public static int export_goods_lib_progress = 2131820689;
        public static int finalise_purchase = 2131820707;
        public static int goods_info = 2131820708;
        public static int goods_item_price = 2131820709;
        public static int goods_name = 2131820710;
        public static int goods_self_weight = 2131820711;
        public static int goods_tolerance_weight = 2131820712;
        public static int goods_unit = 2131820713;
        public static int gram = 2131820714;
        public static int huadong_host = 2131820716;
        public static int import_goods_lib = 2131820718;
        public static int import_goods_lib_progress = 2131820719;
        public static int input_data_error = 2131820720;
        public static int input_pin_number = 2131820721;
        public static int item_number = 2131820722;
        public static int keep_alive_interval_time = 2131820724;
        public static int language_select_hint = 2131820725;
        public static int lost_connect = 2131820726;
        public static int machine_num_error_hint = 2131820727;
        public static int machine_num_hint = 2131820728;
        public static int machine_num_input = 2131820729;
        public static int machine_num_title = 2131820730;
        public static int marshall_pay_mode_hint = 2131820731;
        public static int marshall_pay_multi_sale = 2131820732;
        public static int marshall_pay_normal_sale = 2131820733;
        public static int mdb_reader = 2131820754;
        public static int nayax_marshall = 2131820790;
        public static int net_error_hint = 2131820791;
        public static int no_goods_lib_hint = 2131820792;
        public static int no_upgrade_file = 2131820793;
        public static int no_usb_path = 2131820794;
        public static int normal = 2131820795;
        public static int obtain_authorization = 2131820796;
        public static int open = 2131820797;
        public static int open_door_hint = 2131820798;
        public static int open_door_overtime_pay_mode = 2131820799;
        public static int operation_fail = 2131820800;
        public static int operation_success = 2131820801;
        public static int overtime_pay_authorize_amount = 2131820802;
        public static int overtime_pay_take_out_amount = 2131820803;
        public static int param_set = 2131820804;
        public static int pay_fail = 2131820810;
        public static int pay_progress_wait = 2131820811;
        public static int pay_success = 2131820812;
        public static int payment_cancel = 2131820813;
        public static int pin = 2131820814;
        public static int relay_serial_port_hint = 2131820815;
        public static int reset = 2131820816;
        public static int russian = 2131820817;
        public static int russian_host = 2131820818;
        public static int save_aisle_hint = 2131820819;
        public static int save_aisle_progress = 2131820820;
        public static int save_param_title = 2131820821;
        public static int save_success = 2131820822;
        public static int second = 2131820824;
        public static int select_aisle_template_title = 2131820825;
        public static int select_unzip_file_title = 2131820826;
        public static int sensor_instability = 2131820827;
        public static int sensor_over_range = 2131820828;
        public static int sensor_serial_port_hint = 2131820829;
        public static int serial_num = 2131820830;
        public static int singapore_host = 2131820831;
        public static int sync_goods_lib = 2131820833;
        public static int sync_goods_lib_by_net = 2131820834;
        public static int take_out_goods = 2131820835;
        public static int take_out_goods_hint = 2131820836;
        public static int temperature_set_value_hint = 2131820837;
        public static int thai = 2131820838;
        public static int total = 2131820839;
        public static int unzip = 2131820840;
        public static int unzip_progress = 2131820841;
        public static int upgrade_apk = 2131820842;
        public static int upgrade_hint = 2131820843;
        public static int vpos_vrk = 2131820844;
        public static int wait_open_door = 2131820845;
        public static int weight_hint = 2131820846;
        public static int zip = 2131820847;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131886088;
        public static int CardDialog = 2131886309;
        public static int CardDialogTransparent = 2131886310;
        public static int DialogInput = 2131886314;
        public static int NoActionBarFullScreen = 2131886358;
        public static int alert_dialog = 2131886843;
        public static int dialog_blue_button = 2131886844;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] NiceSpinner = new int[]{2130968631, 2130968649, 2130968982, 2130969480};
        public static int NiceSpinner_arrowTint = 0;
        public static int NiceSpinner_backgroundSelector = 1;
        public static int NiceSpinner_hideArrow = 2;
        public static int NiceSpinner_textTint = 3;
        public static int[] ProgressWheel = new int[]{2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153};
        public static int ProgressWheel_matProg_barColor = 0;
        public static int ProgressWheel_matProg_barSpinCycleTime = 1;
        public static int ProgressWheel_matProg_barWidth = 2;
        public static int ProgressWheel_matProg_circleRadius = 3;
        public static int ProgressWheel_matProg_fillRadius = 4;
        public static int ProgressWheel_matProg_linearProgress = 5;
        public static int ProgressWheel_matProg_progressIndeterminate = 6;
        public static int ProgressWheel_matProg_rimColor = 7;
        public static int ProgressWheel_matProg_rimWidth = 8;
        public static int ProgressWheel_matProg_spinSpeed = 9;
        public static int[] Rotate3dAnimation = new int[]{2130968966, 2130969272, 2130969273, 2130969316, 2130969515};
        public static int Rotate3dAnimation_fromDeg = 0;
        public static int Rotate3dAnimation_pivotX = 1;
        public static int Rotate3dAnimation_pivotY = 2;
        public static int Rotate3dAnimation_rollType = 3;
        public static int Rotate3dAnimation_toDeg = 4;
        public static int[] SlantedTextView = new int[]{2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372};
        public static int SlantedTextView_slantedBackgroundColor = 0;
        public static int SlantedTextView_slantedLength = 1;
        public static int SlantedTextView_slantedMode = 2;
        public static int SlantedTextView_slantedText = 3;
        public static int SlantedTextView_slantedTextColor = 4;
        public static int SlantedTextView_slantedTextSize = 5;
        public static int[] wheel = new int[]{2130969294};
        public static int wheel_progressIndeterminate = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int network_config = 2132017152;

        private xml() {
        }
    }
}
