package com.zenrodex.mypodium;

public final class R {
    public static final class anim {
        
        public static final int push_left_in = 2130968576;
        
        public static final int push_left_out = 2130968577;
        
        public static final int push_right_in = 2130968578;
        
        public static final int push_right_out = 2130968579;
        
        public static final int rotate = 2130968580;
    }
    public static final class attr {
        public static final int activeColor=2130771970;
        public static final int activeType=2130771976;
        public static final int centered=2130771973;
        public static final int clipPadding=2130771978;
        public static final int customTypeface=2130771987;
        public static final int fadeOut=2130771974;
        public static final int footerColor=2130771985;
        public static final int footerLineHeight=2130771984;
        public static final int footerTriangleHeight=2130771986;
        public static final int inactiveColor=2130771971;
        public static final int inactiveType=2130771975;
        public static final int radius=2130771972;
        public static final int selectedBold=2130771980;
        public static final int selectedColor=2130771979;
        public static final int selectedSize=2130771981;
        public static final int sidebuffer=2130771969;
        public static final int textColor=2130771982;
        public static final int textSize=2130771983;
        public static final int title=2130771968;
        public static final int titlePadding=2130771977;
    }
    public static final class color {
        
        public static final int black=2131099648;
        
        public static final int white=2131099649;
        
        public static final int transparent=2131099650;
        
        public static final int text_gray=2131099651;
        
        public static final int hint_gray=2131099652;
        
        public static final int divider=2131099653;
        
        public static final int text_blue=2131099654;
        
        public static final int login_copyright_text=2131099655;
        
        public static final int section_header_text=2131099656;
        
        public static final int section_header_text_customer=2131099657;
        
        public static final int actionbar_separator=2131099658;
        
        public static final int actionbar_title=2131099659;
        
        public static final int actionbar_background_start=2131099660;
        
        public static final int actionbar_background_end=2131099661;
        
        public static final int actionbar_background_item_pressed_start=2131099662;
        
        public static final int actionbar_background_item_pressed_end=2131099663;

        public static final int tabbar_item_enabled = 2131099664;

        public static final int tabbar_item_clicked = 2131099665;

        public static final int tabbar_item_disabled = 2131099666;
        
        public static final int progressbar_start=2131099667;
        
        public static final int progressbar_center=2131099668;
        
        public static final int progressbar_end=2131099669;
        
        public static final int tab_item_selector=2131099670;
        
        public static final int text_black_selector=2131099671;
        
        public static final int text_gray_selector_color=2131099672;
    }
    public static final class dimen {
        
        public static final int actionbar_height=2131165184;
        
        public static final int actionbar_item_width=2131165185;
    }
    public static final class string {
        
        public static final int APP_NAME=2131230720;
        
        public static final int CO_TAB_TITLE_EX=2131230721;
        
        public static final int CO_TAB_TITLE_PO=2131230722;
        
        public static final int CO_TAB_TITLE_SKU=2131230723;
        
        public static final int CO_TAB_TITLE_CONTAINER=2131230724;
        
        public static final int CO_MENU_EXIT=2131230725;
        
        public static final int CO_MENU_ABOUT=2131230726;
        
        public static final int CO_MENU_CHANGE_CUSTOMER=2131230728;
        
        public static final int CO_MENU_LOGOUT=2131230727;
        
        public static final int CO_EXIT_CONFIRM_INFO=2131230729;
        
        public static final int CO_LOGOUT_CONFIRM_TITLE=2131230730;
        
        public static final int CO_LOGOUT_CONFIRM_INFO=2131230731;
        
        public static final int CO_ACTIONBAR_ACTIVITY_NO_FOUND=2131230732;
        
        public static final int CO_PHRASE_YES=2131230733;
        
        public static final int CO_PHRASE_NO=2131230734;
        
        public static final int CO_PHRASE_OK=2131230735;
        
        public static final int CO_PHRASE_CONFIRM=2131230736;
        
        public static final int CO_PHRASE_SEARCH_RESULTS=2131230737;
        
        public static final int CO_PHRASE_TOTAL=2131230738;
        
        public static final int CO_PHRASE_ITEM=2131230739;
        
        public static final int CO_PHRASE_ITEMS=2131230740;
        
        public static final int CO_PHRASE_NO_ITEM=2131230741;
        
        public static final int CO_ALERT_NO_PERMSSION_TITLE=2131230742;
        
        public static final int CO_ALERT_NO_PERMSSION_MESSAGE1=2131230743;
        
        public static final int CO_ALERT_NO_PERMSSION_MESSAGE2=2131230744;
        
        public static final int CO_LOADINGINDICATOR_MORE=2131230745;
        
        public static final int CO_LOADINGINDICATOR_SHOW=2131230746;
        
        public static final int CO_LOADINGINDICATOR_OUT_OF=2131230747;
        
        public static final int LO_PAGE_LOGIN_INPUTALERT_TITLE=2131230753;
        
        public static final int LO_PAGE_LOGIN_BUTTON_TEXT=2131230748;
        
