/*
 * Tests SDKAPI's pay and consumeDiamond against Game.SERVER's orders and users. Each test starts a
 * GameActivity and logs in through ucdanji first, keeping the uid. Pay answers are queued in
 * codes, with the latest message in msg. answer takes them in arrival order, and lastOrder reads
 * the newest order on the server. restore resets the paid flag and the server address and
 * re-registers every pay SDK that unregister took out, since PaySDKs, SDKAPI and UCGameSdk keep
 * state between tests.
 */
package com.alritra.gamesdk.pay;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alritra.gamecenter.android.third.WeixinWap;
import com.alritra.gamecenter.android.thirdSDK.SDKPayImpl;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cn.uc.gamesdk.UCGameSdk;
import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private final AtomicReference<String> msg = new AtomicReference<>();
    /**
     * The message is set before the code is queued, so once answer sees a code, msg already holds
     * its message.
     */
    private final SDKCallBack.Pay cb = (code, m) -> {
        msg.set(m);
        codes.add(code);
    };
    private final Map<String, SDKPayImpl> removed = new HashMap<>();
    private ActivityController<GameActivity> game;
    private String uid;

    @Before
    public void startAndLogin() throws Exception {
        game = Game.start();
        AtomicInteger code = new AtomicInteger(-99);
        // compareAndSet keeps only the first login answer.
        SDKAPI.getIns().login((c, m) -> code.compareAndSet(-99, c));
        Game.await(() -> code.get() != -99);
        assertEquals(0, code.get());
        uid = SDKWrapper.getInstance().getUid();
    }

    @After
    public void restore() {
        UCGameSdk.setPaidForTest(false);
        SDKAPI.getIns().updateServer(Game.SERVER.url());
        removed.forEach(PaySDKs.get()::regist);
    }

    private void unregister(String... types) {
        for (String type : types) {
            removed.put(type, PaySDKs.get().getSDK(type));
            // A null registration takes the type out of selection. The old instance is kept in
            // removed for restore.
            PaySDKs.get().regist(type, null);
        }
    }

    /** Waits for the next pay answer and returns its code. */
    private int answer() {
        Game.await(() -> !codes.isEmpty());
        return codes.remove(0);
    }

    private SdkServer.Order lastOrder() {
        List<SdkServer.Order> orders = Game.SERVER.orders();
        return orders.get(orders.size() - 1);
    }

    @Test
    public void ucPayCancelsUnpaidOrderAndConfirmsPaidOne() {
        // This overload takes an explicit uid. An unpaid ucdanji order answers 1 and is left
        // "cancelled". With the paid flag set, the other overload answers 0, marks the order paid
        // and returns a message that includes "paid".
        SDKAPI.getIns().pay("gem6", "gems", "6", uid, "dev", cb);
        assertEquals(1, answer());
        assertEquals("ucdanji", lastOrder().chargeType);
        assertEquals(uid, lastOrder().userId);
        assertEquals("cancelled", lastOrder().state);

        UCGameSdk.setPaidForTest(true);
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        assertEquals(0, answer());
        assertEquals("paid", lastOrder().state);
        assertTrue(msg.get().contains("\"paid\""));
    }

    @Test
    public void consumeDiamondSpendsBalanceElseCharges() {
        SdkServer.User user = Game.SERVER.user(Long.parseLong(uid));
        // A balance of 10 pays for 4 directly, leaving 6, and creates no order. The 8 cost exceeds
        // the remaining 6, so it falls through to a charge order that ends cancelled with the
        // balance untouched.
        user.coins = 10;
        int orders = Game.SERVER.orders().size();
        SDKAPI.getIns().consumeDiamond("gem4", "gems", "4", cb, "dev");
        assertEquals(0, answer());
        assertEquals(6, user.coins);
        assertEquals(orders, Game.SERVER.orders().size());

        SDKAPI.getIns().consumeDiamond("gem8", "gems", "8", uid, "dev", cb);
        assertEquals(1, answer());
        assertEquals("gem8", lastOrder().prodId);
        assertEquals("cancelled", lastOrder().state);
        assertEquals(6, user.coins);
    }

    @Test
    public void wxwapPayOpensDeepLinkAndSettlesOnResume() {
        // With ucdanji gone, the order goes to wxwap. It opens an ACTION_VIEW link built from
        // platformOrderId, and marking the order paid on the server before a pause/resume settles
        // it with 0.
        unregister("ucdanji");
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        Game.await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        Intent view = shadowOf(game.get()).getNextStartedActivity();
        SdkServer.Order order = lastOrder();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?orderId=" + order.platformOrderId, view.getDataString());
        assertEquals("wxwap", order.chargeType);
        order.state = "paid";
        game.pause().resume();
        assertEquals(0, answer());

        // an order left open is cancelled: by the user (flag 1) -> -1, failed (flag 0) -> 1; a resume then finds it unpaid
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        Game.await(() -> shadowOf(game.get()).peekNextStartedActivity() != null);
        WeixinWap.getIns().callback(-1, "");
        assertEquals(-1, answer());
        assertEquals("cancelled", lastOrder().state);
        WeixinWap.getIns().callback(1, "");
        assertEquals(1, answer());
        game.pause().resume();
        // The resume finds the order still unpaid and answers 1 again.
        assertEquals(1, answer());

        SDKWrapper.getInstance().setUid(""); // the server refuses the order
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        assertEquals(1, answer());
        // The refusal message names the missing userId.
        assertTrue(msg.get().contains("userId"));
    }

    @Test
    public void payRefusedOrFailed() throws Exception {
        int orders = Game.SERVER.orders().size();
        // A uid other than the logged-in one is refused with 3. It is asserted without waiting, so
        // the refusal is delivered before each call returns.
        SDKAPI.getIns().pay("gem6", "gems", "6", "999", "dev", cb);
        SDKAPI.getIns().consumeDiamond("gem6", "gems", "6", "999", "dev", cb);
        assertEquals(List.of(3, 3), codes);
        codes.clear();

        // With no pay SDK left, the answer is 1 with a fixed message. The SDKs are put back at
        // once so the later steps have a pay method.
        unregister("ucdanji", "wxwap");
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        assertEquals(1, answer());
        assertTrue(msg.get().contains("没有可用的支付方式"));
        removed.forEach(PaySDKs.get()::regist);

        int dead;
        // Binding port 0 and closing the socket yields a local port with nothing listening, so the
        // order request fails to connect, answering 1 and showing the network toast.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        SDKAPI.getIns().updateServer("http://127.0.0.1:" + dead + "/");
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        assertEquals(1, answer());
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        // With no active network, both calls answer -2, again before returning. The final count
        // shows that no refused or failed call in this test left an order.
        shadowOf(game.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SDKAPI.getIns().pay("gem6", "gems", "6", cb, "dev");
        SDKAPI.getIns().consumeDiamond("gem6", "gems", "6", cb, "dev");
        assertEquals(List.of(-2, -2), codes);
        assertEquals(orders, Game.SERVER.orders().size());
    }
}
