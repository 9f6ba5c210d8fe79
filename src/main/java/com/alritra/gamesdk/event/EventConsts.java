/*
 * Defines string keys for SDK events, grouped as activity lifecycle, network user info, payment,
 * third-party SDK, view, push and sharing events. Every value equals its constant's name, so a key
 * can be logged or compared by name without a lookup. Each constant is a compile-time constant, so
 * code that references it embeds the literal, and a changed value takes effect there only after
 * that code is rebuilt.
 */
package com.alritra.gamesdk.event;

public class EventConsts {
    // Activity生命周期事件
    public static final String LAUNCHER_RESUME = "LAUNCHER_RESUME"; // 启动页resume
    public static final String LAUNCHER_ACTIVITY_CREATE = "LAUNCHER_ACTIVITY_CREATE"; // 启动页面create
    public static final String LAUNCHER_ACTIVITY_NEW_INTENT = "LAUNCHER_ACTIVITY_NEW_INTENT"; // 启动页面newIntent
    public static final String APPLICATION_CREATE = "APPLICATION_CREATE"; // application创建
    public static final String ACTIVITY_START = "ACTIVITY_START"; // Activity启动
    public static final String ACTIVITY_RESTART = "ACTIVITY_RESTART"; // Activity被重启
    public static final String ACTIVITY_RESUME = "ACTIVITY_RESUME"; // Activity执行onResume
    public static final String ACTIVITY_PAUSE = "ACTIVITY_PAUSE"; // Activity执行onPause
    public static final String ACTIVITY_STOP = "ACTIVITY_STOP"; // Activity执行onStop
    public static final String ACTIVITY_DESTROY = "ACTIVITY_DESTROY"; // Activity销毁
    public static final String ACTIVITY_CREATE = "ACTIVITY_CREATE"; // Activity被创建
    public static final String ACTIVITY_NEW_INTENT = "ACTIVITY_NEW_INTENT"; // Activity收到新Intent
    public static final String ACTIVITY_RESULT = "ACTIVITY_RESULT"; // Activity执行onActivityResult
    public static final String ACTIVITY_BACK_PRESSED = "ACTIVITY_BACK_PRESSED"; // 返回键按下

    /**
     * Keys for card pay info, user info, picture upload, login and registration data, and payment
     * start, kept as distinct strings.
     */
    public static final String TY_SAVE_CARDPAY_INFO = "TY_SAVE_CARDPAY_INFO";
    public static final String NET_SET_USERINFO = "NET_SET_USERINFO";
    public static final String NET_GET_USERINFO = "NET_GET_USERINFO";
    public static final String NET_POST_LIFE_PIC = "NET_POST_LIFE_PIC";
    public static final String NET_POST_PREHEAD = "NET_POST_PREHEAD";
    public static final String NET_POST_PIC_BACK = "NET_POST_PIC_BACK";
    public static final String LOGIN_SUCCESS_DATA = "LOGIN_SUCCESS_DATA";
    public static final String REGISTER_SUCCESS_DATA = "REGISTER_SUCCESS_DATA";
    public static final String PAY_BEGIN = "PAY_BEGIN";
    public static final String DIALOG_SMS_PAY = "DIALOG_SMS_PAY"; // 自建短信计费
    /**
     * The value keeps the spelling RECEIVERD, so any code that compares the raw string must use
     * that exact text.
     */
    public static final String SMS_RECEIVERD_EVENT = "SMS_RECEIVERD_EVENT"; // 短信发送状态的接收器

    /**
     * Keys prefixed THIRD_ cover third-party SDK calls. THIRD_SDK_EXIT and THIRD_SDK_EXIT_FINALLY
     * are two different keys, so matching one never matches the other.
     */
    public static final String THIRD_SMS_PAY = "THIRD_SMS_PAY"; // 三方短信计费Event
    public static final String THIRD_SWITCH_ACCOUNT = "THIRD_SWITCH_ACCOUNT"; // 三方切换账号
    public static final String THIRD_SDK_EXIT = "THIRD_SDK_EXIT"; // 三方sdkexit接口
    public static final String THIRD_SDK_EXIT_FINALLY = "THIRD_SDK_EXIT_FINALLY"; // 三方sdkexitfinally接口
    public static final String THIRD_SDK_ORDER = "THIRD_SDK_ORDER";
    public static final String THIRD_LOGIN = "THIRD_LOGIN"; // 三方登录
    public static final String THIRD_EXTEND_INTERFACE = "THIRD_EXTEND_INTERFACE"; // 三方扩展接口

    /**
     * Keys for the floating window and the service view. The _BACK suffix makes
     * VIEW_SHOW_SERVICE_BACK a key separate from VIEW_SHOW_SERVICE.
     */
    public static final String VIEW_FLOAT_WIN_SHOW = "VIEW_FLOAT_WIN_SHOW"; // 显示悬浮框
    public static final String VIEW_FLOAT_WIN_HIDE = "VIEW_FLOAT_WIN_HIDE"; // 隐藏悬浮框
    public static final String VIEW_SHOW_SERVICE = "VIEW_SHOW_SERVICE";
    public static final String VIEW_SHOW_SERVICE_BACK = "VIEW_SHOW_SERVICE_BACK";

    /**
     * Push, location and sharing keys, named after the platform that each share or launch goes
     * through.
     */
    public static final String PUSH_START = "PUSH_START";
    public static final String FACEBOOK_SHARE_URL = "FACEBOOK_SHARE_URL"; // facebook分享URL
    public static final String FACEBOOK_SHARE_PIC = "FACEBOOK_SHARE_PIC"; // facebook分享图片
    public static final String WEIXIN_SHARE_URL = "WEIXIN_SHARE_URL"; // 分享URL
    public static final String WEIXIN_SHARE_PICTURE = "WEIXIN_SHARE_PICTURE"; // 分享图片
    public static final String WEIXIN_LAUNCH_MINI = "WEIXIN_LAUNCH_MINI"; // 拉起微信小程序
    public static final String WEIXIN_SHARE_MINI = "WEIXIN_SHARE_MINI"; // 分享小程序
    public static final String EVENT_GET_LOCATION = "EVENT_GET_LOCATION"; // 定位事件

    /**
     * Keys for a failed one-key bind and for sending parameters over the network.
     */
    public static final String NET_ONEKEY_BIND_FAILED = "NET_ONEKEY_BIND_FAILED"; // 一键注册绑定失败
    public static final String NET_SEND_PARAM = "NET_SEND_PARAM";

    /**
     * Each _BACK key is a separate string from the key without the suffix, for example
     * NET_GET_USERINFO_BACK versus NET_GET_USERINFO.
     */
    public static final String NET_SET_USERINFO_WEIXIN = "NET_SET_USERINFO_WEIXIN";
    public static final String NET_POST_NATIVE_HEAD = "NET_POST_NATIVE_HEAD";
    public static final String NET_GET_USERINFO_BACK = "NET_GET_USERINFO_BACK";
    public static final String NET_SET_USERINFO_BACK = "NET_SET_USERINFO_BACK";
    /**
     * The three share keys differ only in the TEXT, PIC and URL suffix, so the exact string
     * chooses the content type.
     */
    public static final String DINGDING_SHARE_TEXT = "DINGDING_SHARE_TEXT";
    public static final String DINGDING_SHARE_PIC = "DINGDING_SHARE_PIC";
    public static final String DINGDING_SHARE_URL = "DINGDING_SHARE_URL";

}
