package com.alritra.gamesdk.login.model;

import com.alritra.gamesdk.data.ApiResult;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.model.data.ServerUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * A login answer: the user in "result" and the users of its bindList.
 */
public class LoginResult extends ApiResult {
    /**
     * Gson instances are thread-safe, so one instance serves every parse.
     */
    private static final Gson gson = new Gson();
    private static final Type listType = new TypeToken<ArrayList<ServerUserInfo>>() {
    }.getType();

    public LoginInfo loginInfo;
    public ArrayList<ServerUserInfo> bindList;

    @Override
    public LoginResult parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        JSONObject result = jsonObject.optJSONObject("result");
        // Without a userId in result, loginInfo and bindList keep their previous values, which are
        // null on a fresh object.
        if (result != null && result.has("userId")) {
            // Gson fills LoginInfo by matching keys to field names and ignores unknown keys.
            loginInfo = gson.fromJson(result.toString(), LoginInfo.class);
            // String.valueOf gives "null" when there is no bindList, which Gson reads as null.
            bindList = gson.fromJson(String.valueOf(result.optJSONArray("bindList")), listType);
        }
        return this;
    }
}
