/*
 * Parses the common server envelope. The whole answer is kept as text, and code and info are read
 * from its result object. Without a result object, code stays -1 and info stays "".
 */
package com.alritra.gamesdk.data;

import org.json.JSONObject;

/**
 * A server answer in the envelope {"result":{"code":..,"info":..,...}}.
 */
public class ApiResult {
    private int code = -1;
    private String info = "";
    private String json = "";

    public ApiResult parse(JSONObject jsonObject) {
        json = jsonObject.toString();
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            // A result object without a code also yields -1, so callers that test for 0 treat it
            // as failure.
            code = result.optInt("code", -1);
            info = result.optString("info");
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    /**
     * The whole answer as a JSON string.
     */
    public String getJson() {
        return json;
    }
}
