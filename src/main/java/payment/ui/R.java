package payment.ui;

public final class R {

    private R() {
    }  ///stops class extensions

    public static final class color {
        public static int cancel_dialog_background_color = 2131099697;
        public static int dark_overlay = 2131099713;
        public static int mid_opaque_overlay = 2131100363;
        public static int opaque_overlay = 2131100422;
        public static int semi_opaque_overlay = 2131100438;
        public static int transparent = 2131100447;
        public static int transparent_overlay = 2131100448;
        public static int white_overlay = 2131100449;

        private color() {}
    }


    public static final class drawable {
        public static int amex = 2131230839;
        public static int arrow_back = 2131230840;
        public static int back_circle = 2131230843;
        public static int black_color_cursor = 2131230844;
        public static int cb_selector_us = 2131230853;
        public static int checked_us = 2131230854;
        public static int close = 2131230855;
        public static int close_circle = 2131230856;
        public static int credit_card = 2131230876;
        public static int discover = 2131230882;
        public static int invalid_card_type = 2131230914;
        public static int master_card = 2131230927;
        public static int report = 2131230990;
        public static int toolbar_bg = 2131230992;
        public static int unchecked_us = 2131230995;
        public static int visa = 2131230996;
        public static int visa_inactive = 2131230997;

        private drawable() {}
    }

    public static final class id {
        public static int alert_dialog_container = 2131296337;
        public static int bottom_sheet = 2131296364;
        public static int es_alert_text = 2131296458;
        public static int es_back_btn = 2131296459;
        public static int es_close_btn = 2131296460;
        public static int es_close_dialog_btn = 2131296461;
        public static int es_filler_text_view = 2131296462;
        public static int es_form_cancel = 2131296463;
        public static int es_form_card_holder_name = 2131296464;
        public static int es_form_card_holder_name_error = 2131296465;
        public static int es_form_card_holder_name_label = 2131296466;
        public static int es_form_card_holder_name_layout = 2131296467;
        public static int es_form_card_number = 2131296468;
        public static int es_form_card_number_error = 2131296469;
        public static int es_form_card_number_label = 2131296470;
        public static int es_form_card_number_layout = 2131296471;
        public static int es_form_checkbox_error = 2131296472;
        public static int es_form_checkbox_info = 2131296473;
        public static int es_form_checkbox_signature = 2131296474;
        public static int es_form_exp_date = 2131296475;
        public static int es_form_exp_date_error = 2131296476;
        public static int es_form_exp_date_label = 2131296477;
        public static int es_form_exp_date_layout = 2131296478;
        public static int es_form_exp_month = 2131296479;
        public static int es_form_exp_month_layout = 2131296480;
        public static int es_form_exp_year = 2131296481;
        public static int es_form_exp_year_layout = 2131296482;
        public static int es_form_security_code = 2131296483;
        public static int es_form_security_code_error = 2131296484;
        public static int es_form_security_code_info = 2131296485;
        public static int es_form_security_code_label = 2131296486;
        public static int es_form_security_code_layout = 2131296487;
        public static int es_form_submit = 2131296488;
        public static int es_form_zip = 2131296489;
        public static int es_form_zip_error = 2131296490;
        public static int es_form_zip_label = 2131296491;
        public static int es_form_zip_layout = 2131296492;
        public static int es_header = 2131296493;
        public static int es_pay_credit_btn = 2131296494;
        public static int es_pay_echeck_btn = 2131296495;
        public static int es_pay_paypal_btn = 2131296496;
        public static int es_report_btn = 2131296497;
        public static int loading_container = 2131296568;
        public static int toolbar_v = 2131296816;
        public static int verbiage_tv = 2131296837;

        private id() {}
    }

    public static final class layout {
        public static int alert_dialog = 2131492893;
        public static int loading_dialog = 2131492920;
        public static int mobtemplate_us_layout = 2131492940;
        public static int mobtemplate_us_layout_bottomsheet = 2131492941;
        public static int mobtemplate_us_layout_update_card = 2131492942;

        private layout() {}
    }


    public static final class string {
        public static int back = 2131886117;
        public static int cancel = 2131886131;
        public static int card_holder_name = 2131886132;
        public static int card_number = 2131886133;
        public static int card_number_error = 2131886345;
        public static int card_type_tag = 2131886134;
        public static int checkbox = 2131886138;
        public static int close = 2131886140;
        public static int confirm_and_pay = 2131886162;
        public static int credit_card = 2131886166;
        public static int date_seperator = 2131886167;
        public static int echeck = 2131886169;
        public static int expiration_date = 2131886177;
        public static int expiration_date_error = 2131886346;
        public static int expiration_month = 2131886178;
        public static int expiration_year = 2131886179;
        public static int pay = 2131886315;
        public static int payment_methods = 2131886316;
        public static int paypal = 2131886317;
        public static int save = 2131886320;
        public static int security_code = 2131886325;
        public static int security_info_dismiss = 2131886326;
        public static int security_info_message = 2131886327;
        public static int security_info_title = 2131886328;
        public static int terms_content = 2131886333;
        public static int terms_negative = 2131886334;
        public static int terms_positive = 2131886335;
        public static int terms_title = 2131886336;
        public static int title_activity_uiactivtiy = 2131886337;
        public static int update_card = 2131886338;
        public static int verbiage_text = 2131886342;
        public static int verbiage_text_update = 2131886343;
        public static int zip = 2131886344;

        private string() {}
    }


    public static final class style {
        public static int CardTypeView = 2131951906;
        public static int Checkbox = 2131951910;
        public static int FormInput = 2131951911;
        public static int FormInputContentErr = 2131951912;
        public static int FormInputContentMargin = 2131951913;
        public static int FormInputContentMargin1 = 2131951914;
        public static int FormInputContentMarginTextLayout = 2131951915;
        public static int FormInputContentMarginTextLayout_EditText = 2131951916;
        public static int FormInputContentMarginTextLayout_EditText_Date = 2131951917;
        public static int FormInputContentMarginTextLayout_EditText_Number = 2131951918;
        public static int FormInputContentMarginTextLayout_EditText_Text = 2131951919;
        public static int FormInputContentMarginTextLayout_Error = 2131951920;
        public static int LoadingDialogTheme = 2131951923;
        public static int LoadingDialogThemeDark = 2131951924;
        public static int MaterialAlertDialog_rounded = 2131951945;
        public static int PaymentMethodButton = 2131951947;
        public static int Theme_Equipay_sdk = 2131952225;
        public static int Theme_mob_Template_US = 2131952305;
        public static int mob_Template_US_CancelDialog = 2131952805;

        private style() {}
    }


}
