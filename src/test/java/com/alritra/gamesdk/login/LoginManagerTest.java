/*
 * Drives SDKAPI's login flows end to end against Game.SERVER: the ucdanji login, token login, the
 * local-account picker, switching, logout, phone binding and exchange, sns checks, callback code
 * mapping, migration from an older account database and guest eligibility. Every login callback is
 * stored in got as "code message". await(code) polls for the first entry with that code and
 * returns its message, and result reads one field of its JSON "result" object. Since await returns
 * the first match, tests clear got before waiting again on a code already seen. Dialogs are
 * reached through ShadowAlertDialog.getLatestAlertDialog.
 */
package com.alritra.gamesdk.login;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.DESPlus;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * A copy-on-write list lets await stream over it while callbacks append.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private final SDKCallBack.Login rec = (code, msg) -> got.add(code + " " + msg);
    private final SDKAPI api = SDKAPI.getIns();
    private final LightModeHelper light = LightModeHelper.getInstance();
    private GameActivity game;

    @Before
    public void start() {
        game = Game.start().get();
    }

    /** Waits for a callback with that code and returns its message. */
    private String await(int code) {
        // The trailing space keeps code 1 from matching an entry such as "10 x".
        String p = code + " ";
        Game.await(() -> got.stream().anyMatch(s -> s.startsWith(p)));
        return got.stream().filter(s -> s.startsWith(p)).findFirst().get().substring(p.length());
    }

    private static String result(String json, String field) throws Exception {
        return new JSONObject(json).getJSONObject("result").getString(field);
    }

    /** Logs in through the UC stand-in; returns the user id. */
    private String login() throws Exception {
        api.login(rec);
        // got is cleared after a login, so each test's own waits start from an empty list.
        String uid = result(await(0), "userId");
        got.clear();
        return uid;
    }

    private static String mobile() {
        // "139" plus eight zero-padded random digits gives 11 digits, e.g. 0.0123 × 1e8 = 1230000
        // → "13901230000". The random part keeps repeated runs from reusing a number on the shared
        // server.
        return "139" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    /** The old account store at the path AlriTraDB reads, with one row. */
    private static File oldDb(String user, String pwd) {
        // Any earlier file is removed so CREATE TABLE doesn't fail. The password goes in
        // DESPlus-encrypted, and the migration test expects it back as plain text.
        File f = new File(AlriTraDB.getDB().getOldDBPath());
        f.delete();
        f.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        db.execSQL("CREATE TABLE alritraUser (userName TEXT, password TEXT, time TEXT)");
        db.execSQL("INSERT INTO alritraUser VALUES (?, ?, ?)",
                new Object[]{user, new DESPlus("com.alritra.game").encrypt(pwd), "1"});
        db.close();
        return f;
    }

    @Test
    public void loginLaunchesUcAndStoresTheUser() throws Exception {
        String uid = login();
        assertEquals(uid, SDKWrapper.getInstance().getUid());
        // The stored login data holds the user's id together with the current token.
        assertTrue(light.getLoginData().contains("{\"id\":\"" + uid + "\",\"token\":\"" + SDKWrapper.getInstance().getToken()));
        assertEquals("ucdanji", light.getLastLoginType());
        assertEquals("ucdanji", light.getTyUidSource(uid));

        // The same login type returns the same user. An unknown type fails with code 1 and a fixed
        // message.
        api.loginByType("ucdanji", rec);
        assertEquals(uid, result(await(0), "userId"));
        api.loginByType("nope", rec);
        assertEquals("拉起三方授权失败，登录方式不合法", await(1));
        // A forced login failure gives code 2. finally resets the flag so later tests can log in.
        UCGameSdk.setLoginFailForTest(true);
        try {
            api.login(true, rec);
            assertEquals("uc单机登录失败", await(2));
        } finally {
            UCGameSdk.setLoginFailForTest(false);
        }
    }

    @Test
    public void loginByTokenAcceptsOnlyAKnownToken() throws Exception {
        String uid = login();
        // The token saved by the login is accepted, and an invented one fails with code 1.
        api.loginByToken(SDKWrapper.getInstance().getToken(), rec);
        assertEquals(uid, result(await(0), "userId"));
        api.loginByToken("made-up", rec);
        assertEquals("token invalid or expired", await(1));
    }

    @Test
    public void localAccountDialogLogsInByToken() throws Exception {
        String uid = login();
        api.showLocalAccount(rec);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The picker lists only the logged-in uid. Picking it logs in again as that user.
        assertEquals(Arrays.asList(uid), Arrays.asList(dialog.getItems()));
        dialog.clickOnItem(0);
        assertEquals(uid, result(await(0), "userId"));

        api.showLocalAccount(rec);
        // Cancelling the picker answers -1. got wasn't cleared, but it held no -1 entry before.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        await(-1);
    }

    @Test
    public void switchAccountLogsInAgainThroughUc() throws Exception {
        String uid = login();
        List<SnsInfo> infos = new CopyOnWriteArrayList<>();
        api.getSnsInfo("ucdanji", (code, info, msg) -> infos.add(info));
        Game.await(() -> !infos.isEmpty());
        api.switchAccount(rec);
        assertEquals(uid, result(await(0), "userId"));
        // Exactly one sns answer, so switchAccount logs in again without calling the sns callback
        // a second time.
        assertEquals(1, infos.size());
    }

    @Test
    public void logoutClearsTokensOnlyWhenCleaning() throws Exception {
        String uid = login();
        // logout(false) still answers 3 but keeps the uid. The plain logout also empties uid and
        // token and leaves the stored entry with an empty token.
        api.logout(false);
        await(3);
        assertEquals(uid, SDKWrapper.getInstance().getUid());
        // Without this, the second await(3) would return the first logout's answer at once.
        got.clear();
        api.logout();
        await(3);
        assertEquals("", SDKWrapper.getInstance().getUid());
        assertEquals("", SDKWrapper.getInstance().getToken());
        assertTrue(light.getLoginData().contains("{\"id\":\"" + uid + "\",\"token\":\"\""));
    }

    @Test
    public void bindDialogBindsPhoneOfCurrentUser() throws Exception {
        String uid = login();
        api.bindAccountByMobile(rec);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
        EditText phone = (EditText) form.getChildAt(0);
        EditText code = (EditText) form.getChildAt(1);
        // A 7-digit number is refused: pressing the send button sets an error on the field.
        phone.setText("1390000");
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertNotNull(phone.getError());

        String mobile = mobile();
        phone.setText(mobile);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The server records the code it texted, and typing it in completes the binding. The phone
        // then shows in the callback, on the server and in local data.
        Game.await(() -> Game.SERVER.smsCode(mobile) != null);
        code.setText(Game.SERVER.smsCode(mobile));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(mobile, result(await(0), "phone"));
        assertEquals(mobile, Game.SERVER.user(Long.parseLong(uid)).phone);
        assertEquals(mobile, LocalDataManager.getIns().getUserInfoWrapperById(uid).getPhone());
    }

    @Test
    public void snsInfoLogsNobodyInUntilUsed() throws Exception {
        List<SnsInfo> infos = new CopyOnWriteArrayList<>();
        // The user count before and after shows that getSnsInfo alone creates no account.
        int users = Game.SERVER.users().size();
        api.getSnsInfo("ucdanji", (code, info, msg) -> infos.add(info));
        Game.await(() -> !infos.isEmpty());
        SnsInfo info = infos.get(0);
        assertEquals("ucsid", info.snsType);
        assertEquals(users, Game.SERVER.users().size());

        // The sns identity reports exist "0" until loginBySnsInfo creates the user, then "1". The
        // device also counts as known afterwards.
        api.checkSnsInfo(info, rec);
        assertEquals("0", result(await(0), "exist"));
        got.clear();
        api.loginBySnsInfo(info, rec);
        String uid = result(await(0), "userId");
        got.clear();
        api.checkSnsInfo(info, rec);
        assertEquals("1", result(await(0), "exist"));
        got.clear();
        api.checkDevice(rec);
        assertEquals("1", result(await(0), "exist"));
        got.clear();
        String mobile = mobile();
        // Binding a phone through the sns info attaches it to the same user, and that user's token
        // still logs in.
        api.bindBySnsId(info, mobile, rec);
        assertEquals(uid, result(await(0), "userId"));
        assertEquals(mobile, Game.SERVER.user(Long.parseLong(uid)).phone);
        got.clear();
        api.loginByToken(SDKWrapper.getInstance().getToken(), rec);
        assertEquals(uid, result(await(0), "userId"));
    }

    @Test
    public void v6CodeLetsTheUserExchangeMobile() throws Exception {
        String uid = login();
        String mobile = mobile();
        api.getV6VerfyCode(mobile, "exchange", rec);
        // The code comes back in the result's "vcode" field. Appending "0" makes it wrong, which
        // answers 1 with "vcode wrong", and the exact code then changes the phone.
        String vcode = result(await(0), "vcode");
        got.clear();
        api.exchangeMobile(mobile, vcode + "0", "", uid, "0", rec);
        assertTrue(await(1).contains("vcode wrong"));
        api.exchangeMobile(mobile, vcode, "", uid, "0", rec);
        await(0);
        assertEquals(mobile, Game.SERVER.user(Long.parseLong(uid)).phone);
        got.clear();
        api.loginByToken(SDKWrapper.getInstance().getToken(), rec);
        assertEquals(uid, result(await(0), "userId"));
    }

    @Test
    public void callbackCodesMapToLoginCodes() {
        // The recorder is registered directly, so loginFailed and the wrapper both reach it. The
        // exact list shows the mapping: 7 becomes 1, -2 stays, wrapper 5 becomes 1 with an empty
        // message, 4 stays, and 9 adds no entry at all.
        SDKCallBacks.getIns().addLoginListener(rec);
        LoginManager.getInstance().loginFailed(7, "a");
        LoginManager.getInstance().loginFailed(-2, "b");
        SDKCallBack.Login wrapper = SDKCallBacks.getIns().getLoginListener();
        wrapper.callback(5, "c");
        wrapper.callback(4, "d");
        wrapper.callback(9, "e");
        assertEquals(Arrays.asList("1 a", "-2 b", "1 ", "4 d"), got);
    }

    @Test
    public void oldStoreRowsMigrateButPhonelessStrangersStayHidden() throws Exception {
        String uid = login();
        // Reading login data pulls the old row in with its decrypted password and time, and
        // LocalDataManager then knows the account. It is still hidden by default, so the picker
        // lists only the logged-in uid.
        File old = oldDb("olduser", "secret");
        try {
            String data = light.getLoginData();
            assertTrue(data.contains("{\"id\":\"olduser\",\"time\":\"1\",\"pwd\":\"secret\"}"));
            assertNotNull(LocalDataManager.getIns().getUserInfoWrapperById("olduser"));
            assertTrue(light.getTyUidDefaultVisibility(uid));
            assertFalse(light.getTyUidDefaultVisibility("olduser"));
            api.showLocalAccount(rec);
            assertEquals(Arrays.asList(uid), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
        } finally {
            old.delete();
        }
    }

    @Test
    public void accountStoreReadsBackUpdatedTokens() {
        AlriTraDB db = AlriTraDB.getDB();
        String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
        // The arguments are passed by position: name, a second value, then token in the fourth
        // place and a version-like "1.5". Even with the "query" action, getAll then shows a's
        // token as t3, while b keeps t2. Rows hold the name at index 0 and the token at index 3.
        db.doAction("insert", a, "A", "", "t1", "", "", "1.5", "");
        db.doAction("insert", b, "B", "", "t2", "", "", "2", "");
        db.doAction("query", a, "A", "", "t3", "", "", "1.5", "");
        Map<String, String> tokens = new HashMap<>();
        for (String[] row : db.getAll())
            tokens.put(row[0], row[3]);
        assertEquals("t3", tokens.get(a));
        assertEquals("t2", tokens.get(b));
    }

    @Test
    public void guestLoginNeedsAGuestAccountAndNoOtherLastType() throws Exception {
        // Guest login becomes possible once an old-store row is tagged "tyGuest".
        // getLocalGuestInfo then maps that name to its decrypted password, and a later ucdanji
        // login turns guest login off again.
        assertFalse(light.isCanGuestLogin(game));
        File old = oldDb("guest1", "pw");
        try {
            UserSourceHelper.write("guest1", "tyGuest").commit();
            assertEquals("{\"guest1\":\"pw\"}", light.getLocalGuestInfo());
            assertTrue(light.isCanGuestLogin(game));
            login();
            assertFalse(light.isCanGuestLogin(game));
        } finally {
            old.delete();
        }
    }
}
