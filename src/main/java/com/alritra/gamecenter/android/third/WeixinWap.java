/*
 * Opens a web-based WeChat payment by sending the order's deeplink to an external viewer, then
 * turns the pay result code into either an order status query or a cancel record. A single shared
 * instance keeps the activity from init and the order fields saved by weixinWeb. Because callback
 * reads those saved fields, init and weixinWeb must both run before any callback arrives.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONException;

public class WeixinWap implements SDKCallBack.Pay {

    /**
     * Shared instance, created on the first getIns call and returned unchanged after that.
     */
    public static WeixinWap weixin = null;
    private String orderId = "";
    private PayEventData.PayData payData;
    /**
     * Set by init and used by weixinWeb to start the viewer, so init must come first.
     */
    private Activity _act = null;
    private OrderInfo orderInfo = null;

    public static WeixinWap getIns() {
        if (weixin == null) {
            weixin = new WeixinWap();
        }
        return weixin;
    }

    public void init(Activity act) {
        this._act = act;
    }


    /**
     * Stores the order first because callback reads payData, orderId and orderInfo later.
     */
    public void weixinWeb(PayEventData.PayData pd) {
        // Saved before launching because callback reads payData, orderId and orderInfo after the
        // user comes back.
        this.payData = pd;
        orderInfo = pd.orderInfo;
        this.orderId = orderInfo.platformOrderId;
        String url = getUrl(pd);
        SDKLog.i("weixin web url :[" + url + "]");
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        _act.startActivity(intent);
    }

    /**
     * Reads the "deeplink" string from the order's charge data; on a JSONException the empty
     * string is returned and parsed as the URL.
     */
    private String getUrl(PayEventData.PayData pd) {
        String url = "";
        try {
            url = pd.orderInfo.chargeData.getString("deeplink");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    public void callback(int code, String msg) {
        /* # call back param 0 means pay success
		 * # call back param -1 means pay cancel
		 * # call back param 1 means pay fail
		 */
        SDKLog.i("code:[" + code + "]\tmsg:[" + msg + "]");
        // Success does not settle the order here but asks for its status using the saved payData.
        // Cancel passes 1 and failure passes 0 as the last argument to cancelOrder. Any other code
        // is ignored.
        switch (code) {
            case PAY_CODE_SUCCESS:
                new QueryOrder().queryOrderStatus(payData);
                break;
            case PAY_CODE_CANCEL:
                ActionRecord.cancelOrder(orderId, orderInfo.chargeType, "weixin for web canceled by user", 1);
                break;
            case PAY_CODE_FAILED:
                ActionRecord.cancelOrder(orderId, orderInfo.chargeType, "weixin for web failed", 0);
                break;
            default:
                break;
        }
    }

}
