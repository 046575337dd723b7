package com.rennetec.library;

public final class R {
	public static final class attr {
		public static final int imageAspectRatio = 2130772271;
		public static final int imageAspectRatioAdjust = 2130772270;
		public static final int circleCrop = 2130772272;
		public static final int mapType = 2130772273;
		public static final int cameraBearing = 2130772274;
		public static final int cameraTargetLat = 2130772275;
		public static final int cameraTargetLng = 2130772276;
		public static final int cameraTilt = 2130772277;
		public static final int cameraZoom = 2130772278;
		public static final int liteMode = 2130772279;
		public static final int uiCompass = 2130772280;
		public static final int uiRotateGestures = 2130772281;
		public static final int uiScrollGestures = 2130772282;
		public static final int uiTiltGestures = 2130772283;
		public static final int uiZoomControls = 2130772284;
		public static final int uiZoomGestures = 2130772285;
		public static final int useViewLifecycle = 2130772286;
		public static final int zOrderOnTop = 2130772287;
		public static final int uiMapToolbar = 2130772288;
		public static final int ambientEnabled = 2130772289;
		public static final int buttonSize = 2130772338;
		public static final int colorScheme = 2130772339;
		public static final int scopeUris = 2130772340;
	}

	public static final class dimen {
		public static final int place_autocomplete_button_padding = 2131362018;
		public static final int place_autocomplete_powered_by_google_height = 2131362019;
		public static final int place_autocomplete_powered_by_google_start = 2131362020;
		public static final int place_autocomplete_prediction_height = 2131362021;
		public static final int place_autocomplete_prediction_horizontal_margin = 2131362022;
		public static final int place_autocomplete_prediction_primary_text = 2131362023;
		public static final int place_autocomplete_prediction_secondary_text = 2131362024;
		public static final int place_autocomplete_progress_horizontal_margin = 2131362025;
		public static final int place_autocomplete_progress_size = 2131362026;
		public static final int place_autocomplete_separator_start = 2131362027;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837695;
		public static final int common_google_signin_btn_icon_dark = 2130837696;
		public static final int common_google_signin_btn_icon_dark_disabled = 2130837697;
		public static final int common_google_signin_btn_icon_dark_focused = 2130837698;
		public static final int common_google_signin_btn_icon_dark_normal = 2130837699;
		public static final int common_google_signin_btn_icon_dark_pressed = 2130837700;
		public static final int common_google_signin_btn_icon_light = 2130837701;
		public static final int common_google_signin_btn_icon_light_disabled = 2130837702;
		public static final int common_google_signin_btn_icon_light_focused = 2130837703;
		public static final int common_google_signin_btn_icon_light_normal = 2130837704;
		public static final int common_google_signin_btn_icon_light_pressed = 2130837705;
		public static final int common_google_signin_btn_text_dark = 2130837706;
		public static final int common_google_signin_btn_text_dark_disabled = 2130837707;
		public static final int common_google_signin_btn_text_dark_focused = 2130837708;
		public static final int common_google_signin_btn_text_dark_normal = 2130837709;
		public static final int common_google_signin_btn_text_dark_pressed = 2130837710;
		public static final int common_google_signin_btn_text_light = 2130837711;
		public static final int common_google_signin_btn_text_light_disabled = 2130837712;
		public static final int common_google_signin_btn_text_light_focused = 2130837713;
		public static final int common_google_signin_btn_text_light_normal = 2130837714;
		public static final int common_google_signin_btn_text_light_pressed = 2130837715;
		public static final int ic_default_notification = 2130837784;
		public static final int places_ic_clear = 2130838000;
		public static final int places_ic_search = 2130838001;
		public static final int powered_by_google_dark = 2130838002;
		public static final int powered_by_google_light = 2130838003;
	}

	public static final class id {
		public static final int auto = 2131755076;
		public static final int none = 2131755059;
		public static final int hybrid = 2131755115;
		public static final int normal = 2131755055;
		public static final int satellite = 2131755116;
		public static final int terrain = 2131755117;
		public static final int standard = 2131755134;
		public static final int wide = 2131755135;
		public static final int adjust_height = 2131755113;
		public static final int adjust_width = 2131755114;
		public static final int icon_only = 2131755133;
		public static final int dark = 2131755095;
		public static final int light = 2131755096;
		public static final int place_autocomplete_search_button = 2131755677;
		public static final int place_autocomplete_search_input = 2131755678;
		public static final int place_autocomplete_clear_button = 2131755679;
		public static final int place_autocomplete_powered_by_google = 2131755681;
		public static final int place_autocomplete_progress = 2131755682;
		public static final int place_autocomplete_prediction_primary_text = 2131755683;
		public static final int place_autocomplete_prediction_secondary_text = 2131755684;
		public static final int place_autocomplete_separator = 2131755680;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131558407;
	}

