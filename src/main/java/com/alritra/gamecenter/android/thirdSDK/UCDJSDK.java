/*
 * Plugs UCDJ into the app's login, pay and destroy plugin managers under the key "ucdanji". Every
 * call is passed on to one UCDJ instance, which onApplicationCreate creates, so that must run
 * before any other method here.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.third.UCDJ;
import com.alritra.gamecenter.android.thirdSDK.manager.DestroySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;

public class UCDJSDK extends SDKPayImpl implements SDKLogin, SDKDestroy {
	private UCDJ ucdj = null ;

	@Override
	public void onActivityCreate(Activity activity) {
		ucdj.init(activity);
	}

	@Override
	public void onApplicationCreate(Application app) {
		LoginSDKs.get().regist("ucdanji", this);
		PaySDKs.get().regist("ucdanji", this);
		// The same key is registered in all three managers, so login, payment and teardown all
		// resolve to this one object.
		DestroySDKs.get().regist("ucdanji", this);
		ucdj = new UCDJ();
		ucdj.onApplicationCreate(app);
	}


	@Override
	public void pay(PayEventData.PayData payData) {
		ucdj.pay(payData);
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		ucdj.onDestory();
	}

	@Override
	public void exit(LoginEventData.Login... login) {
		// Exit runs only when at least one login is given, and only the first login's exit
		// callback is used.
		if (login != null && login.length > 0) {
			SDKCallBack.Exit exit = login[0].exit;
			ucdj.exitGame(exit);
		}
	}

	@Override
	public void login(LoginEventData.Login login) {
		ucdj.login();
	}

	@Override
	public void switchLogin(LoginEventData.Login login) {
		// Switching account runs the same SDK login as a first login.
		ucdj.login();
	}
}
