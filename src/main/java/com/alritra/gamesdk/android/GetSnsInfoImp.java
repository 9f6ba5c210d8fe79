/*
 * Acts as an SnsCallbackHook that skips the server call. It packs the sns id into an SnsInfo and
 * reports success to the stored callback, tagging it with the sdk name given at construction.
 */
package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

public class GetSnsInfoImp implements SnsCallbackHook {
    private String typeName;
    private SDKCallBack<SnsInfo> callback;

    public GetSnsInfoImp(String typeName, SDKCallBack<SnsInfo> callBack) {
        this.typeName = typeName;
        this.callback = callBack;
    }

    @Override
    public void snsLogin(String snsId, String other, Bundle bundle, SDKCallBack.Sns listener) {
        // With no callback, the call does nothing.
        if (callback != null) {
            SnsInfo identityInfo = new SnsInfo();
            identityInfo.indentity = snsId;
            HashMap<String, String> ids = new HashMap<String, String>();
            // When other is null, the map stores null under snsToken.
            ids.put("snsToken", other);
            ids.put("sdkName", typeName);
            identityInfo.ids = ids;
            identityInfo.extras = bundle;
            // The text before the first colon becomes the sns type, so "ucsid:abc" gives "ucsid".
            // An id with no colon is used whole.
            identityInfo.snsType = snsId.split(":")[0];
            identityInfo.type = typeName;
            SDKLog.i("snslogin callback identity" + identityInfo.toString());
            callback.call(SDKCallBack.CODE_SUCCESS, identityInfo, "");
        }
    }
}
