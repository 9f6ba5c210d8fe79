/*
 * Builds BI log records from device, game and user fields and sends them as tab-separated text
 * lines or as JSON over HTTP, or writes them to local files through BiLog. The singleton must be
 * set up by init(), which creates the Retrofit service, fills the shared staticInfos map and sets
 * the log directory. The reporting methods reportLog, reportJsonString and writeLog do nothing
 * until setEnable(true) is called. Their work runs on RxJava background threads, and results or
 * errors are only logged, on the Android main thread. feedBack(String, Bundle) posts a Bundle as a
 * string map to a feedback server.
 */
package com.alritra.gamesdk.log;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.ResponseBody;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.log.local.BiLog;
import com.alritra.gamesdk.log.network.LogNetService;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LogManager {
	/**
	 * Default base address for feedService when no other server is given.
	 */
	@Deprecated
	private static final String FEED_SERVER = "http://client-log.example/clog/report" ;
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static LogManager ins = null ;
	/**
	 * Shared by all senders; getFeedNetService overwrites it whenever a non-default server is
	 * passed, so later BI posts also go through that service.
	 */
	private LogNetService feedService = null;
	private String biServer ;
	/**
	 * Filled once by prepareStaticParams and read by both record builders; getStaticBiInfo hands
	 * out this same map, so a caller's changes show up in later records.
	 */
	private HashMap<String, String> staticInfos = new HashMap<>();
	private String logDir ;
	/**
	 * Starts false, so no record is built or sent before setEnable(true).
	 */
	private boolean enable = false ;

	/**
	 * Guards only the enable flag.
	 */
	private final Object LOCK = new Object() ;

	private LogManager() {

	}

	public static LogManager getInstance() {
		if (ins == null)
			ins = new LogManager();
		return ins;
	}

	/**
	 * Order matters: the service and static fields must exist before any record is built. The log
	 * directory is "sdklog" under the app's files dir. Calling init again refills the map.
	 */
	public void init() {
		getFeedNetService(FEED_SERVER);

		prepareStaticParams();

		logDir = SDKWrapper.getInstance().getContext().getFilesDir()
				+ File.separator + "sdklog" ;

		BiLog.get().init(logDir);
	}

	/**
	 * Values are captured once here, so later changes in SDKWrapper only appear after init or
	 * refreshApi runs again.
	 */
	private void prepareStaticParams() {
		staticInfos.put("cloud_id", SDKWrapper.getInstance().getCloudId());
		staticInfos.put("game_id", SDKWrapper.getInstance().getGameId());
		staticInfos.put("device_id", CMacAddr2.getins().getUuid());
		staticInfos.put("phone_maker", AlriTraUtil.getDeviceProducer());
		staticInfos.put("phone_model", AlriTraUtil.getDeviceName());
		staticInfos.put("phone_carrier", AlriTraUtil.getPhoneType());
	}

	public String getLogDir() {
		return logDir ;
	}

	public HashMap<String, String> getStaticBiInfo(){
		return staticInfos ;
	}

	/**
	 * Clearing feedService first makes getFeedNetService build a new service for the default
	 * server instead of reusing the cached one.
	 */
	public void refreshApi() {
		feedService = null;
		init();
	}

	/**
	 * Returns the server to use. Null, empty or the default gives FEED_SERVER and reuses the
	 * cached service. Any other value builds a new service on each call and replaces feedService.
	 * Example: feedBack(null, b) posts to FEED_SERVER.
	 */
	private String getFeedNetService(String server) {
		if (TextUtils.isEmpty(server) || server.equalsIgnoreCase(FEED_SERVER)) {
			if (feedService == null)
				feedService = SDKWrapper.getInstance()
						.getRetrofit(true, LogManager.FEED_SERVER)
						.create(LogNetService.class);
			server = LogManager.FEED_SERVER;
		} else
			feedService = SDKWrapper.getInstance()
					.getRetrofit(true, server).create(LogNetService.class);
		return server;
	}

	public Observable<JSONObject> feedBack(String server, Bundle params) {
		server = getFeedNetService(server);
		// Each value is converted with String.valueOf, so a null Bundle value is sent as the text
		// "null".
		Set<String> keySet = params.keySet();
		Iterator<String> iterator = keySet.iterator();
		Map<String, String> paramsMap = new HashMap<>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			paramsMap.put(key, String.valueOf(params.get(key)));
		}
		return feedService.feedBack(server, paramsMap).compose(TyTransformer.<JSONObject>getJsonTransformer(false));
	}

	/**
	 * Ignores any server choice. The whole json string becomes one extra column of a reportLog
	 * line, with its tabs turned into commas.
	 */
	public void feedBack(String eventId,
						 String json){

		reportLog(eventId, json) ;
	}

	public void setBiServer(String biServer) {
		this.biServer = biServer;
	}

	public void setEnable(boolean enable){
		synchronized (LOCK){
			this.enable = enable ;
		}
	}

	/**
	 * Success is logged only when result.ok is the string "1"; any other reply is logged raw.
	 */
	private void onRequestBack(JSONObject response) {
		SDKLog.i(response == null ? "feed back log json is empty" : response
				.toString());
		if (response == null)
			return;
		if (response.optJSONObject("result") == null)
			return;
		if (response.optJSONObject("result").optString("ok").equals("1"))
			SDKLog.i("feed back log success!");
	}

	/**
	 * Builds a tab-separated line on an io thread, posts it as text/plain to biServer plus
	 * "api/bilog5/text", and logs the reply body on the main thread.
	 */
	public void reportLog(final String eventId, final String... extra){

		synchronized (LOCK){
			if(!enable)
				return ;
		}
		SDKLog.i("log reportLog eventId:[" + eventId + "]\tbiServer:[" + biServer + "]");

		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onNext(buildBiLog(new ArrayList<String>(Arrays.asList(extra)), eventId));
			}
		}).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<ResponseBody>>() {

			@Override
			public Observable<ResponseBody> call(String log) {
				String server = biServer;

				if (TextUtils.isEmpty(server)) {
					server = "http://203.0.113.10/";
				}

				if (!server.endsWith("/")) {
					server += "/";
				}

				SDKLog.i("report bi log : " + log);

				RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), log);

				// Needs feedService from init(); unlike reportJsonString, this path does not build
				// one itself.
				return feedService.plainPost(server + "api/bilog5/text", requestBody);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				// A failed post is only logged; the record is not kept or retried.
				SDKLog.e(e.getMessage(), e);
			}

			@Override
			public void onNext(ResponseBody body) {
				try {
					SDKLog.i("reportLog result : " + body.string());
				} catch (IOException e) {
					SDKLog.e(e.getMessage(), e) ;
				}
			}
		});
	}

	/**
	 * json转map
	 */
	private static HashMap<String,String> json2map(String jsonStr){
		HashMap<String,String> map=null;
		try{
			Gson gson = new Gson();
			map = gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {}.getType());
		}catch(JsonSyntaxException e){
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Fills dataMap with top-level record fields and dataJson with device and app details. Any
	 * exception stops filling at that point and is swallowed, so the record is still sent with
	 * whatever was added.
	 */
	private void gatherInfosJsonString(HashMap<String,Object> dataMap, String eventId,
									   HashMap<String,String> dataJson) {

		try {

			String userId = SDKWrapper.getInstance().getUid();

			// Integer.valueOf and Long.valueOf throw on non-numeric ids. The catch below then
			// skips every field after the failing one. An empty user id is filled in below.
			dataMap.put("cloud_id", Integer.valueOf(SDKWrapper.getInstance().getCloudId()));
			// Same constant values as the text format's columns 2, 4 and 5 in gatherInfos.
			dataMap.put("rec_type", "1");
			dataMap.put("event_time", System.currentTimeMillis());
			dataMap.put("rec_id", "0");
			dataMap.put("receive_time", "0");
			dataMap.put("event_id", Integer.valueOf(eventId));
			if(!TextUtils.isEmpty(userId))
				dataMap.put("user_id", Long.valueOf(userId));
			dataMap.put("game_id", Integer.valueOf(SDKWrapper.getInstance().getGameId()));
			dataMap.put("client_id", SDKWrapper.getInstance().getClientId());
			dataMap.put("device_id",AlriTraUtil.getDeviceId());
			dataMap.put("ip_putr", "#IP");
			dataMap.put("network_type", String.valueOf(AlriTraUtil.getNetworkType4BiLog()));
			dataMap.put("phone_maker", staticInfos.get("phone_maker"));
			dataMap.put("phone_model", staticInfos.get("phone_model"));
			dataMap.put("phone_carrier", staticInfos.get("phone_carrier"));

			dataJson.put("country", Util.getCountry());
			dataJson.put("language",Util.getLanguage());
			dataJson.put("timeZone",Util.getCurrentTimeZone());
			dataJson.put("deviceName",AlriTraUtil.getDeviceName());
			dataJson.put("androidId",AlriTraUtil.getAndroidId());
			dataJson.put("mac",AlriTraUtil.getEncryptMac());
			dataJson.put("buildName",SDKWrapper.getInstance().getPhoneInfo().getBuildName());
			dataJson.put("hardwareName",SDKWrapper.getInstance().getPhoneInfo().getHardwareName());
			dataJson.put("osVersion",SDKWrapper.getInstance().getPhoneInfo().getOsVersion());
			dataJson.put("osName",SDKWrapper.getInstance().getPhoneInfo().getOsName());
			dataJson.put("apiLevel",SDKWrapper.getInstance().getPhoneInfo().getApiLevel());
			dataJson.put("appVersionName",AlriTraUtil.getVersion(SDKWrapper.getInstance().getContext()));
			dataJson.put("appVersionCode",String.valueOf(AlriTraUtil.getPackageVersionCode()));
			// "1" when the push check passes, "2" otherwise.
			dataJson.put("pushPermission",Util.checkPushPermission() ? "1" : "2");

			//user_id为空或为0时
			if(TextUtils.isEmpty(userId) || userId.equals("0")){
				LocalLoginDataWrapper localLoginData = LocalDataManager.getIns().getLastLoginInfo();
				if(!localLoginData.equals(LocalLoginDataWrapper.EMPTY))
					dataMap.put("user_id", Long.valueOf(localLoginData.getId()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caller fields go into event_params. An empty string or "{}" skips parsing. A "typushid" key
	 * marks the record with log_type "101". Device fields are put after the caller's, so a caller
	 * key such as "country" is overwritten.
	 */
	private String buildBiLogJsonString(String jsonStr, String eventId) {
		HashMap<String,Object> logDataMap = new HashMap<>();
		HashMap<String,String> dataMap = new HashMap<>();
		Gson gson = new Gson();
		if(!TextUtils.isEmpty(jsonStr) && !jsonStr.equals("{}")){
			dataMap = json2map(jsonStr);
			if(dataMap != null && dataMap.containsKey("typushid")){
				logDataMap.put("log_type","101");
			}
		}
		// A failed parse gives null; an empty map then still takes the device fields.
		if(dataMap == null)
			dataMap = new HashMap<>();
		gatherInfosJsonString(logDataMap, eventId ,dataMap);
		logDataMap.put("event_params",dataMap);

		return gson.toJson(logDataMap);
	}

	/**
	 * Same pipeline as reportLog, but it sends JSON to "api/bilog5/report", falls back to a
	 * different host, and builds feedService itself when init has not run.
	 */
	public void reportJsonString(final String eventId, final String jsonStr) {
		synchronized (LOCK){
			if(!enable)
				return ;
		}
		SDKLog.i("---json:---"+jsonStr);
		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(Subscriber<? super String> subscriber) {
				subscriber.onNext(buildBiLogJsonString(jsonStr, eventId));
			}
		}).subscribeOn(Schedulers.io()).flatMap(new Func1<String, Observable<ResponseBody>>() {

			@Override
			public Observable<ResponseBody> call(String log) {
				String server = biServer;

				if (TextUtils.isEmpty(server)) {
					server = "https://cbi.example/";
				}

				if (!server.endsWith("/")) {
					server += "/";
				}

				SDKLog.i("report bi log : " + log);
				RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), log);
				// A service built here from the BI server stays cached and is used by later posts.
				if(feedService == null)
				feedService = SDKWrapper.getInstance()
						.getRetrofit(true, server)
						.create(LogNetService.class);
				return feedService.plainPost(server + "api/bilog5/report", requestBody);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				SDKLog.e(e.getMessage(), e);
			}

			@Override
			public void onNext(ResponseBody body) {
				try {
					SDKLog.i("reportLog result : " + body.string());
				} catch (IOException e) {
					SDKLog.e(e.getMessage(), e) ;
				}
			}
		});
	}

	/**
	 * A null or empty argument passes a null list, which gatherInfos treats as having no extras.
	 */
	public void writeLog(String eventId, String... extend) {
		if (extend != null && extend.length > 0)
			writeLog(eventId, new ArrayList<>(Arrays.asList(extend)));
		else
			writeLog(eventId, (List<String>) null);
	}

	/**
	 * Builds a line, hands it to BiLog.log, then passes BiLog's result to moveLog; success is
	 * silent. In RxJava only the subscribeOn nearest the source takes effect, so this work starts
	 * on a new thread, not on io.
	 */
	public void writeLog(final String eventId, final List<String> extend) {
		synchronized (LOCK){
			if(!enable)
				return ;
		}
		Observable.just(extend).subscribeOn(Schedulers.newThread()).map(new Func1<List<String>, String>() {

			@Override
			public String call(List<String> extend) {
				return buildBiLog(extend, eventId);
			}
		}).flatMap(new Func1<String, Observable<String>>() {

			@Override
			public Observable<String> call(String message) {
				return BiLog.get().log(message);
			}
		}).map(new Func1<String, String>() {

			@Override
			public String call(String s) {
				return BiLog.get().moveLog(s);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Subscriber<String>() {

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				SDKLog.e(e.getMessage(), e);
			}

			@Override
			public void onNext(String s) {
			}
		});
	}

	/**
	 * Joins fields with tabs: a null or empty field becomes "0", and tabs inside a field become
	 * commas so the column count holds. The final tab is cut and a newline added. Example: ["5",
	 * "", "a\tb"] gives "5\t0\ta,b\n". The list always has at least 15 fields, so a tab is always
	 * found.
	 */
	private String buildBiLog(List<String> extend, String eventId) {
		List<String> biInfo = new ArrayList<>();
		gatherInfos(biInfo, eventId, extend);

		StringBuilder sb = new StringBuilder();
		String info;
		for (String field : biInfo) {
			if (TextUtils.isEmpty(field)) {
				info = "0";
			} else {
				info = field.replaceAll("\t", ",");
			}
			sb.append(info).append('\t');
		}
		sb.delete(sb.lastIndexOf("\t"), sb.length());
		sb.append('\n');

		return sb.toString();
	}

	/**
	 * @param biInfo  list to add info
	 * @param extend  max length 10
	 */
	private void gatherInfos(List<String> biInfo, String eventId, List<String> extend) {
		// Adds 15 fixed columns in a fixed order, then the extras. Example: 12 extras give 25
		// columns, and the last two extras are dropped.
		biInfo.add(staticInfos.get("cloud_id"));
		biInfo.add("1");
		biInfo.add(String.valueOf(System.currentTimeMillis()));
		biInfo.add("0");
		biInfo.add("0");
		biInfo.add(eventId);
		biInfo.add(SDKWrapper.getInstance().getUid());
		biInfo.add(staticInfos.get("game_id"));
		// Uses the stored "alritra_clientId" when SDKWrapper has no client id.
		biInfo.add(!TextUtils.isEmpty(SDKWrapper.getInstance().getClientId())? SDKWrapper.getInstance().getClientId() :
		SDKWrapper.getInstance().getStringData("alritra_clientId"));
		biInfo.add(staticInfos.get("device_id"));
		biInfo.add("#IP");
		biInfo.add(String.valueOf(AlriTraUtil.getNetworkType4BiLog()));
		biInfo.add(staticInfos.get("phone_maker"));
		biInfo.add(staticInfos.get("phone_model"));
		biInfo.add(staticInfos.get("phone_carrier"));

		getDefaultBiParams();
		if (extend == null) extend = new ArrayList<>();
		if (extend.size() > 10) {
			biInfo.addAll(extend.subList(0, 10));
		} else {
			biInfo.addAll(extend);
		}
	}


	/**
	 * Returns a new list each call, in this order: app id, stored client id, package name, server.
	 */
	public List<String> getDefaultBiParams() {
		List<String> infos = new ArrayList<>();
		infos.add(SDKWrapper.getInstance().getAppId());
		infos.add(SDKWrapper.getInstance().getStringData("alritra_clientId"));
		infos.add(SDKWrapper.getInstance().getContext().getPackageName());
		infos.add(SDKWrapper.getInstance().getServer());
		return infos;
	}
}