        public static final int LO_PAGE_LOGIN_LABEL_SAVEPASSWORD=2131230749;
        
        public static final int LO_PAGE_LOGIN_LINK_FORGET_PWD=2131230750;
        
        public static final int LO_PAGE_LOGIN_LOGINFAILALERT_TITLE=2131230751;
        
        public static final int LO_PAGE_LOGIN_LOGINFAILALERT_MESSAGE=2131230752;
        
        public static final int LO_PAGE_LOGIN_USERIDALERT_MESSAGE=2131230754;
        
        public static final int LO_PAGE_LOGIN_PASSWORDALERT_MESSAGE=2131230755;
        
        public static final int LO_PAGE_HINT_USERID=2131230756;
        
        public static final int LO_PAGE_HINT_PASSWORD=2131230757;
        
        public static final int LO_PAGE_COPYRIGHT_TEXT=2131230758;
        
        public static final int AG_PAGE_TITLE=2131230759;
        
        public static final int AB_PAGE_TITLE=2131230760;
        
        public static final int AB_MOBILE_PAGE_TITLE=2131230761;
        
        public static final int AB_LOGISTICS_PAGE_TITLE=2131230762;
        
        public static final int WELCOME_PAGE_TITLE=2131230763;
        
        public static final int CP_PAGE_TITLE=2131230764;
        
        public static final int CP_PAGE_HINT_OLD_PWD=2131230765;
        
        public static final int CP_PAGE_HINT_NEW_PWD=2131230766;
        
        public static final int CP_PAGE_HINT_RETYPE_NEW_PWD=2131230767;
        
        public static final int CP_PAGE_NOTES_ABOVE=2131230768;
        
        public static final int CP_PAGE_INPUTALERT_TITLE=2131230771;
        
        public static final int CP_PAGE_OLDALERT_MESSAGE=2131230772;
        
        public static final int CP_PAGE_NEWALERT_MESSAGE=2131230773;
        
        public static final int CP_PAGE_CONFIRMALERT_MESSAGE=2131230774;
        
        public static final int CP_PAGE_CHANGESUCCESSALERT_TITLE=2131230769;
        
        public static final int CP_PAGE_CHANGESUCCESSALERT_MESSAGE=2131230770;
        
        public static final int CP_PAGE_CHANGEFAILALERT_TITLE=2131230775;
        
        public static final int CP_PAGE_CHANGEFAILALERT_MESSAGE=2131230776;
        
        public static final int CP_PAGE_WEAKALERT_TITLE=2131230777;
        
        public static final int CP_PAGE_WEAKALERT_MESSAGE=2131230778;
        
        public static final int CP_PAGE_SHORTALERT_TITLE=2131230779;
        
        public static final int CP_PAGE_SHORTALERT_MESSAGE=2131230780;
        
        public static final int CP_PAGE_DIFFERENTALERT_TITLE=2131230781;
        
        public static final int CP_PAGE_DIFFERENTALERT_MESSAGE=2131230782;
        
        public static final int CP_PAGE_WRONGALERT_TITLE=2131230783;
        
        public static final int CP_PAGE_WRONGALERT_MESSAGE=2131230784;
        
        public static final int FP_PAGE_TITLE=2131230785;
        
        public static final int FP_PAGE_NOTES_ABOVE=2131230786;
        
        public static final int FP_PAGE_INPUTALERT_TITLE=2131230787;
        
        public static final int FP_PAGE_USERIDALERT_MESSAGE=2131230788;
        
        public static final int FP_PAGE_EMAILALERT_MESSAGE=2131230789;
        
        public static final int FP_PAGE_RESETFAILALERT_TITLE=2131230790;
        
        public static final int FP_PAGE_RESETFAILALERT_MESSAGE=2131230792;
        
        public static final int FP_PAGE_RESETSUCCESSALERT_TITLE=2131230791;
        
        public static final int FP_PAGE_RESETSUCCESSALERT_MESSAGE=2131230793;
        
        public static final int FP_PAGE_EMAILVALIDATEALERT_TITLE=2131230794;
        
        public static final int FP_PAGE_EMAILVALIDATEALERT_MESSAGE=2131230795;
        
        public static final int FP_PAGE_HINT_USERID=2131230796;
        
        public static final int FP_PAGE_HINT_EMAIL=2131230797;
        
        public static final int pull_down_refresh=2131230798;
        
        public static final int release_to_refresh=2131230799;
        
        public static final int last_update=2131230800;
        
        public static final int EX_NAV_TITLE_EXCEPTION=2131230801;
        
        public static final int EX_NAV_TITLE_FILTER=2131230802;
        
        public static final int EX_NAV_TITLE_EX_MASSAGE=2131230803;
        
        public static final int EX_NAV_TITLE_EX_REPLY=2131230804;
        
        public static final int EX_NAV_FILTERED_EXCEPTION=2131230805;
        
        public static final int EX_NAV_DIVISION=2131230806;
        
        public static final int EX_LABEL_OPEN=2131230807;
        
        public static final int EX_LABEL_UNREAD=2131230808;
        
