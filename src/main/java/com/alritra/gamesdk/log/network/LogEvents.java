package com.alritra.gamesdk.log.network;

/**
 * *****************************************************************************
 * <p>
 * APP启动事件                 对应list
 * <p>
 * + SDK 初始化                  1
 * + 登录界面被拉起              2
 * + 登录发起                    3
 * + 登录成功                    4
 * + 手机登录SDK初始化完成       5
 * + 第三方登录SDK初始化完成     6
 * + SDK Wrapper初始化完成       7
 * + Vivo渠道初始化              8
 * <p>
 * 支付相关
 * + 支付发起 某一个商品是否走到getOrder 100
 * + 支付初始化(充值请求) 101
 * + 消耗型商品支付 102
 * + 自动支付             103
 * + 点击支付列表         104
 * + 支付列表点击是否生效 105
 * + 点击再来一单         106
 * + 支付补单成功         107
 * + 支付失败             108
 * + 发送支付结束通知     109
 * *****************************************************************************
 */
public interface LogEvents {
    //----------------------工程：sdk track ----------------
    //  sdk 初始化                  1
    String SDK_INITED = "1";
    //  token登录时拉起登录界面     2
    String SDK_PRE_LOGIN_VIEW = "2";
    //  点击登录按钮的时候          3
    String SDK_LOGIN_BEGIN = "3";
    //  登录已获取到userid         4
    String SDK_LOGIN_SUCCESS = "4";
    // -------------登录模块----------------
    //  手机号登录模块打开          5
    String SDK_INIT_PHONE = "5";
    //  sdk登陆实现类初始化         6
    String SDK_INIT_THIRD = "6";
    //  sdk包装类初始化             7
    String SDK_INIT_SDKWRAPPER = "7";

    //  Vivo渠道初始化              8
    String SDK_VIVO_CHANNELINFO = "8";

    //-------------------------------支付模块----------------------------------

    // 支付发起 某一个商品是否走到getOrder 100
    String SDK_PAY_BEGIN = "100";
    // 支付初始化(充值请求) 101
    String SDK_PAY_CHARGE = "101";
    // 消耗型商品支付             102
    String SDK_PAY_CONSUME_LIST = "102";
    // 自动支付                   103
    String SDK_PAY_AUTO = "103";
    // 点击支付列表               104
    String SDK_PAY_LIST = "104";
    // 支付列表点击是否生效        105
    String SDK_PAY_LIST_CLICK = "105";
    // 点击再来一单               106
    String SDK_PAY_LIST_AGAIN = "106";
    // 支付补单成功               107
    String SDK_PAY_QUERY_SUCCESS = "107";
    // 支付失败                   108
    String SDK_PAY_FAILED = "108";
    // 发送支付结束通知           109
    String SDK_PAY_FINISH = "109";


    //---------------------------------推送模块----------------------------------
    // 接收到推送消息   600
    String SDK_PUSH_RECEIVE = "600";
    // 删除推送消息     601
    String SDK_PUSH_DEL = "601";
    // 点击推送消息     602
    String SDK_PUSH_CLICK = "602";
    // 推送界面进入     603
    String SDK_PUSH_ENTER = "603";
    // 设备token        604
    String SDK_PUSH_TOKEN = "604";

}
