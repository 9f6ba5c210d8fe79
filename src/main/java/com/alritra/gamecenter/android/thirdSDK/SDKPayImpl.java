/*
 * Base class for channel payment plug-ins. The lifecycle hooks are empty defaults that a subclass
 * overrides. A payment runs getOrderInfo, then onOrderBack, then the subclass's pay, with one
 * payData object carrying state through all three steps. getOrderInfo attaches the extra
 * parameters and requests the order. The JSON answer is stored as text in payData.obj and parsed,
 * and on success its orderInfo is copied into payData before pay runs. A network error or a failed
 * server answer goes to the SDKCallBacks pay callback as PAY_CODE_FAILED and never reaches pay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.DialogFactory;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.response.OrderInfoResult4WX;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONObject;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Base of the channel plug-ins: lifecycle hooks, and the order step that ends in {@link #pay}.
 */
public abstract class SDKPayImpl {

    public void onApplicationCreate(Application app) {
    }

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    /**
     * The extra parameters sent with the order.
     */
    protected HashMap<String, String> getExtraParamsMap() {
        return new HashMap<>();
    }

    /**
     * Asks the server for the order; its JSON text goes to onOrderBack in payData.obj.
     */
    public void getOrderInfo(final PayEventData.PayData payData) {
        // Filled before the request is made, because payData is the object handed to the order
        // request; a subclass that overrides getExtraParamsMap adds its fields here.
        payData.extraMap = getExtraParamsMap();
        PayNetMsgCenter.getIns().getOrderInfo(payData).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Shows the network tip first, then reports failure with the exception text as the
                // message.
                SDKWrapper.getInstance().handledNetworkError(e);
                SDKCallBacks.getIns().getPayCallBack().callback(SDKCallBack.Pay.PAY_CODE_FAILED, e.toString());
            }

            @Override
            public void onNext(JSONObject json) {
                // Stored as text because onOrderBack casts payData.obj to String before parsing
                // it.
                payData.obj = json.toString();
                onOrderBack(payData);
            }
        });
    }

    protected void onOrderBack(PayEventData.PayData payData) {
        OrderInfoResult4WX result = new OrderInfoResult4WX().parse((String) payData.obj);
        // A zero code without orderInfo also counts as failure, so pay is never reached with a
        // null orderInfo.
        if (result.getCode() != 0 || result.orderInfo == null) {
            DialogFactory.createOneButtonDialog(result.getInfo(), null);
            SDKCallBacks.getIns().getPayCallBack().callback(SDKCallBack.Pay.PAY_CODE_FAILED, result.getInfo());
            return;
        }
        payData.orderInfo = result.orderInfo;
        pay(payData);
    }

    public abstract void pay(PayEventData.PayData payData);
}
