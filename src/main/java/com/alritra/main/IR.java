/*
 * Lists fixed int ids, grouped into nested classes named after resource kinds, so that code can
 * refer to drawables and strings by name through IR. Every field is a static final int set from a
 * literal, so the Java compiler copies the value into each class that reads it. Changing a number
 * here therefore reaches a caller only after that caller is recompiled. The fields hold int ids
 * only, not any text such as the keys their names mention.
 */
package com.alritra.main;

/**
 * Final, so no subclass can add or shadow ids; the class holds only constants and no state.
 */
public final class IR {

    /**
     * Both drawable ids start with 0x7f02 and every string id below starts with 0x7f06, so no
     * drawable constant equals any string constant.
     */
    public static final class drawable {
        /**
         * AlarmReceiver takes its notification icon from R.drawable.icon rather than from this
         * field, so changing this value does not change that icon.
         */
        public static final int icon = 0x7f020002;
        public static final int splash_alritra = 0x7f020072;
    }

    /**
     * Fields are ordered by name, with uppercase-first names before lowercase ones, not by value.
     * The alritra_ group and app_name sit outside that order, so search by name rather than by
     * position when adding or checking an entry.
     */
    public static final class string {
        /**
         * This pair takes consecutive values, 0x7f0600a6 and 0x7f0600a7, so here the clientSecret
         * id is the clientId plus one.
         */
        public static final int JRTT_clientId = 0x7f0600a6;
        public static final int JRTT_clientSecret = 0x7f0600a7;


        /**
         * The WB and TXWB triples each run in key, secret, url order: WBAPPKEY 0x7f060040 to
         * WBAPPURL 0x7f060042, then TXWBAPPKEY 0x7f060043 to TXWBAPPURL 0x7f060045.
         */
        public static final int TXWBAPPKEY = 0x7f060043;

        public static final int TXWBAPPSecret = 0x7f060044;

        public static final int TXWBAPPURL = 0x7f060045;

        /**
         * Despite the similar names, TYMLD_secretKey and TY_secretKey are distinct values,
         * 0x7f06005e and 0x7f06005f.
         */
        public static final int TYMLD_secretKey = 0x7f06005e;

        public static final int TY_secretKey = 0x7f06005f;

        public static final int WBAPPKEY = 0x7f060040;

        public static final int WBAPPSecret = 0x7f060041;

        public static final int WBAPPURL = 0x7f060042;

        public static final int WXAPPID = 0x7f06003e;

        public static final int WXAPPKEY = 0x7f06003f;

        /**
         * The YiSdkPay values go appID 0x7f0600a1, merID 0x7f0600a2, channel 0x7f0600a3, so
         * channel is listed before merID yet holds the larger id.
         */
        public static final int YiSdkPay_appID = 0x7f0600a1;

        public static final int YiSdkPay_channel = 0x7f0600a3;

        public static final int YiSdkPay_merID = 0x7f0600a2;

        public static final int aipay_appID = 0x7f06004b;

        public static final int aipay_appKey = 0x7f06004c;

        public static final int chinaMobile_appID = 0x7f06004d;

        public static final int chinaMobile_appKey = 0x7f06004e;

        public static final int chinaMobile_secretKey = 0x7f06004f;

        public static final int chinaMobile_tuyou_appID = 0x7f060050;

        public static final int chinaMobile_tuyou_appKey = 0x7f060051;

        public static final int chinaMobile_tuyou_secretKey = 0x7f060052;

        public static final int chinaUnicom_appID = 0x7f060053;

        public static final int chinaUnicom_company = 0x7f060056;

        public static final int chinaUnicom_cpid = 0x7f060055;

        public static final int chinaUnicom_gameName = 0x7f060058;

        public static final int chinaUnicom_prmCode = 0x7f060054;

        public static final int chinaUnicom_telephone = 0x7f060057;

        /**
         * These five form a run in reverse of their listed order: crashtitle 0x7f06007a, crashed
         * 0x7f06007b, report 0x7f06007c, close 0x7f06007d, clear_state 0x7f06007e.
         */
        public static final int clear_state = 0x7f06007e;

        public static final int close = 0x7f06007d;

