package com.welmero.texaspoker;

public final class R {
    public static final class array {
        public static int CountryCodes = 2130903040;
    }
    public static final class color {
        public static int black = 2131099681;
        public static int colorAccent = 2131099698;
        public static int colorPrimary = 2131099699;
        public static int commom_background = 2131099717;
        public static int font_blue = 2131099735;
        public static int font_common_1 = 2131099736;
        public static int transparent = 2131099778;
        public static int white = 2131099779;
    }
    public static final class drawable {
        public static int ad_btn_other_0 = 2131230799;
        public static int ad_btn_other_1 = 2131230800;
        public static int ad_top_bar = 2131230801;
        public static int bg_round_btn_white = 2131230802;
        public static int bg_round_white = 2131230803;
        public static int close_small_web = 2131230812;
        public static int close_small_web2 = 2131230813;
        public static int ic_stat_ic_notification = 2131230858;
        public static int ic_stat_ic_notification1 = 2131230859;
        public static int icon = 2131230860;
        public static int online_service = 2131230882;
        public static int push_bg = 2131230883;
        public static int push_bg_big = 2131230884;
        public static int small_web_top = 2131230885;
        public static int store_title = 2131230886;
        public static int title_privacy = 2131230887;
        public static int title_refund_privacy = 2131230888;
        public static int title_reward_1 = 2131230889;
        public static int title_reward_2 = 2131230890;
        public static int title_reward_3 = 2131230891;
        public static int title_reward_4 = 2131230892;
        public static int title_survey = 2131230893;
        public static int title_tc = 2131230894;
        public static int top_tille_bg = 2131230897;
        public static int top_title = 2131230898;
    }
    public static final class id {

        public static int loadingbar = 2131296397;

        public static int push_bg = 2131296418;
        public static int push_bg_big = 2131296419;
        public static int titleBgImg = 2131296476;
        public static int titleImg = 2131296478;
        public static int title = 2131296475;
        public static int webView = 2131296491;
        public static int cancel = 2131296336;
        public static int submit = 2131296454;

        public static int webViewRelativeLayout = 2131296493;
        public static int content = 2131296359;
        public static int btnForward = 2131296333;
        public static int webViewFrameLayout = 2131296492;
        public static int webviewBack = 2131296494;
    }

    public static final class layout {
        public static int dialog_common_layout = 2131492900;

        public static int pushview = 2131492922;
        public static int pushview_big = 2131492923;

        public static int webview = 2131492928;
    }
    public static final class string {
        public static int app_name = 2131623964;
        public static int default_notification_channel_id = 2131624006;
        public static int default_notification_channel_name = 2131624007;
        public static int default_web_client_id = 2131624008;
        public static int facebook_app_id = 2131624009;
        public static int facebook_client_token = 2131624010;
        public static int fb_login_protocol_scheme = 2131624011;
        public static int fcm_message = 2131624013;
        public static int gcm_defaultSenderId = 2131624014;
        public static int google_api_key = 2131624015;
        public static int google_app_id = 2131624016;
        public static int google_crash_reporting_api_key = 2131624017;
        public static int google_storage_bucket = 2131624018;
        public static int project_id = 2131624020;
        public static int remote_call_failed =2131624021;
        public static int server_client_id = 2131624023;
    }
    public static final class style {
        public static int ActionSheetDialogStyle = 2131689472;
        public static int Theme_Transparent = 2131689763;
        public static int dialog =2131689857;
    }

//R.xml
    public static final class xml {
        public static int file_paths = 2131820546;
    }
}