        public static final int EX_PAGE_MESSAGE_MESSAGES=2131230809;
        
        public static final int EX_PAGE_MESSAGE_RELATED_PO=2131230810;
        
        public static final int EX_PAGE_FILTER_DIVISION=2131230811;
        
        public static final int EX_PAGE_FILTER_BUYERCODE=2131230812;
        
        public static final int EX_PAGE_FILTER_REFERENCE=2131230813;
        
        public static final int EX_PAGE_FILTER_CLEAR=2131230814;
        
        public static final int EX_PAGE_FILTER_BUTTON_CLEAR=2131230815;
        
        public static final int EX_PAGE_FILTER_ALLDIVISION=2131230816;
        
        public static final int EX_PAGE_FILTER_ENTER_BUYERCODE=2131230817;
        
        public static final int EX_PAGE_FILTER_ENTER_TEFERENCETYPE=2131230818;
        
        public static final int EX_PAGE_REPLY_CLOSE=2131230819;
        
        public static final int EX_PAGE_REPLY_TO=2131230820;
        
        public static final int EX_PAGE_REPLY_PLACEHOLDER=2131230821;
        
        public static final int EX_PAGE_REPLY_PROMPT=2131230822;
        
        public static final int EX_PAGE_REPLY_INVALID_INPUT=2131230823;
        
        public static final int EX_PAGE_REPLY_ALERT_TITLE=2131230825;
        
        public static final int EX_PAGE_REPLY_ALERT_MESSAGE=2131230824;
        
        public static final int EX_PAGE_REPLY_ALERT_SEND_SUCCESS_MESSAGE=2131230826;
        
        public static final int EX_PAGE_REPLY_ALERT_SEND_FAID_MESSAGE=2131230827;
        
        public static final int EX_PAGE_REPLY_ALERT_POSITIVE_BUTTON_TEXT=2131230828;
        
        public static final int SKU_NAV_TITLE=2131230829;
        
        public static final int SKU_NAV_TITLE_SKU=2131230830;
        
        public static final int SKU_SEARCH_TEXTFIELD_PLACEHOLDER=2131230831;
        
        public static final int SKU_DETAIL_SEGEMENT_SKU=2131230832;
        
        public static final int SKU_DETAIL_SEGEMENT_PO=2131230833;
        
        public static final int SKU_DETAIL_SEGEMENT_CONTAINER=2131230834;
        
        public static final int CNTR_MAINPAGE_TITLE=2131230835;
        
        public static final int CNTR_LISTPAGE_TITLE=2131230836;
        
        public static final int CNTR_PORTPAGE_TITLE=2131230837;
        
        public static final int CNTR_INPUTALERT_TITLE=2131230838;
        
        public static final int CNTR_DATEINPUTALERT_MESSAGE=2131230839;
        
        public static final int CNTR_CRITERIAINPUTALERT_MESSAGE=2131230840;
        
        public static final int CNTR_SEARCH_PAGE_NO_RESULT_ALERTVIEW_TITLE=2131230841;
        
        public static final int CNTR_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG=2131230842;
        
        public static final int CNTR_SEARCH_PORT_TEXTFIELD_PLACEHOLDER=2131230843;
        
        public static final int CNTR_CELL_HINT_I=2131230844;
        
        public static final int CNTR_CELL_HINT_II=2131230845;
        
        public static final int CNTR_CELL_HINT_III=2131230846;
        
        public static final int CNTR_CELL_HINT_IIII=2131230847;
        
        public static final int CNTR_CELL_HINT_V=2131230848;
        
        public static final int CNTR_CELL_PLACEHOLDER_I=2131230849;
        
        public static final int CNTR_CELL_PLACEHOLDER_II=2131230850;
        
        public static final int CNTR_CELL_ALL_PORTS=2131230851;
        
        public static final int CNTR_DETAILPAGE_TABLEVIEW_HEADER0=2131230855;
        
        public static final int CNTR_DETAILPAGE_TABLEVIEW_HEADER1=2131230856;
        
        public static final int CNTR_DETAILPAGE_TABLEVIEW_HEADER2=2131230857;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER0=2131230858;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER1=2131230859;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER2=2131230860;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER3=2131230861;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER4=2131230862;
        
        public static final int CNTR_DETAILPAGE_MILESTONE_HEADER5=2131230863;
        
        public static final int CNTR_DETAILPAGE_INFORMATION_HEADER0=2131230864;
        
        public static final int CNTR_DETAILPAGE_INFORMATION_HEADER1=2131230865;
        
        public static final int CNTR_UPDATE_ALERT_TITLE=2131230852;
        
        public static final int CNTR_UPDATE_SUCCESS_ALERT_MESSAGE=2131230853;
        
        public static final int CNTR_UPDATE_FAIL_ALERT_MESSAGE=2131230854;
        
        public static final int PO_SEARCH_PAGE_TITLE=2131230881;
        
        public static final int PO_SEARCH_PAGE_NO_INPUT_ALERTVIEW_TITLE=2131230879;
        
