/*
 * Connects the UC game SDK to the app's own login and payment flow. init keeps the activity,
 * registers the event receiver and starts the SDK with the game id from wrapper data, so it must
 * run before login, pay or exitGame, which all pass that stored activity. Results come back later
 * through the receiver. A login sid goes to SDKSnsLogin, a paid order is checked with QueryOrder,
 * and a failed payment cancels the order saved by the latest pay call. onDestory unregisters the
 * receiver.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

public class UCDJ {
	private final static String SNS_PREFIX   = "ucsid:";
	private Activity _act =null;
	/**
	 * Only the latest order is kept. A second pay call overwrites these two fields before the
	 * first one's failure callback can use them.
	 */
	private String _orderId = "";
	private String _paytype = "";
	/**
	 * Set by pay and read by onPaySucc, so a success result is checked against the most recently
	 * started order.
	 */
	private PayEventData.PayData payData;
	private String uc_gameId;

	public UCDJ() {

	}

	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

		@Subscribe(event = 1)
		private void onInitSuccess() {
			SDKLog.i("UCOF ==> success");
		}

		@Subscribe(event = 5)
		private void onInitFail() {
			SDKLog.i("UCOF ==> fail");
		}

		@Subscribe(event = 15)
		private void onExit(String data) {
			SDKLog.i("UCOF ==> onExit");
			// Confirming the exit ends the whole process at once. No exit callback is reported
			// back to the caller.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			SDKLog.i("UCOF ==> onExitCanceled");

		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {

			// An empty or null sid is ignored, and nothing is reported to LoginManager in that
			// case.
			if (!TextUtils.isEmpty(sid)) {
				SDKLog.i("登录成功 sid:" + sid);
				// For example, sid "abc" becomes "ucsid:abc". GetSnsInfoImp later takes the text
				// before the first colon, "ucsid", as the sns type.
				String snsId = SNS_PREFIX + sid;
				Bundle extras = new Bundle();
				extras.putString("snsAppId", uc_gameId);
				extras.putString("isUCDJ", "true");
				// SDKSnsLogin copies the extras into its request parameters. Because no listener
				// is passed, the server's result goes straight to LoginManager.parseLoginResult.
				SDKSnsLogin.getIns().snsLogin(snsId, null, extras, null);
			}

		}

		@Subscribe(event = 5)
		private void onLoginFailed(String statusCode) {
			SDKLog.i("登录失败" + statusCode);
			LoginManager.getInstance().loginFailed(SDKCallBack.Login.LOGIN_CODE_SINGLE,"uc单机登录失败");
		}

		@Subscribe(event = 1)
		private void onInitSucc() {
			SDKLog.i("UCOF ==> onInitSucc");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String data) {
			SDKLog.i("UCOF ==> onInitFailed");

		}

		@Subscribe(event = 7)
		private void onPaySucc(Bundle bundle) {
			SDKLog.i("UCOF ==> onPaySucc" + bundle.getString("response"));
			bundle.putString("result", "00");
			// The result value written to the bundle goes nowhere else. The order state is
			// confirmed by querying with the stored payData.
			new QueryOrder().queryOrderStatus(payData);
		}

		@Subscribe(event = 8)
		private void onPayFail(String data) {
			SDKLog.i("UCOF ==> onPayFail:"+data);

			// Cancels the order saved by the last pay call, using amount 0 and a fixed failure
			// reason.
			ActionRecord.cancelOrder(_orderId, _paytype, "支付失败", 0);
		}


	};

	public void pay(final PayEventData.PayData payData) {
		this.payData = payData;
		OrderInfo orderinfo = payData.orderInfo;
		_paytype=orderinfo.chargeType;
		_orderId = orderinfo.platformOrderId;
		try {
			SDKParams params = new SDKParams();
			params.put("app_name", SDKWrapper.getInstance().getStringData("app_name"));
			params.put("product_name", orderinfo.buttonName);
			params.put("order_amount", orderinfo.chargeTotal);
			// The callback URL is the server base with the path appended, so getServer must end
			// with a slash.
			params.put("notify_url", SDKWrapper.getInstance().getServer() + "v1/pay/ucdj/callback");
			params.put("attach_info", orderinfo.platformOrderId);
			// The platform order id is sent twice, as attach_info and as cp_order_id.
			params.put("cp_order_id", orderinfo.platformOrderId);
			UCGameSdk.defaultSdk().pay(_act, params);
		} catch (IllegalArgumentException ae) {
			ActionRecord.cancelOrder(_orderId, _paytype, "支付失败", 0);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			ActionRecord.cancelOrder(_orderId, _paytype, "支付失败", 0);
		} catch (AliNotInitException e) {
			ActionRecord.cancelOrder(_orderId, _paytype, "支付失败", 0);
		}
	}

	public void init(Activity activity) {
		_act = activity;

		// The receiver is registered before initSdk so that init result events can reach it.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		try {
			ParamInfo gameParamInfo = new ParamInfo();
			uc_gameId = SDKWrapper.getInstance().getStringData("uc_gameId");
			SDKLog.i("UCOF  ==> uc_gameId:" + uc_gameId);
			// A missing or non-numeric uc_gameId throws NumberFormatException. Only
			// AliLackActivityException is caught below, so initSdk would not run.
			gameParamInfo.setGameId(Integer.parseInt(uc_gameId));
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
			SDKParams params = new SDKParams();
			params.put("gameParams", gameParamInfo);
			UCGameSdk.defaultSdk().initSdk(activity, params);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	public void login() {
		try {
			SDKParams params = new SDKParams();
			params.put("offline_login", false);
			UCGameSdk.defaultSdk().login(_act, params);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	public void onApplicationCreate(Application app) {
	}

	public void exitGame(SDKCallBack.Exit exit) {
		try {
			// The outcome arrives through the receiver's exit or exit-canceled events, not through
			// a return value.
			UCGameSdk.defaultSdk().exit(_act, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}


	}

	public void onDestory() {
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
	}


}