        public static final int crashed = 0x7f06007b;

        public static final int crashtitle = 0x7f06007a;

        public static final int create_user = 0x7f0600cb;

        public static final int datacache = 0x7f060070;

        public static final int duoku_ProductKey = 0x7f060093;

        public static final int duoku_gameID = 0x7f060092;

        public static final int duoku_secret = 0x7f060094;

        public static final int feixin_appId = 0x7f060066;

        public static final int feixin_appKey = 0x7f060067;

        public static final int forceExit = 0x7f0600ac;

        /**
         * getting_log 0x7f06007f, starting_email 0x7f060080, get_log_failed 0x7f060081 and
         * noservice 0x7f060082 hold consecutive ids even though they are listed far apart.
         */
        public static final int get_log_failed = 0x7f060081;

        public static final int getting_log = 0x7f06007f;

        public static final int hello_world = 0x7f060076;

        public static final int hideLocalAccount = 0x7f0600ad;

        public static final int huaWei_appId = 0x7f060095;

        public static final int huaWei_appKey = 0x7f060096;

        public static final int huaWei_payId = 0x7f060097;

        public static final int jd_appKey = 0x7f06005d;

        public static final int laohu_URL = 0x7f060061;

        public static final int laohu_secretKey = 0x7f060060;

        public static final int lenovo_appID = 0x7f060048;

        public static final int lenovo_appKey = 0x7f060049;

        public static final int lenovodanji_appID = 0x7f06004a;

        public static final int localversion = 0x7f060079;

        public static final int menu_settings = 0x7f060077;

        public static final int momo_appKey = 0x7f060062;

        public static final int momo_appSecriet = 0x7f060063;

        public static final int mz_appId = 0x7f0600a4;

        public static final int mz_appKey = 0x7f0600a5;

        public static final int nearme_appId = 0x7f06008b;

        public static final int nearme_appKey = 0x7f06008c;

        public static final int nearme_appSecret = 0x7f06008d;

        public static final int net_error_tip = 0x7f06006f;

        public static final int newYinHe_appID = 0x7f060068;

        public static final int newYinHe_clientID = 0x7f060069;
        public static final int noservice = 0x7f060082;

        public static final int pps_appId = 0x7f06009b;
        public static final int pps_appKey = 0x7f06009c;

        public static final int protocol_url = 0x7f0600c1;

        public static final int report = 0x7f06007c;

        public static final int screen_orientation = 0x7f0600c7;

        public static final int single_login = 0x7f0600c0;
        /**
         * slogen1 to slogen4 hold 0x7f06006b to 0x7f06006e, so slogenN equals startup's value
         * 0x7f06006a plus N.
         */
        public static final int slogen1 = 0x7f06006b;
        public static final int slogen2 = 0x7f06006c;
        public static final int slogen3 = 0x7f06006d;
        public static final int slogen4 = 0x7f06006e;

        /**
         * The five sm ids run from 0x7f060071 to 0x7f060075 in the order smtop2, smbusinesscode,
         * smgamecode, smfillincode, smphonenumber, unlike their listed order.
         */
        public static final int smbusinesscode = 0x7f060072;
        public static final int smfillincode = 0x7f060074;
        public static final int smgamecode = 0x7f060073;
        public static final int smphonenumber = 0x7f060075;
        public static final int smtop2 = 0x7f060071;

        public static final int starting_email = 0x7f060080;

        public static final int startup = 0x7f06006a;

        public static final int third_with_single = 0x7f0600c4;

        public static final int title_activity_qqstart = 0x7f060078;

        /**
         * The alritra_ entries make up one contiguous id block, 0x7f0600ae to 0x7f0600cb, so adding
         * a string resource can shift ids inside it and all of them must be checked against R.
         */
        public static final int alritra_all_sdk = 0x7f0600af;

        /**
         * appId, appKey, clientId, packageName, gameName, subGameName, channelName and versionName
         * of the alritra_ group take 0x7f0600b8 to 0x7f0600bf in that order.
         */
        public static final int alritra_appId = 0x7f0600b8;

        public static final int alritra_appKey = 0x7f0600b9;

