package com.cynovia.cyapi;

public final class R {

    public static final class dimen {
        public static final int padding_large = 2131361810;
        public static final int padding_medium = 2131361811;
        public static final int padding_small = 2131361812;
    }

    public static final class drawable {
        public static final int ic_action_search = 2130837970;
        public static final int ic_launcher = 2130837979;
    }

    public static final class id {
        public static final int asksportdatabutton = 2131689825;
        public static final int button2 = 2131689821;
        public static final int button4 = 2131689823;
        public static final int caloriestextView = 2131689833;
        public static final int connectcheckbutton = 2131689822;
        public static final int distancetextView = 2131689832;
        public static final int menu_settings = 2131691435;
        public static final int minusbutton = 2131689837;
        public static final int pausebutton = 2131689827;
        public static final int plusebutton = 2131689838;
        public static final int quickstartbutton = 2131689824;
        public static final int row_description = 2131691230;
        public static final int row_title = 2131691229;
        public static final int rpmtextView = 2131689836;
        public static final int seekBar1 = 2131689839;
        public static final int speedtextView = 2131689834;
        public static final int startbutton = 2131689826;
        public static final int stopbutton = 2131689828;
        public static final int textView1 = 2131689771;
        public static final int textView2 = 2131689829;
        public static final int textView3 = 2131689831;
        public static final int timetextView = 2131689830;
        public static final int watttextView = 2131689835;
    }

    public static final class layout {
        public static final int activity_admain = 2130968606;
        public static final int row_detail = 2130968809;
    }

    public static final class menu {
        public static final int activity_admain = 2131755008;
    }

    public static final class raw {
        public static final int alert = 2131099648;
    }

    public static final class string {
        public static final int aio_ctrl_1 = 2131165940;
        public static final int aio_ctrl_2 = 2131165941;
        public static final int aio_ctrl_3 = 2131165942;
        public static final int aio_ctrl_4 = 2131165943;
        public static final int aio_ctrl_5 = 2131165944;
        public static final int aio_ctrl_6 = 2131165945;
        public static final int aio_ctrl_7 = 2131165946;
        public static final int app_name = 2131165364;
        public static final int automation = 2131165949;
        public static final int blue = 2131165950;
        public static final int cancel = 2131165368;
        public static final int choose_file = 2131165956;
        public static final int compare_file = 2131165958;
        public static final int connect = 2131165959;
        public static final int connecting = 2131165960;
        public static final int detail_addr = 2131165966;
        public static final int detail_device_class = 2131165967;
        public static final int detail_name = 2131165968;
        public static final int detail_uuids = 2131165969;
        public static final int device_class_audiovideo = 2131165435;
        public static final int device_class_computer = 2131165436;
        public static final int device_class_health = 2131165437;
        public static final int device_class_imaging = 2131165438;
        public static final int device_class_misc = 2131165439;
        public static final int device_class_networking = 2131165440;
        public static final int device_class_peripheral = 2131165441;
        public static final int device_class_phone = 2131165442;
        public static final int device_class_toy = 2131165443;
        public static final int device_class_uncategorized = 2131165444;
        public static final int device_class_wearable = 2131165445;
        public static final int device_menu_choose = 2131165970;
        public static final int device_menu_detail = 2131165971;
        public static final int device_menu_rm_bond = 2131165972;
        public static final int device_menu_title = 2131165973;
        public static final int disconnected = 2131165981;
        public static final int discovering = 2131165982;
        public static final int echo_desc = 2131165984;
        public static final int echo_state = 2131165985;
        public static final int echo_title = 2131165986;
        public static final int empty_function = 2131165987;
        public static final int empty_list = 2131165988;
        public static final int exit_application = 2131165992;
        public static final int func_light = 2131165996;
        public static final int func_light_desc = 2131165997;
        public static final int green = 2131166003;
        public static final int hello_world = 2131166005;
        public static final int main_scan_desc = 2131166008;
        public static final int main_scan_title = 2131166009;
        public static final int main_weight_desc = 2131166010;
        public static final int main_weight_title = 2131166011;
        public static final int menu_settings = 2131166013;
        public static final int more = 2131166015;
        public static final int off = 2131166018;
        public static final int ok = 2131165750;
        public static final int on = 2131166019;
        public static final int red = 2131166020;
        public static final int running_automation = 2131166022;
        public static final int scan = 2131166023;
        public static final int scanning = 2131166024;
        public static final int send = 2131166025;
        public static final int start = 2131166026;
        public static final int stop_scan = 2131166027;
        public static final int target = 2131166033;
        public static final int timer_delta = 2131166036;
        public static final int timer_repeat = 2131166037;
        public static final int timer_size = 2131166038;
        public static final int title_activity_admain = 2131166063;
        public static final int title_chr = 2131166067;
        public static final int title_dsc = 2131166068;
        public static final int title_srv = 2131166069;
        public static final int with_response = 2131166076;
    }

    public static final class style {
        public static final int AppTheme = 2131427476;
    }
}
