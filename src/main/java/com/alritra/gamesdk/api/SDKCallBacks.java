/*
 * Keeps one process-wide registry of the game's callback listeners and routes SDK results to them.
 * getIns creates the instance lazily and, on that first call only, subscribes two EventBus
 * handlers that capture and later fire a service-screen callback. Login results pass through a
 * single wrapper listener that either hands the code to LoginManager or fans it out, via
 * loginCallback, to every registered listener and then to the separate SDK listener. The other
 * features hold one listener each, replaced by its setter and invoked only when set.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.GameUtilCallBack;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashSet;
import java.util.Set;

/**
 * sdk 回调管理类
 */

public class SDKCallBacks {

	private static SDKCallBacks _ins = null;

	private SDKCallBack.Pay payCallback = null;
	/**
	 * Created lazily by getLoginListener; the same instance comes back on every later call, so
	 * addLoginListener can recognise and reject it.
	 */
	private SDKCallBack.Login wrapperListener = null;

	public SDKCallBack.UserInfo serviceOpenCallback = null;
	private SDKCallBack.UserAction userAction = null;
	private SDKCallBack.Weixin weixin = null;
	private Set<SDKCallBack.Login> loginListeners = null;
    private SDKCallBack.Login sdkLoginListener=null;
	private SDKCallBack.Facebook facebook = null;
	private SDKCallBack.shareCallback shareCallback = null;

	public SDKCallBack.Login getLoginListener() {
		if (wrapperListener == null) {
			wrapperListener = new SDKCallBack.Login() {

				@Override
				public void callback(int code, String message) {
					// Codes 0, 2, 5 and 6 go to LoginManager.loginFailed; codes 1, 3 and 4 are
					// broadcast through loginCallback; anything else, such as cancel (-1) or
					// connect failure (-2), is dropped. For example, a logout (3) reaches every
					// registered listener, while code 5 reaches none of them directly.
					switch (code) {
					case LOGIN_CODE_SUCCESS:
					case LOGIN_CODE_SINGLE:
					case 5:
					case 6:
						LoginManager.getInstance().loginFailed(code);
						break;
					case LOGIN_CODE_FAILED:
					case LOGIN_CODE_LOGOUT:
					case LOGIN_CODE_LOGOUT_FAILED:
						loginCallback(code, message);
					default:
						break;
					}
				}
			};
		}
		return wrapperListener;

	}

	public void loginCallback(int code, String message) {
		if (loginListeners != null && loginListeners.size() > 0) {
			for (SDKCallBack.Login listener : loginListeners) {
				// Each listener gets the code as translated by LoginManager.getLoginCallbackCode,
				// not the raw value, in HashSet iteration order, which is unspecified.
				listener.callback(LoginManager.getInstance().getLoginCallbackCode(code), message);
			}
		}else{
			SDKLog.i("loginListeners.size() == 0");
		}
        // The SDK listener is notified after the game listeners, with the same translated code.
        if (sdkLoginListener!=null){
            sdkLoginListener.callback(LoginManager.getInstance().getLoginCallbackCode(code),message);
        }else{
            SDKLog.i("sdkLoginListeners.size() == 0");

        }
	}

	public static SDKCallBacks getIns() {
		if (_ins == null) {
			_ins = new SDKCallBacks();
			// init runs only when the instance is first created, so the EventBus handlers are
			// subscribed once.
			_ins.init();
		}
		return _ins;
	}

	private void init() {
		EventBus.subscribe("VIEW_SHOW_SERVICE", new EventHandler() {

			@Override
			public void call(Object obj) {
				// The payload must be a GameUtilModel.SERVICE or the cast throws; its callback
				// replaces any earlier one.
				serviceOpenCallback = ((GameUtilModel.SERVICE) obj).callback;
			}
		});
		EventBus.subscribe("VIEW_SHOW_SERVICE_BACK",
				new EventHandler() {

					@Override
					public void call(Object obj) {
						// Fires only if a VIEW_SHOW_SERVICE event came first; the stored callback
						// is never cleared, so it fires again on each later back event.
						if (serviceOpenCallback != null)
							serviceOpenCallback.callback(SDKCallBack.CODE_SUCCESS, "");
					}
				});
		
		/**
		 * 初始化游戏工具回调
		 */
		GameUtilCallBack.getIns();
	}

	public void setPayCallback(SDKCallBack.Pay pay) {
		// Null is refused, so once set, getPayCallBack cannot return null; before any call it
		// returns null.
		if (pay == null) {
			throw new NullPointerException("pay call back null");
		}
		this.payCallback = pay;
	}

	public SDKCallBack.Pay getPayCallBack() {
		return payCallback;
	}



	public SDKCallBack.UserAction getUserAction() {
		return userAction;
	}

	public void setUserAction(SDKCallBack.UserAction userAction) {
		this.userAction = userAction;
	}

	public void setWeixin(SDKCallBack.Weixin weixin) {
		this.weixin = weixin;
	}

	/**
	 * The Weixin, Facebook and share dispatchers do nothing while no listener is set.
	 */
	public void onWeixinCallback(int code) {
		if (weixin != null) {
			weixin.callback(code);
		}
	}

	public void addLoginListener(SDKCallBack.Login loginListener) {

		if (loginListeners == null) {
			loginListeners = new HashSet<SDKCallBack.Login>();
		}
		if (loginListener != null && !loginListeners.contains(loginListener)) {
			// Calling getLoginListener here creates the wrapper if needed, and the wrapper is kept
			// out: it forwards codes 1, 3 and 4 to loginCallback, so with itself in the set those
			// codes would recurse without end.
			if (!loginListener.equals(getLoginListener())) {
				loginListeners.add(loginListener);
			}
		}
	}
   // 设置SDK回调函数
    public void setSDKLoginListener(SDKCallBack.Login sdkLogin){
     // A single slot apart from loginListeners, replaced on each call; passing null stops SDK-side
     // login notification.
     sdkLoginListener=sdkLogin;
    }

	public void setFacebook(SDKCallBack.Facebook facebook) {
		this.facebook = facebook;
	}

	public void onFacebookCallback(int code) {
		if (facebook != null) {
			facebook.callback(code);
		}
	}

	public void setShareCallback(SDKCallBack.shareCallback shareCallback) {
		this.shareCallback = shareCallback;
	}

	public void onShareCallback(int code, String message) {
		if (shareCallback != null) {
			shareCallback.callback(code, message);
		}
	}
}