        public static final int alritra_build_number = 0x7f0600b7;

        public static final int alritra_channelName = 0x7f0600be;

        public static final int alritra_clientId = 0x7f0600ba;

        public static final int alritra_cloudId = 0x7f0600c8;

        public static final int alritra_gameId = 0x7f0600c9;

        public static final int alritra_gameName = 0x7f0600bc;

        public static final int alritra_login_lotteries = 0x7f0600ca;

        public static final int alritra_login_sdk = 0x7f0600b0;

        public static final int alritra_login_tips = 0x7f0600c5;

        public static final int alritra_main_channel = 0x7f0600b4;

        public static final int alritra_packageName = 0x7f0600bb;

        public static final int alritra_passwd_login = 0x7f0600c6;

        public static final int alritra_pay_properties = 0x7f0600c3;

        public static final int alritra_pay_sdk = 0x7f0600b2;

        public static final int alritra_product = 0x7f0600b3;

        public static final int alritra_subGameName = 0x7f0600bd;

        public static final int alritra_sub_channel = 0x7f0600b5;

        public static final int alritra_thirdLogin = 0x7f0600b1;

        /**
         * Holds 0x7f0600ae, the smallest alritra_ value, even though it is listed near the end;
         * alritra_all_sdk follows at 0x7f0600af.
         */
        public static final int alritra_third_exit = 0x7f0600ae;

        public static final int alritra_third_properties = 0x7f0600c2;

        public static final int alritra_versionName = 0x7f0600bf;

        public static final int alritra_version_number = 0x7f0600b6;

        public static final int ty_server_url = 0x7f0600ab;

        public static final int uc_appId = 0x7f060064;
        public static final int uc_cpId = 0x7f060065;

        /**
         * uc_gameId 0x7f0600aa lies far from uc_appId and uc_cpId at 0x7f060064 and 0x7f060065, so
         * the uc_ names do not form one run.
         */
        public static final int uc_gameId = 0x7f0600aa;

        public static final int uninstall_url = 0x7f060083;

        public static final int version = 0x7f06003d;

        public static final int vivo_appId = 0x7f0600a0;

        public static final int wannew_appID = 0x7f060046;

        public static final int wannew_secretKey = 0x7f060047;

        public static final int weakChinaMobile_appID = 0x7f060059;

        public static final int weakChinaMobile_appKey = 0x7f06005a;

        public static final int woStore_appID = 0x7f060084;

        public static final int woStore_channelId = 0x7f06008a;

        public static final int woStore_company = 0x7f060087;

        public static final int woStore_cpCode = 0x7f060085;

        public static final int woStore_cpId = 0x7f060086;

        public static final int woStore_gameName = 0x7f060089;

        public static final int woStore_telephone = 0x7f060088;

        public static final int xiaomi_appID = 0x7f060090;

        public static final int xiaomi_appKey = 0x7f060091;

        public static final int xiaomidanji_appID = 0x7f06008e;

        public static final int xiaomidanji_appKey = 0x7f06008f;

        public static final int youku_appId = 0x7f06009a;

        /**
         * youku_appKey 0x7f060098, youku_payKey 0x7f060099 and youku_appId 0x7f06009a: appId is
         * listed first but holds the largest of the three.
         */
        public static final int youku_appKey = 0x7f060098;

        public static final int youku_payKey = 0x7f060099;

        public static final int yy_appId = 0x7f0600a8;

        public static final int yy_appKey = 0x7f0600a9;

        public static final int yyh_appID = 0x7f06005b;

        public static final int yyh_chnid = 0x7f06005c;

        public static final int zhangyue_appId = 0x7f06009d;

        public static final int zhangyue_merId = 0x7f06009e;

        public static final int zhangyue_privateKey = 0x7f06009f;

        /**
         * Listed last but holds 0x7f06003c, the smallest string id in this class, just below
         * version at 0x7f06003d.
         */
        public static final int app_name = 0x7f06003c;

    }

    /**
     * style, attr and anim declare no constants, so a reference such as IR.style.x fails to
     * compile until a field is added.
     */
    public static final class style {
    }

    public static final class attr {
    }

    public static final class anim {
    }
}
