package com.alritra.gamesdk.push.model;

import java.io.Serializable;

/**
 * Carried in intents as a Serializable extra.
 */
public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values match the app state that TyPushActionReceiver computes on a click.
     */
    public static final int STATE_ACTIVE = 0;
    public static final int STATE_NO_ACTIVE = 1;
    public static final int STATE_STACK = 2;
    public static final int STATE_STOP = 3;

    public  String alert = "";
    /** 推送系统传过来的推送ID **/
    public  String typushid = "";
    /** 点击推送消息后，需要跳转url的参数  **/
    public  String payload = "";
    /** 应用的packageName  **/
    public  String packageName = "";

    public String content = "";

    /** Extra push data, passed on as "pushData" when the app is started from a click. **/
    public String extra = "";

    /**
     * Transient, so it is lost in serialization and is set after delivery instead.
     */
    public transient int state = STATE_ACTIVE;

}