        public static final int PO_SEARCH_PAGE_NO_INPUT_ALERTVIEW_MESSAGE=2131230880;
        
        public static final int PO_SEARCH_PAGE_NO_RESULT_ALERTVIEW_TITLE=2131230882;
        
        public static final int PO_SEARCH_PAGE_NO_RESULT_ALERTVIEW_MSG=2131230883;
        
        public static final int PO_SEARCH_PAGE_FOOTER_MESSAGE=2131230878;
        
        public static final int PO_TEXTFIELD_FOR_PONO_PLACEHOLDER=2131230872;
        
        public static final int PO_TEXTFIELD_FOR_DEPARTMENT_PLACEHOLDER=2131230873;
        
        public static final int PO_TEXTFIELD_FOR_DIVISION_PLACEHOLDER=2131230874;
        
        public static final int PO_TEXTFIELD_FOR_EVENT_PLACEHOLDER=2131230875;
        
        public static final int PO_TEXTFIELD_FOR_BUYER_PLACEHOLDER=2131230876;
        
        public static final int PO_TEXTFIELD_FOR_VENDOR_PLACEHOLDER=2131230877;
        
        public static final int PO_EDITFIELD_FOR_PONO_PLACEHOLDER=2131230866;
        
        public static final int PO_EDITFIELD_FOR_DEPARTMENT_PLACEHOLDER=2131230867;
        
        public static final int PO_EDITFIELD_FOR_DIVISION_PLACEHOLDER=2131230868;
        
        public static final int PO_EDITFIELD_FOR_EVENT_PLACEHOLDER=2131230869;
        
        public static final int PO_EDITFIELD_FOR_BUYER_PLACEHOLDER=2131230870;
        
        public static final int PO_EDITFIELD_FOR_VENDOR_PLACEHOLDER=2131230871;
        
        public static final int PO_SHIPEMNT_DETAIL_CONTAINER_LABLE=2131230885;
        
        public static final int PO_LISTDETAILMESSAGE_PAGE_SEGMENT_HEADER=2131230886;
        
        public static final int PO_LISTDETAILMESSAGE_PAGE_SEGMENT_GENERAL=2131230887;
        
        public static final int PO_LISTDETAILMESSAGE_PAGE_SEGMENT_ITEM=2131230888;
        
        public static final int PO_LISTDETAILMESSAGE_PAGE_SEGMENT_SHIPMENT=2131230889;
        
        public static final int PO_LISTDETAILMESSAGE_PAGE_SEGMENT_NOTES=2131230890;
        
        public static final int PO_PAGE_NOTES_REPLY_MAIL_INVALID_INPUT=2131230891;
        
        public static final int PO_PAGE_NOTES_REPLY_MASSAGE_ALERT_MESSAGE=2131230892;
        
        public static final int PO_PAGE_REPLY_ALERT_TITLE=2131230893;
        
        public static final int PO_PAGE_REPLY_ALERT_SEND_SUCCESS_MESSAGE=2131230894;
        
        public static final int PO_PAGE_REPLY_ALERT_SEND_FAID_MESSAGE=2131230895;
        
        public static final int PO_PAGE_REPLY_TITLE=2131230884;
        
        public static final int PO_PAGE_REPLY_TO=2131230896;
        
        public static final int PO_PAGE_REPLY_PLACEHOLDER=2131230897;
        
        public static final int PO_PAGE_REPLY_PROMPT=2131230898;
        
        public static final int PO_PAGE_SHIPMENTLABEL=2131230899;
        
        public static final int CU_PAGE_TITLE=2131230900;
        
        public static final int CU_PHRASE_ALL=2131230901;
    }
    public static final class style {
        
        public static final int ActionBar=2131296256;
        
        public static final int ActionBarItem=2131296257;
        
        public static final int ActionBarHomeItem=2131296258;
        
        public static final int ActionBarHomeLogo=2131296259;
        
        public static final int ActionBarProgressBar=2131296260;
        
        public static final int Common_Tab_RadioButton=2131296261;
        
        public static final int Common_Tab_RadioGroup=2131296262;
        
        public static final int Common_ButtonStyle=2131296263;
        
        public static final int Search_Criteria_ScrollView=2131296264;
        
        public static final int Search_Criteria_RelativeLayout=2131296265;
        
        public static final int Search_Criteria_TextView=2131296266;
        
        public static final int Search_Criteria_EditText=2131296267;
        
        public static final int Search_Criteria_button=2131296268;
        
        public static final int Search_Criteria_FooterImageView=2131296269;
        
        public static final int Search_Criteria_FooterTextView=2131296270;
        
        public static final int Common_Textview_Resultcount=2131296271;
        
        public static final int Common_Divider=2131296272;
        
        public static final int Common_ListView=2131296273;
        
        public static final int Common_ListView_Cell_Layout=2131296274;
        
        public static final int Common_ListView_Cell_Simple_Layout=2131296275;
        
        public static final int Common_ListView_Cell_No_Padding_Layout=2131296276;
        
