/*
 * Static helpers for the SDK: string encryption using AlriTraDB's DESPlus key plus Base64, device
 * and network lookups, package metadata, a notification-permission check, and a jump to an app
 * store. Most methods take the context from SDKWrapper, so it must be set before they run.
 * jumpSetting and onResume share sCallback and flag. jumpSetting stores the callback and, when
 * notifications are off, opens the app's settings page and sets flag to 0. Each later onResume
 * then rechecks and reports until notifications are on.
 */
package com.alritra.gamesdk.util;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class AlriTraUtil {

	/**
	 * A new DESPlus is built on each call from the same key AlriTraDB uses.
	 */
	public static byte[] desEncode(String data) {
		return new DESPlus(AlriTraDB.key).encode(data);
	}

	public static String desDecode(byte[] data) {
		return new DESPlus(AlriTraDB.key).decode(data);
	}

	/**
	 * Null and empty input come back unchanged; otherwise the encoded bytes are carried as Base64
	 * text.
	 */
	public static String desEncodeString(String data){
		if(data != null && !data.equals("")) {
			return Base64.encode(desEncode(data));
		}else{
			return data;
		}
	}

	/**
	 * Reverses desEncodeString. Null or empty input, or text Base64 cannot decode, is returned as
	 * given, so the result alone does not show whether decoding happened.
	 */
	public static String desDecodeString(String data){
		SDKLog.i("data:"+data);
		if(!TextUtils.isEmpty(data)) {
			byte[] decoded = Base64.decode(data);
			if(decoded == null){
				SDKLog.e("Base64 decode failed");
			}else{
				SDKLog.i("desDecodeString-base64:"+ Arrays.toString(decoded));
				String s = desDecode(decoded);
				SDKLog.i("desDecodeString-desDecode:"+s);
				data = s;
			}
		}
		return data;
	}

	public static String getDeviceId(){
		return CMacAddr2.getins().getMacAddress();
	}
	
	public static String getCpuId(){
		return "";
	}

	public static String getEncryptMac(){
		return CMacAddr2.getins().getEncryptMac();
	}

	public static String getPhoneType(){
		return Util.getPhoneType();
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getDeviceProducer() {
		return Build.MANUFACTURER;
	}	
	
	/**
	 * Maps getNetworkType's string to a code: wifi 1, 2G 2, 3G 3, 4G 4, mobile 5, none 0, and any
	 * other string 0. For example, an LTE link gives "4G" and so 4.
	 */
	public static int getNetworkType4BiLog() {
		String networkType = getNetworkType();
		int resultCode = 0;
		if("wifi".equals(networkType)){
			resultCode = 1;
		}else if("2G".equals(networkType)){
			resultCode = 2;
		}else if("3G".equals(networkType)){
			resultCode = 3;
		}else if("4G".equals(networkType)){
			resultCode = 4;
		}else if("mobile".equals(networkType)){
			resultCode = 5;
		}else if("none".equals(networkType)){
			resultCode = 0;
		}
		return resultCode;
	}
	
	/**
	 * 判断当前网络状况
	 *@ return 返回网络名称 wifi、mobile、2G、3G、4G、none
	 */
	public static String getNetworkType() {
        String netType = "mobile";
        ConnectivityManager connectivityManager = (ConnectivityManager) SDKWrapper.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = networkInfo.getState();
        // Wi-Fi wins whenever it is connected, even if mobile data is also up.
        if (wifi == NetworkInfo.State.CONNECTED) {
            netType = "wifi";
        }
        else {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Without a mobile interface, this info is null, so the result falls to "none".
            NetworkInfo.State mobileState = networkInfo == null ? null : networkInfo.getState();
            //判断当前是否可以用移动数据上网
            if (mobileState == NetworkInfo.State.CONNECTED) {
            	//获取当前电信号网络类型
            	TelephonyManager telephonyManager = (TelephonyManager) SDKWrapper.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            	// Radio types are grouped by generation; unlisted types, newer ones included, are
            	// reported as "mobile".
            	int networkType = telephonyManager.getNetworkType();
            	switch (networkType) {
	            	case TelephonyManager.NETWORK_TYPE_GPRS:
	            	case TelephonyManager.NETWORK_TYPE_EDGE:
	            	case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
					case TelephonyManager.NETWORK_TYPE_GSM:
	            		netType = "2G";
	            		break;
	            	case TelephonyManager.NETWORK_TYPE_UMTS:	
	            	case TelephonyManager.NETWORK_TYPE_HSDPA:
	            	case TelephonyManager.NETWORK_TYPE_HSUPA:
	            	case TelephonyManager.NETWORK_TYPE_HSPA:
	            	case TelephonyManager.NETWORK_TYPE_EVDO_0:
	            	case TelephonyManager.NETWORK_TYPE_EVDO_A:
	            	case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
	            		netType = "3G" ;
	            		break;
	            	case TelephonyManager.NETWORK_TYPE_LTE:
	            	case 19: // LTE_CA
	            		netType = "4G" ;
	            		break;
	            	default:
	            		netType = "mobile";
	            		break;
            	}
                
            }
            else {
                netType = "none";
            }
        }
        
        return netType;
    }
	
	/**
	 * 获取本机号码
	 * @return
	 */
    public static String getPhoneNum(){
    	return "";
    }
    
    /** 获取设备imei码
     * @return String
     */
    public static String getIMEI(){
    	return Http.getEncryptDeviceId(SDKWrapper.getInstance().getContext());
    }
    
    public static String getIMSI(){
    	return Http.getEncryptIMSI(SDKWrapper.getInstance().getContext());
    }
    
    public static String getICCID(){
		return Http.getEncryptICCID(SDKWrapper.getInstance().getContext());
    }
	
    public static String getAndroidId() {
		return Http.getEncryptAndroidId(SDKWrapper.getInstance().getContext());
    }

	public static String getIMEI1() {
		return Http.getEncryptImei1();
	}

	public static String getIMEI2() {
		return Http.getEncryptImei2();
	}

    public static String getSDKVer(){
    	return "2";
    }

	public static boolean isValidSIM(){
		return !TextUtils.isEmpty(getPhoneType());
	}
    
    /**
     * 返回meta-data 的值
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context,String metaKey){

    	Bundle metaData = null;
		String apiKey = null;
		// Returns null for null arguments, an unknown package, absent meta-data or a missing key.
		// Bundle.getString also gives null when the manifest value was parsed as a number or
		// boolean rather than text.
		if (context == null || metaKey == null) return null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return apiKey;

    }

    
    public static boolean isServiceStarted(Context context,String serviceName){
    	ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at no more than 50 running services and compares full class names, so serviceName
        // must be fully qualified. On newer Android versions, the list covers only the caller's
        // own services.
        List<ActivityManager.RunningServiceInfo> runningService = activityManager
		.getRunningServices(50);
        for (int i = 0; i < runningService.size(); i++) {
            if (serviceName.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false; 
    }

    public static String getVersion(Context context){
		String versionName = null;

		PackageManager packageManager = context.getPackageManager();
		try {
            // Returns "0" if the lookup throws, and null if the package sets no versionName.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
			return "0";
        }
		return versionName;
    }

	/**
	 * 获取包名
	 * @return
	 */
	public static String getPackageName() {
		String packageName = "";
		try {
			PackageInfo packageInfo = SDKWrapper.getInstance().getContext().getPackageManager().getPackageInfo(
					SDKWrapper.getInstance().getContext().getPackageName(), 0);
			packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static int getPackageVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = SDKWrapper.getInstance().getContext().getPackageManager().getPackageInfo(
					SDKWrapper.getInstance().getContext().getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 该方法只针对android4.4以上的版本生效
	 * 解决如何判断用户是否跳转到设置打开了通知权限
	 */
	public static void checkPushPre(SDKCallBack.Cpp callback) {
		// The callback is invoked synchronously. If a reflection step fails, the exception is only
		// printed and the callback is never called.
		Context context = SDKWrapper.getInstance().getContext();
		ApplicationInfo appInfo = context.getApplicationInfo();
		String pkg = context.getPackageName();
		int uid = appInfo.uid;

		try {
			// Three paths by API level: O and above asks NotificationManagerCompat, KITKAT up to O
			// reads the AppOps mode by reflection, and anything older is reported as enabled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				//机型是否开启通知权限
				boolean notificationEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
				if(null != callback)
					callback.result(notificationEnabled);
			 } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
				// The method and field are looked up by name because they are hidden from the
				// public AppOpsManager API.
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

				// Field.get ignores its argument for a static field, so this reads the op code;
				// both it and the returned mode become ints through String.valueOf.
				int value = Integer.parseInt(String.valueOf(opPostNotificationValue.get(Integer.class)));
				//如果没有开启则不为0
				int inCheck = Integer.parseInt(String.valueOf(checkOpNoThrowMethod.invoke(appOps, value, uid, pkg)));
				boolean enabled = inCheck == AppOpsManager.MODE_ALLOWED;
				if(null != callback)
					callback.result(enabled);
			 }else{
				 if(null != callback)
					 callback.result(true);
			 }
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private static String CHECK_OP_NO_THROW = "checkOpNoThrow";

	private static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

	/**
	 * Shared by jumpSetting and onResume, so a second jumpSetting replaces the first caller's
	 * callback.
	 */
	private static SDKCallBack.Successful sCallback;

	/**
	 * 1 means no check is pending; 0 means the settings page was opened and onResume should
	 * recheck.
	 */
	private static int flag = 1;

	/**
	 * If notifications are already on, the caller hears true at once; otherwise nothing is
	 * reported now and the answer comes from a later onResume.
	 */
	public static void jumpSetting(SDKCallBack.Successful callback){
		sCallback = callback;
		checkPushPre(new SDKCallBack.Cpp(){
			@Override
			public void result(boolean open) {
				if(null != sCallback){
					//已开启通知权限则直接回调, 否则跳转到应用设置页
					if(open){
						sCallback.result(open);
					}else{
						Intent intent = new Intent();
						Context context = SDKWrapper.getInstance().getContext();
						// FLAG_ACTIVITY_NEW_TASK is needed because the SDK context may not be an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						intent.setData(Uri.fromParts("package", context.getPackageName(), null));
						context.startActivity(intent);
						flag = 0;
					}
				}
			}
		});
	}

	/**
	 * 当前适用操作的时刻为onResume时用来检测用户是否打开了通知.
	 */
	public static void onResume(){
		// Does nothing unless jumpSetting opened settings. Only a true result resets flag, so a
		// user who returns without enabling notifications gets false now and again on every later
		// resume.
		if(flag == 0){
			checkPushPre(new SDKCallBack.Cpp(){
				@Override
				public void result(boolean open) {
					if(null != sCallback){
						if(open){
							sCallback.result(open);
							flag = 1;
						}else{
							sCallback.result(open);
						}
					}
				}
			});
		}
	}

	public static void jumpAppMarket(){
		// Known package names of the host app each select a store app package to handle the link.
		String marketPackage = "";
		String packageName = getPackageName();
		if(packageName.equals("com.alritra.fish.oppo.bydzz.nearme.gamecenter")){
			marketPackage = "com.oppo.market";
		}else if(packageName.equals("fish.alritra.com.vivo")){
			marketPackage = "com.bbk.appstore";
		}else if(packageName.equals("com.alritra.fish.huawei")){
			marketPackage = "com.huawei.appmarket";
		}else if(packageName.equals("com.blyx.buyu.mi")){
			marketPackage = "com.xiaomi.market";
		}else if(packageName.equals("com.tencent.tmgp.alritra.fish")){
			marketPackage = "com.tencent.android.qqdownloader";
		}
		try {
			// The link always names this app's own package. If the chosen store cannot take the
			// intent, startActivity throws, and the fallback sends the same link with no target
			// package so any market handler can open it; a second failure is only printed.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setPackage(marketPackage);
			SDKWrapper.getInstance().getContext().startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			try {
				SDKWrapper.getInstance().getContext().startActivity(i);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

}
