/*
 * Collects static helpers used across the SDK: regex checks for account input, SIM carrier and
 * locale lookups, notification-permission and local-IPv4 probes, a Retrofit request sender with
 * backup-URL failover, an in-memory order cache, and reflection/Gson conversions. Carrier and
 * telephony lookups read the context held by SDKWrapper, while the permission check uses the one
 * held by ThirdSDKManager. sendMsg shares the static badConnetCount across all requests as its
 * failover index. The order cache and Gson instance are static fields created lazily on first use.
 */
package com.alritra.gamesdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.gameutil.GameUtilService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Retrofit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Util {

    static String TAG = Util.class.getSimpleName();

    public static final String CHINAMOBILE = "chinaMobile";

    public static final String CHINATELECOM = "chinaTelecom";

    public static final String CHINAUNION = "chinaUnion";

    public static final String OTHER = "";

    public static boolean emailFormat(String email) {

        //电子邮箱格式
        String str = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

        Pattern p = Pattern.compile(str);

        Matcher m = p.matcher(email);

        return m.matches();
    }

    public static boolean phoneFormat(String mobiles) {
        // Requires exactly 11 digits starting with 1: the literal 1, two digits, then eight more,
        // so "13812345678" matches and "2381234567" does not.
        Pattern p = Pattern.compile("^(1[0-9][0-9])\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean passwordFormat(String password) {
        // Lookaheads reject strings made only of digits or only of letters, so the password must
        // be 5 to 21 alphanumerics mixing both; "abc12" matches, "12345" and "abcde" fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{5,21}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean passwordLoginFormat(String password) {
        // One alphanumeric character followed by 5 to 21 word characters gives 6 to 22 in total,
        // and \w also admits underscores after the first character.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]\\w{5,21}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean alritraIdFormat(String userId) {
        // One digit plus 3 to 10 more allows IDs of 4 to 11 digits, leading zero included.
        Pattern p = Pattern.compile("^([0-9])\\d{3,10}$");
        Matcher m = p.matcher(userId);
        return m.matches();
    }

    /**
     * Returns null when there is no telephony service or no operator string, otherwise one of the
     * carrier constants, with OTHER for unknown codes.
     */
    public static String getPhoneType() {
        String s = null;
        TelephonyManager telMgr = (TelephonyManager) SDKWrapper.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telMgr != null) {
            String sim = telMgr.getSimOperator();
            if (sim != null){
                // A comma in the operator string is treated as a dual-SIM pair and resolved by
                // getdualphoenType.
                if(sim.contains(",")) s = getdualphoenType(sim);
                else s = transformPhoneType(sim);
            }
        }
        return s;
    }

    public static String getdualphoenType(String sim) {

        String[] simoperator = sim.split(",");
        // The first entry is used when the SIM state is READY, the second otherwise.
        if (getSimState()==TelephonyManager.SIM_STATE_READY){
            return transformPhoneType(simoperator[0]);
        }else {
            return transformPhoneType(simoperator[1]);
        }

    }

    /**
     * Simcard state
     */
    public static int getSimState() {
        TelephonyManager telMgr = (TelephonyManager) SDKWrapper.getInstance().getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to SIM_STATE_UNKNOWN rather than failing when the telephony service is
        // unavailable.
        return telMgr == null ? TelephonyManager.SIM_STATE_UNKNOWN : telMgr.getSimState();
    }

    /**
     * Maps fixed sets of three operator codes each to a carrier constant, comparing with exact
     * string equality.
     */
    private static String transformPhoneType(String phoneType) {
        if (phoneType.equals("46000") || phoneType.equals("46002") ||
                phoneType.equals("46007")) { //china mobile
            return CHINAMOBILE;
        } else if (phoneType.equals("46001") || phoneType.equals
                ("46006") || phoneType.equals("46009")) { //china union
            return CHINAUNION;
        } else if (phoneType.equals("46003") || phoneType.equals
                ("46005") || phoneType.equals("46011")) { //china telecom
            return CHINATELECOM;
        } else { //other
            return OTHER;
        }
    }

    //phone type for game android
    public static int getPhoneTypeInt() {
        // 3 is the default for null or unmatched carriers; the nested if chain sets 0, 1 or 2 only
        // on an exact match of a carrier constant.
        int type = 3;
        String phoneType = AlriTraUtil.getPhoneType();
        if (phoneType != null)
            if (phoneType.equals(Util.CHINAMOBILE)) type = 0;
            else if (phoneType.equals(Util.CHINAUNION)) type = 1;
            else if (phoneType.equals(Util.CHINATELECOM)) type = 2;
        return type;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCurrentTimeZone() {
        // Short display name with daylight saving ignored, so the same string is reported all
        // year.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    static long maxtime = 4000000000L;
    static long currentTime = 0;
    /**
     * Shared failover index for sendMsg: it picks the next backup URL after a failure and is reset
     * to 0 by any successful response.
     */
    static int badConnetCount = 0;

    //检查第一个备用地址是否有效
    private static boolean requestMoreProcess(List<String> backups) {
        // True only when the list is non-empty and its first entry passes SDKValid.IsValidString;
        // later entries are not examined.
        boolean flag = false;
        if (backups != null && backups.size() != 0) {
            String strUrl = backups.get(0);
            if (SDKValid.IsValidString(strUrl)) {
                flag = true;
            }
        }
        return flag;
    }

    /***
     *获取通知权限,监测是否开启了系统通知
     */
    public static boolean checkPushPermission() {
        // Starts as true, so devices below KitKat and any reflection exception caught below report
        // notifications as enabled.
        boolean result = true;
        Context context = ThirdSDKManager.getIns().getContext();
        ApplicationInfo info = context.getApplicationInfo();
        String pkg = context.getPackageName();
        int uid = info.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // On Android O and later the support-library check answers directly without
                // reflection.
                result = notificationManager.areNotificationsEnabled();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                String CHECK_OP_NO_THROW = "checkOpNoThrow";
                // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection on the
                // AppOpsManager class and invoked with the app's uid and package name.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, int.class, int.class, String.class);
                String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // OP_POST_NOTIFICATION is a static field, so the argument to get is ignored; the
                // value goes through String.valueOf and parseInt to yield an int.
                int value = Integer.parseInt(String.valueOf(opPostNotificationValue.get(Integer.class)));
                int inCheck = Integer.parseInt(String.valueOf(checkOpNoThrowMethod.invoke(appOps, value, uid, pkg)));
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                if (inCheck == AppOpsManager.MODE_ALLOWED) {
                    result = true;
                } else {
                    result = false;
                }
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
        return result;
    }

    public static String getLocalIP() {
        // Stays empty when no non-loopback IPv4 address exists or interface enumeration throws
        // SocketException.
        String ip = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        // Overwritten on each match, so the last non-loopback IPv4 address across
                        // all interfaces wins.
                        ip = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return ip;

    }

    public static String getLocalIPAddress() {
        return getLocalIP().replaceAll("(\\d{1,3})", "00$1").replaceAll("0*(\\d{3})", "$1").replace
                (".", "");
    }

    public static String getPhoneNum() {
        TelephonyManager manager = (TelephonyManager) SDKWrapper.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String number = manager.getLine1Number();
        // An empty string replaces a null or empty line number so callers never receive null.
        return TextUtils.isEmpty(number) ? "" : number;
    }

    /**
     * Callback contract for sendMsg; onComplete gets the URL that answered and the response as a
     * JSON string.
     */
    public interface RequestListener {
        public void onComplete(String url, String response);

        public void onIOException(IOException e);

        public void onFileNotFoundException(FileNotFoundException e);

        public void onMalformedURLException(MalformedURLException e);
    }

    public static void sendMsg(final String queryUrl, final Bundle parameters, final Util
            .RequestListener requestListener, final ArrayList<String> backup, String...
            httpMethod) {
        // Shorthand that sends without encryption.
        sendMsg(queryUrl, parameters, false, requestListener, backup, httpMethod);
    }

    public static void sendMsg(final String queryUrl, final Bundle parameters, final boolean
            isEncrty, final Util.RequestListener requestListener, final ArrayList<String> backup,
                               String... httpMethod) {
        boolean isGetMethod = true;
        // Any method other than an exact, case-sensitive "POST" as the first vararg, including
        // none at all, is sent as GET.
        if (null != httpMethod && httpMethod.length > 0 && httpMethod[0].equals("POST")) {
            isGetMethod = false;
        }
        SDKLog.d("notice:this request need not encrty parameters!===>" + queryUrl + "===>params===>"
                + parameters.toString());
        // A Retrofit instance is fetched per call for the given encryption flag and URL.
        Retrofit retrofit = SDKWrapper.getInstance().getRetrofit(isEncrty, queryUrl);
        Set<String> keySet = parameters.keySet();
        Map<String, String> map = new HashMap<String, String>();
        for (String key : keySet) {
            // Bundle entries are read with getString, so every parameter is sent as a string
            // value.
            map.put(key, parameters.getString(key));
        }
        GameUtilService gameUtilService = retrofit.create(GameUtilService.class);
        if (isGetMethod) {
            gameUtilService.sendMsg(queryUrl, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventHandler<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            // Success clears the shared failover index so the next failure starts
                            // again from the first backup.
                            badConnetCount = 0;
                            SDKLog.d("JSON====>" + jsonObject.toString());
                            requestListener.onComplete(queryUrl, jsonObject.toString());
                        }
                    }, new EventHandler<Throwable>() {
                        // Failover walks the backup list using the shared static badConnetCount as
                        // the index, so concurrent requests advance and reset the same counter.
                        @Override
                        public void call(Throwable throwable) {
                            if (backup != null && backup.size() > 0) {
                                if (badConnetCount < backup.size()) {
                                    // Retries with identical parameters, encryption flag,
                                    // listener, backups and HTTP method; with two backups the
                                    // first failure tries backup 0, the second backup 1, and a
                                    // third retries nothing.
                                    sendMsg(backup.get(badConnetCount), parameters, isEncrty, requestListener, backup, httpMethod);
                                }
                                badConnetCount++;
                            }
                            // Called with null on every failure, including those that have just
                            // triggered a retry, so a listener may see onIOException before a
                            // later onComplete.
                            requestListener.onIOException(null);
                            throwable.printStackTrace();
                        }
                    });
        } else {
            // Mirrors the GET branch, including the same backup failover, but sends through
            // sendMsgPost.
            gameUtilService.sendMsgPost(queryUrl, map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventHandler<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            badConnetCount = 0;
                            SDKLog.d("JSON====>" + jsonObject.toString());
                            requestListener.onComplete(queryUrl, jsonObject.toString());
                        }
                    }, new EventHandler<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (backup != null && backup.size() > 0) {
                                if (badConnetCount < backup.size()) {
                                    sendMsg(backup.get(badConnetCount), parameters, isEncrty, requestListener, backup, httpMethod);
                                }
                                badConnetCount++;
                            }
                            requestListener.onIOException(null);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    public static void renewAuthorCode(String response) {
    }

    public static PayEventData.PayData getOrderInfo(String orderId) {
        // Null is returned when nothing has been saved yet or the order ID is unknown.
        PayEventData.PayData orderInfo = null;
        SDKLog.d("orderId===>" + orderId);
        if (orderlist != null) {
            orderInfo = orderlist.get(orderId);
        }
        return orderInfo;
    }

    public static void saveOrderInfo(String orderId, PayEventData.PayData orderInfo) {
        if (orderlist == null) {
            // The cache is created on the first save and kept in process memory only.
            orderlist = new HashMap<String, PayEventData.PayData>();
        }
        // Saving an existing order ID replaces its earlier entry.
        orderlist.put(orderId, orderInfo);
    }

    private static HashMap<String, PayEventData.PayData> orderlist = null;//订单临时记录

    private static Gson gson = null;//Gson

    public static <T> T fromJson(String json, Class<T> tClass) {
        if (gson == null)
            gson = new Gson();
        return gson.fromJson(json, tClass);
    }

    /**
     * 将Object对象里面的属性和值转化成Map对象
     */
    public static HashMap<String, String> toMap(Object obj) {
        HashMap<String, String> map = new HashMap<String, String>();

        // getDeclaredFields covers only fields declared on the runtime class, static ones
        // included, and not inherited fields.
        Field[] fields = obj.getClass().getDeclaredFields();
        int len = fields.length;

        for (int i = 0; i < len; i++) {
            String varName = fields[i].getName();
            try {
                boolean accessFlag = fields[i].isAccessible();
                // Access is forced so private fields can be read, and the previous flag is put
                // back after the read.
                fields[i].setAccessible(true);

                Object o = fields[i].get(obj);
                // Null values are skipped, and other values are stored by toString, so an int
                // field 5 becomes "5".
                if (o != null)
                    map.put(varName, o.toString());
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException ex) {
                SDKLog.e(ex.getLocalizedMessage(), ex);
            } catch (IllegalAccessException ex) {
                SDKLog.e(ex.getLocalizedMessage(), ex);
            }
        }
        return map;
    }

    /**
     * tel format: masks the middle digits with "****"
     */
    public static String formatPhoneNumber(String phone) {
        // Characters at indexes 3 to 6 become "****", so "13812345678" yields "138****5678"; null
        // or empty input is returned unchanged.
        return !TextUtils.isEmpty(phone) ? new StringBuilder(phone).replace(3, 7, "****").toString() : phone;
    }

    public static boolean isTablet(Context context) {
        // True for the LARGE and XLARGE screen-size classes, which sort at or above
        // SCREENLAYOUT_SIZE_LARGE within the masked bits.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