        public static final int Common_ListView_Cell_Title=2131296277;
        
        public static final int Common_ListView_Cell_Detail=2131296278;
        
        public static final int Common_ListView_Cell_Image=2131296279;
        
        public static final int Common_Segment_Button_Group=2131296280;
        
        public static final int Common_Segment_Button=2131296281;
        
        public static final int Theme_White=2131296295;
        
        public static final int Theme_Splash=2131296296;
        
        public static final int Login_RelativeLayout=2131296282;
        
        public static final int Login_Title_Above=2131296283;
        
        public static final int Login_Input_Button=2131296284;
        
        public static final int Login_Input_EditText=2131296285;
        
        public static final int Login_Title_Bottom=2131296286;
        
        public static final int Customer_ListView_Cell_Title=2131296287;
        
        public static final int Divsion_ListView_Cell_Layout=2131296288;
        
        public static final int Divsion_ListView_Cell_Title=2131296289;
        
        public static final int Exception_Cell_Textview_Title=2131296290;
        
        public static final int Exception_Cell_Textview_SubTitle=2131296291;
        
        public static final int Exception_Cell_Textview_UpdateBy=2131296292;
        
        public static final int Exception_Clear_ButtonStyle=2131296293;
        
        public static final int PO_Shipment_List_Remark_TextStyle=2131296294;
    }
    public static final class drawable {
        
        public static final int action_bar=2130837504;
        
        public static final int actionbar_back_indicator=2130837505;
        
        public static final int actionbar_background=2130837506;
        
        public static final int actionbar_btn=2130837507;
        
        public static final int actionbar_btn_normal=2130837508;
        
        public static final int actionbar_btn_pressed=2130837509;
        
        public static final int bg=2130837510;
        
        public static final int btn_bg_blue=2130837511;
        
        public static final int btn_bg_blue_clicked=2130837512;
        
        public static final int btn_bg_login=2130837513;
        
        public static final int btn_bg_login_clicked=2130837514;
        
        public static final int clearbutton=2130837515;
        
        public static final int costum_progress_bar=2130837516;
        
        public static final int delete=2130837517;
        
        public static final int delete_clicked=2130837518;
        
        public static final int drawable_tab_container=2130837519;
        
        public static final int drawable_tab_exception=2130837520;
        
        public static final int drawable_tab_po=2130837521;
        
        public static final int drawable_tab_sku=2130837522;
        
        public static final int ic_add=2130837523;
        
        public static final int ic_checked=2130837524;
        
        public static final int ic_done=2130837525;
        
        public static final int ic_filter=2130837526;
        
        public static final int ic_filtered=2130837527;
        
        public static final int ic_info=2130837528;
        
        public static final int ic_launcher=2130837529;
        
        public static final int ic_menu_about=2130837530;
        
        public static final int ic_menu_change_customer=2130837531;
        
        public static final int ic_menu_exit=2130837532;
        
        public static final int ic_menu_logout=2130837533;
        
        public static final int ic_reply=2130837534;
        
        public static final int ic_search=2130837535;
        
        public static final int ic_submit=2130837536;
        
        public static final int ic_unread=2130837537;
        
        public static final int ic_welcome_close=2130837538;
        
        public static final int img_arrow_below=2130837539;
        
        public static final int img_arrow_push=2130837540;
        
        public static final int img_arrow_right=2130837541;
        
        public static final int img_launch=2130837542;
        
        public static final int img_rb_selected=2130837543;
        
        public static final int img_rb_unselected=2130837544;
        
        public static final int list_cell_background=2130837545;
        
        public static final int list_cell_bottom_background=2130837546;
        
        public static final int list_cell_right_arrow_selector=2130837547;
        
        public static final int list_cell_single_background=2130837548;
        
        public static final int list_cell_top_background=2130837549;
        
        public static final int list_cell_tranparent_background=2130837550;
        
        public static final int loginbutton=2130837551;
        
        public static final int logo_oll_mypodium=2130837552;
        
        public static final int radio_button_selector=2130837553;
        
        public static final int round_edit_selector=2130837554;
        
        public static final int search_bar_bg=2130837555;
        
        public static final int search_delete_background=2130837556;
        
        public static final int section_header_background=2130837557;
        
        public static final int tab_bar_bg=2130837558;
        
        public static final int tab_icon_container=2130837559;
        
        public static final int tab_icon_container_disabled=2130837560;
        
        public static final int tab_icon_container_selected=2130837561;
        
        public static final int tab_icon_exception=2130837562;
        
        public static final int tab_icon_exception_disabled=2130837563;
        
        public static final int tab_icon_exception_selected=2130837564;
        
        public static final int tab_icon_po=2130837565;
        
        public static final int tab_icon_po_disabled=2130837566;
        
        public static final int tab_icon_po_selected=2130837567;
        
        public static final int tab_icon_sku=2130837568;
        
        public static final int tab_icon_sku_disabled=2130837569;
        
        public static final int tab_icon_sku_selected=2130837570;
        
        public static final int tab_seleted_bg=2130837571;
        
