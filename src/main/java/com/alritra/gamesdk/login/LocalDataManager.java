/*
 * Keeps the accounts that have logged in on this device in Realm and serves them to the login
 * screen and other callers. saveLoginInfo writes the login row and the server's bound accounts,
 * then rebuilds the in-memory localList, whose first entry getLastLoginInfo returns. Every read
 * goes through getLocalListSync, which merges Realm rows, newest time first, with rows from the
 * older AlriTraDB store. One Realm instance is cached in the realm field; getRealm reopens it once
 * closed and release closes it.
 */
package com.alritra.gamesdk.login;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.DataManager;
import com.alritra.gamesdk.login.model.LocalLoginData;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.model.data.ServerUserInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraDB;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 本地登录账号数据管理,数据存储在Realm中
 */
public class LocalDataManager {
    /**
     * Shared by getLocalLoginData; the type token below makes Gson write the list as a JSON array
     * of LocalLoginDataWrapper.
     */
    private final static Gson gson = new Gson();
    private static final Type jsonArrayTypeToken = new TypeToken<ArrayList<LocalLoginDataWrapper>>() {
    }.getType();
    /**
     * Single shared instance, created by getIns on its first call.
     */
    private static LocalDataManager ins = null;
    // 需要显示在界面上的data列表
    private ArrayList<LocalLoginDataWrapper> localList = null;
    /**
     * Cached instance used by every method except updateUserList; Realm instances are confined to
     * the thread that opened them.
     */
    private Realm realm = null;

    public static LocalDataManager getIns() {
        if (ins == null)
            ins = new LocalDataManager();
        return ins;
    }

    /**
     * Builds localList at startup; on failure only a warning is logged and localList keeps its
     * previous value, null on the first call.
     */
    public void init() {
        try {
            refreshWrapperList();
        } catch (Exception e) {
            Log.w("LocalDataManager", "refreshWrapperList failed!");
        }
    }

