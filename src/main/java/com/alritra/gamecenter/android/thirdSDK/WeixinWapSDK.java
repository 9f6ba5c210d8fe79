/*
 * Hooks web-based WeChat payment into the pay SDK flow. At application start it registers under
 * the "wxwap" pay type, and at activity creation it binds the shared WeixinWap to the activity.
 * When the server's order reply comes back in payData.obj, it is parsed, and only a good result
 * handled by this registered SDK leads to pay, which hands off to WeixinWap.weixinWeb.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.WeixinWap;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;

import java.util.HashMap;

public class WeixinWapSDK extends SDKPayImpl {

    /**
     * Set when the class loads and set again in onActivityCreate before init is called on it.
     */
    private static WeixinWap weixinWap = WeixinWap.getIns();

    private String payType = "wxwap";

    @Override
    public void onActivityCreate(Activity ac) {
        weixinWap = WeixinWap.getIns();
        if (weixinWap != null && ac != null) {
            weixinWap.init(ac);
        }
    }

    @Override
    protected HashMap<String, String> getExtraParamsMap() {
        HashMap<String, String> params = super.getExtraParamsMap();
        // Adds tradeType=WAP to the inherited extra parameters.
        params.put("tradeType", "WAP");
        return params;
    }

    @Override
    public void onApplicationCreate(Application app) {
        PaySDKs.get().regist(payType, this);
    }

    @Override
    protected void onOrderBack(PayEventData.PayData payData) {
        OrderInfoResult4WX result = new OrderInfoResult4WX().parse((String) payData.obj);
        // Any non-zero code or missing order info shows a dialog, fails the pay and stops before paying.
        if (result == null || result.getCode() != 0 || result.orderInfo == null) {
            DialogFactory.createOneButtonDialog(result.getInfo(), null);
            SDKCallBacks.getIns().getPayCallBack().callback(SDKCallBack.Pay.PAY_CODE_FAILED, result.getInfo());
            return;
        }
        payData.orderInfo = result.orderInfo;
        // The pay is launched only when the SDK registered for this pay type is this object;
        // otherwise the order info is stored but nothing opens.
        boolean isEqual = PaySDKs.get().getSDK(payData.payType.paytype).equals(this);
        if (isEqual) {
            pay(payData);
        }
    }

    @Override
    public void pay(PayEventData.PayData payData) {
        weixinWap.weixinWeb(payData);
    }
}