        public static final int tv_4corner=2130837572;
        
        public static final int tv_4corner_chicked=2130837573;
        
        public static final int tv_bg_below=2130837574;
        
        public static final int tv_bg_below_chicked=2130837575;
        
        public static final int tv_bg_mid=2130837576;
        
        public static final int tv_bg_mid_chicked=2130837577;
        
        public static final int tv_too_up=2130837578;
        
        public static final int tv_too_up_chicked=2130837579;
    }
    public static final class id {
        
        public static final int stroke=2131034112;
        
        public static final int fill=2131034113;
        
        public static final int button_sku_detail=2131034114;
        
        public static final int button_sku_po=2131034115;
        
        public static final int button_sku_container=2131034116;
        
        public static final int actionbar=2131034117;
        
        public static final int logistics_webView=2131034118;
        
        public static final int mobile_webView=2131034119;
        
        public static final int screen=2131034120;
        
        public static final int actionbar_home=2131034121;
        
        public static final int actionbar_home_logo=2131034122;
        
        public static final int actionbar_home_bg=2131034123;
        
        public static final int actionbar_home_btn=2131034124;
        
        public static final int actionbar_home_is_back=2131034125;
        
        public static final int actionbar_actions=2131034126;
        
        public static final int actionbar_progress=2131034127;
        
        public static final int actionbar_title=2131034128;
        
        public static final int actionbar_right_logo=2131034129;
        
        public static final int actionbar_item=2131034130;
        
        public static final int Agreement_webView=2131034131;
        
        public static final int oldpassword=2131034134;
        
        public static final int btnOldPwd=2131034133;
        
        public static final int txtNotes=2131034132;
        
        public static final int newpassword=2131034136;
        
        public static final int btnNewPwd=2131034135;
        
        public static final int repwd=2131034138;
        
        public static final int btnRetypePwd=2131034137;
        
        public static final int txtRemarks1=2131034139;
        
        public static final int txtRemarks2=2131034140;
        
        public static final int txtRemarks3=2131034141;
        
        public static final int txtRemarks4=2131034142;
        
        public static final int txtRemarks5=2131034143;
        
        public static final int Image=2131034144;
        
        public static final int Title=2131034145;
        
        public static final int Detail=2131034146;
        
        public static final int divider=2131034147;
        
        public static final int ItemImage=2131034148;
        
        public static final int ItemValue=2131034149;
        
        public static final int list_container_detail_milestones=2131034150;
        
        public static final int container_detail_datepicker=2131034151;
        
        public static final int container_detail_timepicker=2131034152;
        
        public static final int container_detail_list_blnovalue=2131034153;
        
        public static final int container_detail_section_header_title=2131034154;
        
        public static final int container_detail_listitem_relativelayout=2131034155;
        
        public static final int container_detail_listitem_Label=2131034156;
        
        public static final int container_detail_listitem_Value=2131034157;
        
        public static final int container_detail_listitem_edittext=2131034158;
        
        public static final int container_detail_listitem_moreimg=2131034159;
        
        public static final int container_count=2131034160;
        
        public static final int containerList=2131034161;
        
        public static final int scrollview=2131034162;
        
        public static final int btn_carrier=2131034163;
        
        public static final int Cntr=2131034164;
        
        public static final int editCntr=2131034165;
        
        public static final int btn_origin=2131034166;
        
        public static final int BL=2131034167;
        
        public static final int editBL=2131034168;
        
        public static final int DischargePortLable=2131034170;
        
        public static final int dischargeportBtn=2131034169;
        
        public static final int DischargePortText=2131034171;
        
        public static final int fromDateLable=2131034173;
        
        public static final int fromDateBtn=2131034172;
        
        public static final int fromDateText=2131034174;
        
        public static final int toDateLable=2131034176;
        
        public static final int toDateBtn=2131034175;
        
        public static final int toDateText=2131034177;
        
        public static final int remarkContainerImage=2131034178;
        
        public static final int remarkContainerText=2131034179;
        
        public static final int container_search_datepicker=2131034180;
        
        public static final int search_bar_sku=2131034181;
        
        public static final int list_port=2131034182;
        
        public static final int btn_division=2131034183;
        
        public static final int tv_division=2131034184;
        
        public static final int show_division=2131034185;
        
        public static final int btn_reference=2131034189;
        
        public static final int tv_reference=2131034190;
        
        public static final int show_reference=2131034191;
        
        public static final int btn_buyercode=2131034186;
        
        public static final int tv_buyercode=2131034187;
        
        public static final int et_buyercode=2131034188;
        
        public static final int table_clear=2131034192;
        
        public static final int btn_clear=2131034194;
        
        public static final int tv_clear=2131034193;
        
        public static final int divisionList=2131034195;
        
        public static final int exceptionlistView=2131034197;
        
        public static final int textView_readCount=2131034196;
        
        public static final int unreadImageLayout=2131034198;
        
        public static final int unreadImage=2131034199;
        
        public static final int exceptionTitle=2131034200;
        
        public static final int exceptionSubTitle=2131034201;
        
