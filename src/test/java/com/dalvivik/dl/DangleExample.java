/*
 * Runs one scripted session and prints what happens. It configures DangleApp and local token and
 * pay servers, starts MainActivity, and logs in as 15-year-old player-1. It then shows an ad if
 * one is ready, buys gems60 and an unknown item, logs out and presses back.
 */
package com.dalvivik.dl;

import android.app.Activity;
import android.os.Process;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.xhtt.app.fzjh.Constants;
import com.xhtt.app.fzjh.MainActivity;
import com.xhtt.app.fzjh.sdk.AndroidSdkProvider;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import server.StubServers;

/** The README's start: the host and the game engine's part, against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DangleExample {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's captured android.util.Log output to standard output, beside the game
        // callbacks that GameEngine prints.
        ShadowLog.stream = System.out;
        DangleApp.APP_ID = "example-app";
        DangleApp.APP_KEY = "example-key";
        DangleApp.CHECK_TOKEN_URL = StubServers.tokenCheck(DangleApp.APP_KEY, Map.of("player-1", 15));
        Constants.PAY_BASE = StubServers.pay(new JSONObject("{\"gems60\":{\"name\":\"60 gems\",\"real_price\":6}}"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Downjoy.getInstance().account = new LoginInfo("player-1", "token-1");
        AndroidSdkProvider.checkLogin();
        DangleAppTest.await("LOGIN_CallFunc(\"15\")");
        if (AndroidSdkProvider.isAdsReady()) {
            AndroidSdkProvider.showAds("CSJ");
        }
        AndroidSdkProvider.pay("gems60");
        // The payment dialog answers unpaid, so gems60 ends as "27", while the unknown item ends
        // as "4".
        DangleAppTest.await("Purchase_CallFunc(\"27\")");
        AndroidSdkProvider.pay("no-such-item");
        DangleAppTest.await("Purchase_CallFunc(\"4\")");
        Downjoy.getInstance().logout();
        activity.onBackPressed();
        // Only prints the outcome; nothing here is asserted.
        System.out.println("back: finished " + activity.isFinishing() + ", process killed " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
