/*
 * Parses a client id string of the form
 * sys_version_loginType.payType.special.mainChannel.subChannel into separate fields and exposes a
 * large set of channel and service identifiers as string constants. The constructor stores the raw
 * id and runs parse once, which fills sys, version, the two name arrays and the three channel
 * fields. Malformed input is only logged, so some or all parsed fields stay null and callers must
 * check them. The setters change single fields and never re-run parse, so the fields can drift
 * apart from clientId after construction.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.util.SDKLog;

public class AlriTraClientID {

    /**
     * Channel and service identifiers are kept as plain strings, and letter case matters in any
     * equals check: GETUI holds "GETUI" while GeTuiSdk holds "getui", so the two never compare
     * equal.
     */
    public static final String YDJD = "YDJD";// 移动基地
    public static final String YDJDMain = "YDJDMain";// 移动基地主版
    public static final String YDJDDanji = "YDJDDanji";//移动基地单机
    public static final String MaoPao = "maopao";//猫泡
    public static final String ledou = "ledou";//乐逗
    public static final String bdgame = "bdgame";//百度游戏
    public static final String eoe = "eoe";//eoe
    public static final String hejiaoyu = "hejiaoyu";//和教育
    public static final String weakChinaMobile = "weakChinaMobile";

    public static final String Meizu = "meizu";//魅族
    public static final String MeizuDanji = "meizudj";//魅族单机
    public static final String QTLD = "qtld";
    public static final String GETUI = "GETUI";// 个推
    public static final String Weixin = "weixin";// 微信
    public static final String WeixinPay = "weixinPay";// 微信支付
    public static final String EFT = "EFT";
    public static final String iappay = "iappay";//爱贝支付
    public static final String YYduowan = "yyduowan";//YY多玩
    public static final String DouMeng = "doumeng";// 斗梦平台
    public static final String JinLi = "jinli";// 金立
    public static final String JinLiOnline = "jinlionline";// 金立网游
    /**
     * A Java identifier cannot start with a digit, so values such as "360", "57k" or "4399" sit
     * behind names that start with a letter or a word.
     */
    public static final String qihoo = "360";// 360
    public static final String qihoodj = "360dj";// 360单机
    public static final String qihoosy = "360sy";// 360
    public static final String uc = "uc";// UC
    public static final String ucdj = "ucdanji";// UC单机
    public static final String letv = "letv";// 乐视
    public static final String dianyou = "dianyou";// 点游
    /**
     * Holds the same value as weakChinaMobile, so a comparison against either constant matches the
     * same id.
     */
    public static final String ydmm = "weakChinaMobile";// 移动MM
    public static final String smspay = "SMSPay";// 短信支付
    public static final String htc = "htc";// HTC
    public static final String mi = "mi";// 小米渠道
    public static final String midas = "Midas";// 米大师SDK
    public static final String unionpay = "unionpay";// 银联支付
    public static final String jinri = "jinri";//今日头条
    public static final String mumayi = "mumayi";//木蚂蚁
    public static final String muzhiwan = "muzhiwan";//拇指玩
    public static final String jiuxiu = "9xiu";// 9秀
    public static final String tyAccount = "tyAccount";// 账号登录
    public static final String tyCard = "tyCard";
    public static final String tyGuest = "tyGuest";// 游客登录
    public static final String tyGuestPro = "tyGuestPro";
    public static final String tyOneKey = "tyOneKey";// 一键登录
    public static final String tyFloatWin = "tyFloatWin";// 悬浮窗
    public static final String googlePlay = "googleplay";// google play 支付
    public static final String ysdk = "ysdk";// 腾讯YSDK
    public static final String ysdkqq = "ysdk_qq";// 腾讯YSDK QQ
    public static final String ysdk841 = "ysdk841";// 腾讯YSDK
    public static final String oppoad = "oppoad";//OPPO广告
    public static final String oppopush = "oppopush";//OPPO推送
    public static final String nearme = "nearme";//OPPO计费
    public static final String anzhi = "anzhi";//安智
    public static final String yunos = "yunos";//阿里云
    public static final String vivo = "vivo";//vivo平台
    public static final String zhuoyi = "zhuoyi";//卓易
    public static final String mipush = "mipush";//小米推送
    public static final String vivounion4240 = "vivounion4240";//vivo计费
    public static final String vivoad = "vivoad";//vivo广告
    public static final String sogou = "sogou";//搜狗
    public static final String GeTuiSdk = "getui";//个推
    public static final String xgpush = "xgpush";//信鸽推送
    public static final String baidupush = "baidupush";//百度推送
    public static final String upush = "upush";
    public static final String jrttAppLog = "jrttAppLog";//今日头条客户端日志
    public static final String baiduad = "baiduad";//百度广告
    public static final String jpush = "jpush";//JPush
    public static final String adjustad = "adjustad";//adjustad第三方
    public static final String m57k = "57k";//57k第三方
    public static final String jusdk = "jusdk";
    public static final String lianzhong = "lianzhong";//联众
    public static final String lianzhongOppo = "lianzhongOppo";//联众OPPO渠道
    public static final String lianzhongVivo = "lianzhongVivo";//联众Vivo渠道
    public static final String lizi = "lizi";
    public static final String m16wifi = "16wifi";
    public static final String tencentad = "tencentad";//腾讯广告SDK
    public static final String m4399wy = "4399wy";//4399联运渠道
    public static final String GeFuSdk = "gefusdk";
    public static final String huabeidianhua = "huabeidianhua";//华北电话卡计费
    public static final String baiduloc = "baiduloc";//百度定位
    public static final String wandoujiadanji = "wandoujiadanji";//豌豆荚SDK单机模式
    public static final String migu = "migu";//咪咕
    public static final String migupay = "migupay";//咪咕计费

    /**
     * The value is the bare digit string "233", while the name adds a letter prefix.
     */
    public static final String ly233 = "233";//233渠道


    public static final String yiwan = "yiwan";//逸玩
    public static final String yisdkpay = "yisdkpay";//逸玩接入计费
    public static final String yisdkpay4 = "yisdkpay4";//逸玩接入计费

    public static final String pyw = "pyw";
    public static final String jinwan = "jinwan";//金玩
    public static final String kuaiwan = "kuaiwan";//快玩
    public static final String yingyonghuioff = "yingyonghuioff";//应用汇线下
    public static final String papa = "papa";//啪啪
    public static final String aigame = "aigame";
    public static final String changba = "changba";//唱吧
    public static final String momo = "momo";//陌陌
    public static final String lenovo = "lenovo";//联想
    public static final String lenovodj = "lenovodj";//联想单机
    public static final String midanji = "midanji";  //小米单机
    public static final String midanji_alipay = "mi_alipay";  //小米支付宝支付
    public static final String midanji_weixin = "mi_weixin";  //小米微信支付
    public static final String sanxing = "sanxing";  //三星
    public static final String huaWei = "huawei";  //华为
    public static final String huaweidj = "huaweidj";  //华为单机
    public static final String kuyumore = "kuyumore"; //酷娱渠道
    public static final String m4399 = "4399";//4399
    public static final String pps = "pps"; //pps渠道
    public static final String douyu = "douyu"; //斗鱼渠道
    public static final String chuchu = "chuchu"; //初初渠道
    public static final String mzwonline = "mzwonline"; //拇指玩网游
    public static final String duoku = "duoku"; //多酷
    public static final String huiyou = "huiyou";
    public static final String kugou = "kugou"; //酷狗
    public static final String liebao = "liebao"; //猎豹
    public static final String ppzhushou = "ppzhushou"; //PP助手
    public static final String wannew = "wannew";
    public static final String youku = "youku"; //优酷
    public static final String zhangyue = "zhangyue"; //掌阅
    public static final String woStore = "woStore"; //沃商店
    public static final String woyouxintong = "woyouxintong";

    public static final String alipay = "alipay"; //支付宝支付
    public static final String alipayFree = "alipayFree";
    public static final String alipayweb = "alipayweb"; //支付宝H5支付
    public static final String weixinWap = "weixinWap"; //微信H5支付
    public static final String weixinPap = "weixinPap";
    public static final String weixinShare = "weixinShare"; //微信分享
    public static final String weixinWeile = "weixinWeile";
    public static final String weixinCode = "wxcode";
    public static final String apkplug = "apkplug"; //apkplug插件


    public static final String wifikey = "wifikey";//wifikey平台渠道
    public static final String JinRiTouTiao = "jinritoutiao";//今日头条平台渠道
    public static final String miguqipai = "miguqipai";//咪咕棋牌计费渠道
    public static final String nubia = "nubia";//努比亚支付
    public static final String gameService = "gameService";//游戏服务
    public static final String coolpad = "coolpad";//酷派
    public static final String facebook = "facebook";//facebook
    public static final String dingding = "dingdingShare";
    public static final String kuaishouAppLog = "kuaishouAppLog";//快手客户端日志
    public static final String ysdkwx = "ysdk_wx";//应用宝微信登陆
    public static final String meitu = "meitu";//美图
    public static final String jd = "jd";//京东


    /**
     * The first dotted section split on commas, so a section of "tyGuest,weixin" gives two names;
     * stays null if parse rejects the id.
     */
    String[] loginType; // 登录支持渠道名
    String[] payType;//支付支持渠道名
    /**
     * The three single-string sections are null unless the dotted part has at least five sections.
     */
    String special; //特殊选项
    String mainChannel; //主渠道
    String subChannel;

    /**
     * Set whenever the id splits into exactly three underscore parts, even if the dotted part is
     * later rejected.
     */
    String sys; // 所属的sys
    String version;// 版本号

    /**
     * The raw id as passed in; it is the only input parse reads.
     */
    String clientId;

    /**
     * A null id makes the split in parse throw NullPointerException, so callers must pass a
     * non-null string.
     */
    public AlriTraClientID(String clientId) {
        this.clientId = clientId;
        parse();
    }

    // 格式: sys_version_loginType.payType.special.mainChannel.subChannel
    void parse() {
        // Because underscores separate the top-level parts, a sys or version that itself contains
        // "_" gives more than three parts and the whole id is rejected.
        String[] parts = clientId.split("_");
        // On rejection nothing is assigned, so every parsed field keeps its default null.
        if (parts.length != 3) {
            SDKLog.e("ClientID Format Err!!!");
            return;
        }
        sys = parts[0];
        version = parts[1];
        // The dot is escaped because String.split takes a regex, where a bare "." matches any
        // character. Example: "android_3.5_tyGuest,weixin.alipay.0.mi.sub1" gives sys "android",
        // version "3.5" and sections tyGuest,weixin / alipay / 0 / mi / sub1.
        String[] sections = parts[2].split("\\.");
        // String.split drops trailing empty strings, so an id ending in "." with an empty
        // subChannel yields four sections and is rejected here.
        if (sections.length != 5) {
            SDKLog.e("ClientID Format Err!!!");
            // More than five sections is logged but still accepted: the first five are used and
            // the rest are ignored. Fewer than five returns with only sys and version set.
            if (sections.length < 5) {
                return;
            }
        }
        // An empty login section gives a one-element array holding "", not an empty array.
        loginType = sections[0].split(",");
        payType = sections[1].split(",");
        special = sections[2];
        mainChannel = sections[3];
        subChannel = sections[4];
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Replaces only the stored id; the parsed fields keep the values from the constructor.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }


    /**
     * Returns the field itself rather than a copy, so changes a caller makes to the array are seen
     * by this object.
     */
    public String[] getLoginType() {
        return loginType;
    }

    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }

    /**
     * Same as the login array: the field itself is returned, and it is null if parse rejected the
     * id.
     */
    public String[] getPayType() {
        return payType;
    }


    public void setPayType(String[] payType) {
        this.payType = payType;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    /**
     * Comes from the fifth dotted section; with a sixth section present, that extra text is
     * dropped rather than appended here.
     */
    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Null only when the id does not split into exactly three underscore parts.
     */
    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