        public static final int exceptionUpdatedBy=2131034202;
        
        public static final int layout=2131034283;
        
        public static final int segmented_radio_group=2131034203;
        
        public static final int button_exception_detail=2131034204;
        
        public static final int button_exception_po=2131034205;
        
        public static final int exception_message_item=2131034209;
        
        public static final int exception_message_titleString=2131034206;
        
        public static final int exception_message_line1=2131034207;
        
        public static final int listview_message_list=2131034208;
        
        public static final int exception_message_title=2131034211;
        
        public static final int exception_message_subtitle=2131034212;
        
        public static final int exception_message_to=2131034214;
        
        public static final int exception_to=2131034213;
        
        public static final int listview_po_list=2131034210;
        
        public static final int exception_po_title=2131034220;
        
        public static final int exception_po_subtitle=2131034221;
        
        public static final int exception_line1=2131034215;
        
        public static final int exception_close=2131034216;
        
        public static final int exception_message_checkbox=2131034217;
        
        public static final int exception_line2=2131034218;
        
        public static final int exception_message_editText=2131034219;
        
        public static final int showDetailPo=2131034222;
        
        public static final int btnUserID=2131034223;
        
        public static final int txtUserID=2131034224;
        
        public static final int btnEmail=2131034225;
        
        public static final int txtEmail=2131034226;
        
        public static final int btnPassword=2131034234;
        
        public static final int password=2131034235;
        
        public static final int btnSavePassword=2131034236;
        
        public static final int to=2131034261;
        
        public static final int emails=2131034262;
        
        public static final int line1=2131034263;
        
        public static final int message=2131034264;
        
        public static final int poNoBtn=2131034265;
        
        public static final int editTextpoNo=2131034267;
        
        public static final int departmentBtn=2131034268;
        
        public static final int editTextDepartment=2131034270;
        
        public static final int PONo=2131034266;
        
        public static final int divisionBtn=2131034272;
        
        public static final int Department=2131034269;
        
        public static final int editTextDivision=2131034274;
        
        public static final int Division=2131034273;
        
        public static final int editTextEventCode=2131034275;
        
        public static final int EventCode=2131034276;
        
        public static final int editTextBuyerCode=2131034277;
        
        public static final int BuyerCode=2131034271;
        
        public static final int editTextVendor=2131034278;
        
        public static final int Vendor=2131034279;
        
        public static final int remarkPOImage=2131034280;
        
        public static final int remarkPOText=2131034281;
        
        public static final int poShipmentDetailList=2131034282;
        
        public static final int layout_top=2131034231;
        
        public static final int layout_logo=2131034232;
        
        public static final int userid=2131034233;
        
        public static final int cbxSavePassword=2131034238;
        
        public static final int txtSavePassword=2131034237;
        
        public static final int forgetlink=2131034239;
        
        public static final int loginbutton=2131034240;
        
        public static final int txtHomePage=2131034241;
        
        public static final int moreList=2131034242;
        
        public static final int poItemDetailList=2131034243;
        
        public static final int middleView=2131034245;
        
        public static final int poList=2131034246;
        
        public static final int polist_count=2131034244;
        
        public static final int segment_po=2131034247;
        
        public static final int button_po_header=2131034248;
        
        public static final int button_po_general=2131034249;
        
        public static final int button_po_item=2131034250;
        
        public static final int button_po_shipment=2131034251;
        
        public static final int button_po_notes=2131034252;
        
        public static final int header_listview=2131034253;
        
        public static final int general_listview=2131034254;
        
        public static final int item_listview=2131034256;
        
        public static final int shipment_listview=2131034258;
        
        public static final int notes_listview=2131034259;
        
        public static final int text_mark=2131034260;
        
        public static final int shipment_total_item=2131034257;
        
        public static final int item_total_item=2131034255;
        
        public static final int po_total_item=2131034304;
        
        public static final int po_listview=2131034305;
        
        public static final int container_total_item=2131034306;
        
        public static final int container_listview=2131034307;
        
        public static final int list_sku=2131034309;
        
        public static final int radiogroup=2131034310;
        
        public static final int rd_exception=2131034311;
        
        public static final int rd_po=2131034312;
        
        public static final int rd_sku=2131034313;
        
        public static final int rd_container=2131034314;
        
        public static final int welcome_webView=2131034315;
        
        public static final int change_customer=2131034317;
        
        public static final int exit=2131034316;
        
        public static final int logout=2131034318;
        
        public static final int about=2131034319;
        
        public static final int search_bar_txt_search=2131034293;
        
        public static final int search_bar_btn_delete=2131034294;
        
        public static final int atozlist=2131034296;
        
        public static final int cardsListRowF=2131034297;
        
        public static final int programsList=2131034295;
        
        public static final int programName=2131034298;
        
        public static final int list_sku_cntr_detail=2131034301;
        
        public static final int txt_sku_detail_title=2131034300;
        
        public static final int ItemCheckBox=2131034299;
        
        public static final int segment_sku=2131034302;
        