	public static final class string {
		public static final int common_google_play_services_enable_button = 2131230794;
		public static final int common_google_play_services_enable_text = 2131230795;
		public static final int common_google_play_services_enable_title = 2131230796;
		public static final int common_google_play_services_install_button = 2131230797;
		public static final int common_google_play_services_install_title = 2131230799;
		public static final int common_google_play_services_notification_ticker = 2131230800;
		public static final int common_google_play_services_unknown_issue = 2131230801;
		public static final int common_google_play_services_unsupported_text = 2131230802;
		public static final int common_google_play_services_update_button = 2131230803;
		public static final int common_google_play_services_update_text = 2131230804;
		public static final int common_google_play_services_update_title = 2131230805;
		public static final int common_google_play_services_updating_text = 2131230806;
		public static final int common_google_play_services_wear_update_text = 2131230807;
		public static final int common_open_on_phone = 2131230808;
		public static final int common_signin_button_text = 2131230809;
		public static final int common_signin_button_text_long = 2131230810;
		public static final int app_name = 2131231490;
		public static final int place_autocomplete_clear_button = 2131230835;
		public static final int place_autocomplete_search_hint = 2131230836;
	}

	public static final class layout {
		public static final int place_autocomplete_fragment = 2130903253;
		public static final int place_autocomplete_item_powered_by_google = 2130903254;
		public static final int place_autocomplete_item_prediction = 2130903255;
		public static final int place_autocomplete_progress = 2130903256;
	}

	public static final class color {
		public static final int place_autocomplete_prediction_primary_text_highlight = 2131689584;
		public static final int place_autocomplete_prediction_primary_text = 2131689583;
		public static final int place_autocomplete_prediction_secondary_text = 2131689585;
		public static final int place_autocomplete_search_hint = 2131689586;
		public static final int place_autocomplete_search_text = 2131689587;
		public static final int place_autocomplete_separator = 2131689588;
		public static final int common_google_signin_btn_text_dark = 2131689684;
		public static final int common_google_signin_btn_text_dark_disabled = 2131689526;
		public static final int common_google_signin_btn_text_dark_focused = 2131689527;
		public static final int common_google_signin_btn_text_dark_pressed = 2131689528;
		public static final int common_google_signin_btn_text_dark_default = 2131689525;
		public static final int common_google_signin_btn_text_light_default = 2131689529;
		public static final int common_google_signin_btn_text_light_disabled = 2131689530;
		public static final int common_google_signin_btn_text_light_focused = 2131689531;
		public static final int common_google_signin_btn_text_light_pressed = 2131689532;
		public static final int common_google_signin_btn_text_light = 2131689685;
	}

	public static final class styleable {
		public static final int[] LoadingImageView = new int[]{
			2130772270, 2130772271, 2130772272
		};
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_circleCrop = 2;
		public static final int[] MapAttrs = new int[]{
			2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278,
			2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284,
			2130772285, 2130772286, 2130772287, 2130772288, 2130772289, 2130772290,
			2130772291, 2130772292, 2130772293, 2130772294, 2130772295
		};
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_liteMode = 6;
		public static final int MapAttrs_uiCompass = 7;
		public static final int MapAttrs_uiRotateGestures = 8;
		public static final int MapAttrs_uiScrollGestures = 9;
		public static final int MapAttrs_uiTiltGestures = 10;
		public static final int MapAttrs_uiZoomControls = 11;
		public static final int MapAttrs_uiZoomGestures = 12;
		public static final int MapAttrs_useViewLifecycle = 13;
		public static final int MapAttrs_zOrderOnTop = 14;
		public static final int MapAttrs_uiMapToolbar = 15;
		public static final int MapAttrs_ambientEnabled = 16;
		public static final int[] SignInButton = new int[]{
			2130772338, 2130772339, 2130772340
		};
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}
}
