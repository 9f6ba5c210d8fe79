/*
 * Robolectric tests of the channel plug-ins after Game.start. They cover the configured login and
 * pay types, UC's exit with cancel and with confirm, the fallback when no exit plug-in matches,
 * and the single failed answer from thirdExtend. They also check that UC no longer reacts after
 * the activity is destroyed. Results are read from the "AlriTraSDK" log lines and from
 * ShadowProcess kill records.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.os.Process;

import com.alritra.gamecenter.android.thirdSDK.UCDJSDK;
import com.alritra.gamecenter.android.thirdSDK.WeixinWapSDK;
import com.alritra.gamesdk.api.LightModeHelper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventConsts;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gomoku.uc.R;
import com.alritra.main.GameActivity;
import com.alritra.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {

    private static long logged(String msg) {
        // Counts log lines under the SDK tag whose message equals msg exactly; counts grow within
        // a test until ShadowLog.clear is called.
        return ShadowLog.getLogsForTag("AlriTraSDK").stream().filter(l -> msg.equals(l.msg)).count();
    }

    @Test
    public void pluginsFromConfigGiveLoginTypesAndLabels() {
        GameActivity game = Game.start().get();
        assertEquals(List.of("ucdanji"), SDKAPI.getIns().getRegistLoginTypes());
        assertTrue(PaySDKs.get().getSDK("ucdanji") instanceof UCDJSDK);
        assertTrue(PaySDKs.get().getSDK("wxwap") instanceof WeixinWapSDK);
        assertEquals("ucdanji", LightModeHelper.getInstance().getTypeName("ucdanji"));
        assertEquals(game.getString(R.string.app_name), LightModeHelper.getInstance().getTypeName("app_name"));
    }

    @Test
    public void exitGoesToUcOrAnswersAlritraAndFinalExitEnds() {
        GameActivity game = Game.start().get();
        int pid = Process.myPid();
        // A kill recorded earlier would make wasKilled true before the exit under test runs, so
        // the record is cleared first.
        ShadowProcess.clearKilledProcesses();
        List<Integer> codes = new ArrayList<>();
        UCGameSdk.setExitCancelForTest(true);
        // The finally resets the cancel flag even if exit throws, so the next exit call is not
        // cancelled too.
        try {
            SDKAPI.getIns().exit("other", codes::add);
        } finally {
            UCGameSdk.setExitCancelForTest(false);
        }
        assertTrue(logged("UCOF ==> onExitCanceled") > 0);
        // A cancelled exit must leave the process alive, while the plain exit below must kill it.
        assertFalse(ShadowProcess.wasKilled(pid));
        SDKAPI.getIns().exit(codes::add);
        assertTrue(logged("UCOF ==> onExit") > 0);
        assertTrue(ShadowProcess.wasKilled(pid));

        // No exit plug-in of that name: the game shows its own exit.
        LoginEventData.Login login = new LoginEventData.Login();
        login.sdkName = "none";
        login.exit = codes::add;
        EventBus.publish(EventConsts.THIRD_SDK_EXIT, login);
        // The list holds only this one code, so neither UC exit above reported anything through
        // its callback.
        assertEquals(List.of(SDKCallBack.Exit.EXIT_CODE_ALRITRA), codes);

        ShadowProcess.clearKilledProcesses();
        // finalExit must both finish the activity and kill the process, hence the fresh clear just
        // before it.
        SDKAPI.getIns().finalExit("ucdanji");
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(pid));
    }

    @Test
    public void thirdExtendAlwaysAnswers() {
        Game.start();
        List<String> got = new ArrayList<>();
        SDKAPI.getIns().thirdExtend("cmd", (code, msg) -> got.add(code + ":" + msg));
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith(SDKCallBack.Extend.EXTEND_CODE_FAILED + ":"));
    }

    @Test
    public void ucInitOnCreateAndUnregisterOnDestroy() {
        ActivityController<GameActivity> game = Game.start();
        SDKAPI.getIns().exit(code -> { });
        assertEquals(1, logged("UCOF ==> onExit"));
        // After destroy, ShadowLog.clear removes the first onExit line, so a zero count shows that
        // the second exit no longer reaches UC.
        game.pause().stop().destroy();
        ShadowLog.clear();
        SDKAPI.getIns().exit(code -> { });
        assertEquals(0, logged("UCOF ==> onExit"));
    }
}
