package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;

import org.json.JSONObject;

import rx.Observer;

/**
 * Closes an unpaid order on the server, then tells the pay callback.
 */
public class ActionRecord {

    /**
     * @param flag 1: the user cancelled (PAY_CODE_CANCEL); 0: the pay failed (PAY_CODE_FAILED)
     */
    public static void cancelOrder(String orderId, String payType, final String reason, final int flag) {
        // The same reason text reaches the server under both errInfo and reson.
        PayEventData.ChargeCancel cancel = new PayEventData.ChargeCancel();
        cancel.orderId = orderId;
        cancel.payType = payType;
        cancel.errInfo = reason;
        cancel.reson = reason;
        // Only onNext reaches the pay callback. If the call completes without an answer, the
        // callback is never told.
        PayNetMsgCenter.getIns().cancelOrder(cancel).subscribe(new Observer<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            // answer or error alike: the pay ends as cancelled or failed
            @Override
            public void onError(Throwable e) {
                onNext(null);
            }

            @Override
            public void onNext(JSONObject json) {
                // Any flag other than 1 reports PAY_CODE_FAILED. json is not read, so it may be
                // null here.
                SDKCallBacks.getIns().getPayCallBack().callback(flag == 1 ? SDKCallBack.Pay.PAY_CODE_CANCEL
                        : SDKCallBack.Pay.PAY_CODE_FAILED, reason);
            }
        });
    }
}