    /**
     * Clears the token of every merged account in one transaction; a row that exists only in the
     * old store is written into Realm by copyToRealmOrUpdate here. The callback gets CODE_SUCCESS
     * from inside execute, so it runs before the transaction commits.
     */
    public void logout(final SDKCallBack.Base callback) {
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ArrayList<LocalLoginData> localList = getLocalListSync(realm);
                for (LocalLoginData local : localList) {
                    local.setToken("");
                    realm.copyToRealmOrUpdate(local);
                }
                // The list rebuild is scheduled for the main thread rather than run inside the
                // open transaction.
                refreshDataOnMainThread();
                if (callback != null)
                    callback.callback(SDKCallBack.CODE_SUCCESS);
            }
        });
    }

    private void refreshDataOnMainThread() {
        // subscribeOn puts the subscription, and so refreshWrapperList, on the Android main thread
        // instead of running it on the caller's thread.
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                refreshWrapperList();
            }
        });
    }

    /**
     * 保存登录结果time
     *
     * @param loginResult 登录的结果
     * @return 返回当前登录用户信息
     */
    public LocalLoginData saveLoginInfo(LoginResult loginResult) {
        LocalLoginData loginData;
        // Returns null without touching storage when the result or its loginInfo is missing.
        if (loginResult != null && loginResult.loginInfo != null) {
            LoginInfo loginInfo = loginResult.loginInfo;
            // Records the last login type for this user id; refreshWrapperList later asks
            // UserSourceHelper.visible whether an account without a phone is shown.
            UserSourceHelper.write(loginInfo.userId, LoginManager.getInstance().getLastLoginType()).commit();
            SDKLog.i("token saved");
            loginData = LocalLoginData.fromLoginInfo(loginInfo);
            final LocalLoginData data = loginData;
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(data);
                }
            });
            // Bound accounts are written after the login row, and the list is rebuilt last so
            // getLastLoginInfo sees both writes.
            updateLocalList(loginResult);
            refreshWrapperList();
        } else {
            SDKLog.e("登陆异常!");
            loginData = null;
        }
        return loginData;
    }


    private void updateLocalList(LoginResult loginResult) {
        final List<ServerUserInfo> userInfos = loginResult.bindList;
        // A null or empty bindList leaves Realm unchanged.
        if (userInfos != null && userInfos.size() > 0) {
            getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (ServerUserInfo info : userInfos) {
                        realm.copyToRealmOrUpdate(LocalLoginData.fromServerUserInfo(info));
                        try {
                            // Each sleep runs inside the transaction, so a bind list of five
                            // entries holds it open at least 50 ms longer.
                            Thread.sleep(10);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    // The current SDKWrapper uid gets time set to now, so it sorts first in
                    // getLocalListSync's descending order and becomes getLastLoginInfo.
                    LocalLoginData first = realm.where(LocalLoginData.class).equalTo("id", SDKWrapper.getInstance().getUid()).findFirst();
                    if (first != null && first.isValid()) {
                        first.load();
                        first.setTime(System.currentTimeMillis() + "");
                        realm.copyToRealmOrUpdate(first);
                    }
                }
            });
        }
    }

    //修改绑定
    public void updateUserList(String mobole, ArrayList<ServerUserInfo> userList) {
        // Uses its own Realm instance, closed at the end, instead of the cached one; userList
        // replaces the accounts bound to the phone only when at least one stored row has that
        // phone, otherwise it is ignored.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<LocalLoginData> all = realm.where(LocalLoginData.class).equalTo("phone", mobole).findAll();
        all.load();
        // The matching rows are copied into a fixed list before any deletion, so the loop does not
        // walk live results while rows are removed.
        ArrayList<LocalLoginData> loginDataArrayList = new ArrayList<>(all);
        if (all.size() > 0) {
            realm.beginTransaction();
            for (int i = 0; i < loginDataArrayList.size(); i++) {
                LocalLoginData localLoginData = loginDataArrayList.get(i);
                LocalLoginData oldData = realm.where(LocalLoginData.class).equalTo("id", localLoginData.getId()).findFirst();
                if (oldData != null) {
                    oldData.load();
                    oldData.removeFromRealm();
                }
            }
            // New rows are inserted in the same manual transaction as the deletions, so both steps
            // commit together.
            for (ServerUserInfo serverUserInfo : userList) {
                SDKLog.i("new userlist is " + serverUserInfo);
                LocalLoginData localLoginData = LocalLoginData.fromServerUserInfo(serverUserInfo);
                realm.copyToRealmOrUpdate(localLoginData);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * 更新为Realm数据库组织的封装类
     */
    private void refreshWrapperList() {
        SDKLog.i("refreshWrapperList");
        ArrayList<LocalLoginData> loginDatas = getLocalListSync(getRealm());
        // When no rows exist, localList is cleared but stays null if it was never built.
        if (loginDatas != null && loginDatas.size() > 0) {
            // The same list object is reused, so callers holding the list from getLocalList see
            // the rebuilt contents.
            if (localList == null)
                localList = new ArrayList<LocalLoginDataWrapper>();
            else {
                localList.clear();
                SDKLog.i("clear account list in memory");
            }
            for (LocalLoginData d : loginDatas) {
                // A row with an empty phone is skipped unless its id is marked visible; for
                // example a guest id whose source says not visible is hidden, while any row with a
                // phone is always listed.
                if (TextUtils.isEmpty(d.getPhone()) && !UserSourceHelper.visible(d.getId())) {
                    SDKLog.i("hide user id : " + d.getId());
                    continue;
                }
                LocalLoginDataWrapper lldw = new LocalLoginDataWrapper();
                lldw.read(d);
                localList.add(lldw);
                SDKLog.i("add dataWrapper : " + lldw.getId() + "\t time:" + lldw.getTime());
            }
        } else {
            if (localList != null)
                localList.clear();
            SDKLog.i("local list size = 0");
        }
    }

    /**
     * Unlike refreshWrapperList this applies no visibility filter and returns every merged account
     * as a JSON array, "[]" when there are none.
     */
    public String getLocalLoginData() {
        SDKLog.i("getLocalLoginData");
        ArrayList<LocalLoginDataWrapper> localList = new ArrayList<>();

        final ArrayList<LocalLoginData> loginDatas = getLocalListSync(getRealm());
        if (loginDatas != null && loginDatas.size() > 0) {
            for (LocalLoginData d : loginDatas) {
                LocalLoginDataWrapper lldw = new LocalLoginDataWrapper();
                lldw.read(d);
                localList.add(lldw);
            }
        }
        return gson.toJson(localList, jsonArrayTypeToken);
    }

    public LocalLoginDataWrapper getUserInfoWrapperById(String tyUid) {
        // Looks only in Realm, not in the old store; null when no row has this id.
        LocalLoginData loginData = getRealm().where(LocalLoginData.class).equalTo("id", tyUid).findFirst();
        LocalLoginDataWrapper wrapper;
        if (loginData != null) {
            loginData.load();
            wrapper = new LocalLoginDataWrapper();
            wrapper.read(loginData);
        } else {
            wrapper = null;
        }
        return wrapper;
    }

    /**
     * Merges the Realm rows, newest "time" first, with rows from the old AlriTraDB store. An old row
     * whose id is not already in Realm is appended after the Realm rows and copied into Realm, so
     * each old account is migrated once. When Realm is empty, the old rows are returned as they
     * are and nothing is copied.
     */
    private ArrayList<LocalLoginData> getLocalListSync(Realm realm) {
        RealmResults<LocalLoginData> realmData = realm.where(LocalLoginData.class).findAll();
        realmData.sort("time", Sort.DESCENDING);
        realmData.load();
        ArrayList<LocalLoginData> oldDBData = AlriTraDB.getDB().getOldAll();
        ArrayList<LocalLoginData> result = new ArrayList<>();
        if (oldDBData != null && oldDBData.size() > 0) {
            if (realmData.size() > 0) {
                result.addAll(new ArrayList<>(realmData));
                for (int i = 0; i < oldDBData.size(); i++) {
                    final LocalLoginData old = oldDBData.get(i);
                    boolean add = true;
                    for (int j = 0; j < realmData.size(); j++) {
                        // Duplicates are found by comparing ids against every Realm row, so an old
                        // row already migrated is neither listed twice nor copied again.
                        if (realmData.get(j).getId().equals(old.getId())) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        result.add(old);
                        // The migration copy goes through DataManager.execute, not through the
                        // realm passed in, so it also happens while a caller's transaction is
                        // open.
                        DataManager.getInstance().execute(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealm(old);
                            }
                        });
                    }
                }
            } else {
                result.addAll(oldDBData);
            }
        } else {
            if (realmData.size() > 0)
                result.addAll(new ArrayList<>(realmData));
        }
        return result;
    }

    /**
     * 获取最后一次登录的信息(本地)
     *
     * @return LocalLoginDataWrapper 获取数据的封装
     * <p>
     * Note:使用封装类,方便数据生成立刻存储使用
     */
    public LocalLoginDataWrapper getLastLoginInfo() {
        // The first entry is the newest visible account; null before the first rebuild or when no
        // account is visible.
        return localList != null && localList.size() > 0 ? localList.get(0) : null;
    }

    /**
     * Builds a JSON object mapping id to pwd for accounts whose source from LightModeHelper is
     * tyGuest or tyGuestPro; with no such account the result is "{}".
     */
    public String getLocalGuest() {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<LocalLoginDataWrapper> localList = new ArrayList<>();

        final ArrayList<LocalLoginData> loginDatas = getLocalListSync(getRealm());
        if (loginDatas != null && loginDatas.size() > 0) {
            for (LocalLoginData d : loginDatas) {
                LocalLoginDataWrapper lldw = new LocalLoginDataWrapper();
                lldw.read(d);
                localList.add(lldw);
            }
        }

        for (int i = 0; i < localList.size(); i++) {
            SDKLog.i("SDK old data di" + i + "Ge:" + localList.get(i));
            String loginType = LightModeHelper.getInstance().getTyUidSource(localList.get(i).getId());
            SDKLog.i("SDK =======》" + loginType + "====》" + localList.get(i).getId());
            if ("tyGuest".equals(loginType) || "tyGuestPro".equals(loginType)) {
                map.put(localList.get(i).getId(), localList.get(i).getPwd());
                SDKLog.i("SDK map =======》id" + localList.get(i).getId());
            }
        }
        return map == null ? "" : new Gson().toJson(map);
    }

    public LocalLoginDataWrapper getUserInfoWrapperByToken(String tytoken) {
        // Returns the first Realm row with this token, or null; logout sets tokens to the empty
        // string.
        LocalLoginData loginData = getRealm().where(LocalLoginData.class).equalTo("token", tytoken).findFirst();
        LocalLoginDataWrapper wrapper;
        if (loginData != null) {
            loginData.load();
            wrapper = new LocalLoginDataWrapper();
            wrapper.read(loginData);
        } else {
            wrapper = null;
        }
        return wrapper;
    }

    public void release() {
        // After this, getRealm opens a fresh default instance on its next call.
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    /**
     * 刷新并返回界面显示的账号列表,
     * 没有手机号且不可见的账号会被过滤掉
     */
    public ArrayList<LocalLoginDataWrapper> getLocalList() {
        // Rebuilds from storage on every call, so the result reflects writes made by other
        // methods; it can be null when no rows have ever existed.
        refreshWrapperList();
        return localList;
    }


    public Realm getRealm() {
        // A closed instance is replaced, so callers never get a closed Realm from here.
        if (realm == null || realm.isClosed())
            realm = Realm.getDefaultInstance();
        return realm;
    }
}