        public static final int sku_listview=2131034303;
        
        public static final int ItemTitle=2131034284;
        
        public static final int ItemDetail=2131034285;
        
        public static final int section_header_title=2131034286;
        
        public static final int txt_sku_count=2131034308;
        
        public static final int refreshable_list_header=2131034287;
        
        public static final int img_Arrow_Push=2131034288;
        
        public static final int refreshable_list_progress=2131034289;
        
        public static final int refreshable_list_text=2131034290;
        
        public static final int refreshable_list_time=2131034291;
        
        public static final int headerDivider=2131034292;
        
        public static final int load_more_footer=2131034227;
        
        public static final int top_line=2131034228;
        
        public static final int load_more_progressBar=2131034230;
        
        public static final int load_more_lab_view=2131034229;
    }
    public static final class menu {
        public static final int menu_about = 2131361792;
        public static final int menu_common = 2131361793;
        public static final int menu_customer = 2131361794;
        public static final int menu_login = 2131361795;
    }
    public static final class layout {
        public static final int about_mobile_webview = 2130903041;
        public static final int actionbar = 2130903042;
        public static final int tab = 2130903091;
        public static final int actionbar_item = 2130903043;
        public static final int about_logistics_webview = 2130903040;
        public static final int agreement = 2130903044;
        public static final int change_password = 2130903045;
        public static final int container_detail = 2130903049;
        public static final int container_detail_horizonaldatetime = 2130903050;
        public static final int container_detail_list_blno = 2130903051;
        public static final int container_detail_list_header = 2130903052;
        public static final int container_detail_list_item = 2130903053;
        public static final int container_detail_verticaldatetime = 2130903054;
        public static final int container_search = 2130903056;
        public static final int container_search_datepicker = 2130903057;
        public static final int container_select_port = 2130903058;
        public static final int common_simple_list_item = 2130903048;
        public static final int select_division = 2130903086;
        public static final int select_division_list_item = 2130903087;
        public static final int exception_list = 2130903061;
        public static final int exception_list_cell = 2130903062;
        public static final int exception_message_list = 2130903063;
        public static final int exception_message_list_cell = 2130903064;
        public static final int exception_message_reply = 2130903065;
        public static final int exception_po_list_cell = 2130903066;
        public static final int exception_filter = 2130903059;
        public static final int exception_filter_division = 2130903060;
        public static final int forget_password = 2130903067;
        public static final int login = 2130903069;
        public static final int more = 2130903070;
        public static final int po_item_detail = 2130903071;
        public static final int po_list = 2130903072;
        public static final int po_list_detail = 2130903073;
        public static final int po_notes_reply = 2130903074;
        public static final int po_search = 2130903075;
        public static final int po_shipment_detail = 2130903076;
        public static final int po_shipment_detail_list_item = 2130903078;
        public static final int po_shipment_detail_section_header = 2130903079;
        public static final int po_shipment_detail_cntr_list_item = 2130903077;
        public static final int search_bar = 2130903081;
        public static final int select_customer = 2130903082;
        public static final int select_customer_list_item = 2130903083;
        public static final int select_customer_nothing_found = 2130903084;
        public static final int select_customer_section_header = 2130903085;
        public static final int container_list = 2130903055;
        public static final int sku_container_detail = 2130903088;
        public static final int sku_detail = 2130903089;
        public static final int sku_search = 2130903090;
        public static final int tab_content = 2130903092;
        public static final int tabhost = 2130903093;
        public static final int welcome_logo = 2130903094;
        public static final int welcome_webview = 2130903095;
        public static final int refreshable_list_header = 2130903080;
        public static final int common_listview_item = 2130903046;
        public static final int load_more_footer = 2130903068;
        public static final int common_listview_with_divider_item = 2130903047;
    }
    public static final class styleable {
        public static final int ActionBar_title = 0;
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 6;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int HelloGallery_android_galleryItemBackground = 0;
        public static final int TitleFlowIndicator_clipPadding = 1;
        public static final int TitleFlowIndicator_customTypeface = 10;
        public static final int TitleFlowIndicator_footerColor = 8;
        public static final int TitleFlowIndicator_footerLineHeight = 7;
        public static final int TitleFlowIndicator_footerTriangleHeight = 9;
        public static final int TitleFlowIndicator_selectedBold = 3;
        public static final int TitleFlowIndicator_selectedColor = 2;
        public static final int TitleFlowIndicator_selectedSize = 4;
        public static final int TitleFlowIndicator_textColor = 5;
        public static final int TitleFlowIndicator_textSize = 6;
        public static final int TitleFlowIndicator_titlePadding = 0;
        public static final int ViewFlow_sidebuffer = 0;
        public static final int[] ActionBar = {2130771968};
        public static final int[] CircleFlowIndicator = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
                2130771975, 2130771976};
        public static final int[] HelloGallery = {16842828};
        public static final int[] TitleFlowIndicator = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987};
        public static final int[] ViewFlow = {2130771969};
    }
    public static final class tab {
        public static final int content = 2131427328;
    }
}
