/*
 * Declares the status-code contract the SDK uses to report results back to the game: a generic
 * three-argument callback plus nested listener types, one per feature, each with its own integer
 * codes. Most nested types extend Base (code only) or Base1 (code and message), so listeners of
 * different features share one of two shapes. Codes are plain ints whose values overlap across
 * features, so a value means something only within the interface that declares it.
 */
package com.alritra.gamesdk.api;

import java.io.Serializable;

/**
 * The three generic codes match the per-feature SUCCESS, FAILED and CANCEL values of Pay, Login
 * and Sns (0, 1, -1).
 */
public interface SDKCallBack<T> {
	int CODE_SUCCESS = 0;
	int CODE_FAILED = 1;
	int CODE_CANCEL = -1;

	void call(int code, T data, String message);

	interface Base {
		void callback(int code);
	}
	interface Base1 {
		void callback(int code, String message);
	}
    interface Successful {
        void result(boolean result);
    }
	interface UserAction extends Base {
		int USER_ACTION_CODE_EXIT = 0;
		int USER_ACTION_CODE_SERVICE = 1;
		int USER_ACTION_CODE_THIRD_IN = 2;
		int USER_ACTION_CODE_THIRD_OUT = 3;
		int USER_ACTION_CODE_BIND_MOBILE = 4;
		int USER_ACTION_CODE_CLOSE_MUSIC = 5;
	}

    interface Cpp{
        void result(boolean result);
    }
	/**
	 * 支付回调
	 */
	interface Pay extends Base1, Serializable {
		public static final int PAY_CODE_SUCCESS = 0;
		public static final int PAY_CODE_FAILED = 1;
		public static final int PAY_CODE_CANCEL = -1;
		public static final int PAY_CODE_TIMEOUT = -2;
		public static final int PAY_CODE_INIT = 2;
		public static final int PAY_CODE_NEED_LOGIN = 3;

	}

	
	interface UserInfo extends Base1 {
		public static final int USERINFO_CODE_SUCCESS = 0;
		public static final int USERINFO_CODE_FAILED = 1;

	}

	/**
	 * 登录回调
	 */
	interface Login extends  Base1 {
		public static final int LOGIN_CODE_SUCCESS = 0;// 登录成功
		public static final int LOGIN_CODE_FAILED = 1;// 登录失败
		public static final int LOGIN_CODE_CANCEL = -1; //取消
		public static final int LOGIN_CODE_CONNECT_FAILED = -2; 
		public static final int LOGIN_CODE_SINGLE = 2;
		public static final int LOGIN_CODE_LOGOUT = 3;//注销成功
		public static final int LOGIN_CODE_LOGOUT_FAILED = 4;//注销失败
	}

	/**
	 * 渠道扩展项
	 */
	interface Extend extends Base1 {
		public static final int EXTEND_CODE_SUCCESS = 0;
		public static final int EXTEND_CODE_FAILED = 1;
	}

	/**
	 * 退出回调
	 */
	interface Exit extends Base {
		public static final int EXIT_CODE_DONE = 0;
		public static final int EXIT_CODE_ALRITRA = 1;
		public static final int EXIT_CODE_CANCEL = -1;
	}

	interface Weixin extends Base {
		public static final int WEIXIN_CODE_OK = 0;
		public static final int WEIXIN_CODE_SENT_FAILED = -3;
		public static final int WEIXIN_CODE_AUTH_DENIED = -4;
		public static final int WEIXIN_CODE_USER_CANCEL = -2;
		public static final int WEIXIN_CODE_UNSUPPORT = -5;
		public static final int WEIXIN_CODE_COMM = -1;
	}

	/**
	 * Facebook and share callbacks use the opposite signs to Pay and Login: cancel is 1 and
	 * failure is -1.
	 */
	interface Facebook extends Base {
		int FACEBOOK_CODE_OK = 0;
		int FACEBOOK_CODE_SHARE_FAILED = -1;
		int FACEBOOK_CODE_SHARE_CANCEL = 1;
	}

	interface shareCallback extends Base1 {
		// 分享回调
		int SHARE_CODE_OK = 0;
		int SHARE_CODE_FAILED = -1;
		int SHARE_CODE_CANCEL = 1;
		int SHARE_CODE_NOT_INSTALL = -2;
		int SHARE_CODE_NOT_SUPPORT = -3;




	}

	/**
	 * Unlike the other callbacks here, callback returns an int, and RESULT_CODE_STOP (17) and
	 * RESULT_CODE_CONTINUE (18) are declared alongside the status codes.
	 */
	interface Sns {
		int SNS_CODE_SUCCESS = 0;
		int SNS_CODE_FAILED = 1;
		int SNS_CODE_CANCEL = -1;

		int RESULT_CODE_STOP = 17;
		int RESULT_CODE_CONTINUE = 18;

		int callback(int code, String result);
	}

}
