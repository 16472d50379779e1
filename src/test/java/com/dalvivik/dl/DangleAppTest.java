/*
 * Robolectric tests that start MainActivity under DangleApp and check how login, payment, ads,
 * logout and the back button reach the game, through the script strings that GameEngine.received
 * records. setUp gives each test a fresh Downjoy instance, an empty record and new local servers:
 * a token check that knows adult-1 (age 30) and minor-1 (age 15), and a pay server that sells
 * gems60 for 6.
 */
package com.dalvivik.dl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.fzjh.ads.TTAdsManager;
import com.xhtt.app.fzjh.Constants;
import com.xhtt.app.fzjh.MainActivity;
import com.xhtt.app.fzjh.sdk.AndroidSdkProvider;
import com.xhtt.app.fzjh.util.Md5;

import engine.GameEngine;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DangleAppTest {

    private ActivityController<MainActivity> controller;

    /**
     * Polls up to 500 times, running pending main-looper tasks and sleeping 10 ms each time, so a
     * callback gets about five seconds before the assertion lists what did arrive.
     */
    static void await(String script) throws InterruptedException {
        for (int i = 0; i < 500 && !GameEngine.received.contains(script); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(script + " not in " + GameEngine.received, GameEngine.received.contains(script));
    }

    @Before
    public void setUp() throws Exception {
        new Downjoy();
        GameEngine.received.clear();
        DangleApp.APP_ID = "app-1";
        DangleApp.APP_KEY = "key-1";
        DangleApp.CHECK_TOKEN_URL = StubServers.tokenCheck("key-1", Map.of("adult-1", 30, "minor-1", 15));
        Constants.PAY_BASE = StubServers.pay(new JSONObject("{\"gems60\":{\"name\":\"60 gems\",\"real_price\":6}}"));
        // setup() runs create, start and resume, so onCreate has already registered the activity
        // and requested permissions.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startRegistersAppAndActivityAndAsksPermissions() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DangleApp);
        assertSame(controller.get(), AndroidSdkProvider.getActivity());
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE }, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void loginAnswersByTheCheckedAge() throws Exception {
        // The token holds +, &, space and /, so this login only succeeds if the token-check query
        // is URL-encoded.
        Downjoy.getInstance().account = new LoginInfo("adult-1", "t+k&n =/");
        AndroidSdkProvider.checkLogin();
        // An adult is reported as "adult", minor-1 as its age "15", and an umid the server does
        // not know as "loginFail".
        await("LOGIN_CallFunc(\"adult\")");
        Downjoy.getInstance().account = new LoginInfo("minor-1", "t2");
        AndroidSdkProvider.checkLogin();
        await("LOGIN_CallFunc(\"15\")");
        Downjoy.getInstance().account = new LoginInfo("unknown-1", "t3");
        AndroidSdkProvider.checkLogin();
        await("LOGIN_CallFunc(\"loginFail\")");
    }

    @Test
    public void loginWithoutAccountIsCancelledAndLogoutReachesGame() throws Exception {
        // With no account, the login dialog answers 2002, which the game receives as
        // "loginCancel".
        AndroidSdkProvider.checkLogin();
        await("LOGIN_CallFunc(\"loginCancel\")");
        Downjoy.getInstance().logout();
        await("LOGIN_CallFunc(\"logout\")");
    }

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5.get("a"));
    }

    @Test
    public void paidOrderOpensDialogWithCatalogueItem() throws Exception {
        String[] shown = new String[2];
        // Constructing this subclass makes it the Downjoy instance, so pay opens this dialog,
        // which records its arguments and answers 2000.
        new Downjoy() {
            @Override
            public void openPaymentDialog(Activity activity, float money, String productId, String productName, String body,
                    String cpOrderId, String ext, String serverId, String serverName, String roleId, String roleName,
                    String cpSign, CallbackListener<String> listener) {
                shown[0] = productName;
                shown[1] = String.valueOf(money);
                listener.callback(2000, cpOrderId);
            }
        };
        AndroidSdkProvider.pay("gems60");
        await("Purchase_CallFunc(\"0\")");
        // Name and price come from the pay server's catalogue entry; real_price 6 arrives as the
        // float 6.0.
        assertArrayEquals(new String[] { "60 gems", "6.0" }, shown);
    }

    @Test
    public void unpaidIsCancelledAndUnknownItemFails() throws Exception {
        AndroidSdkProvider.checkLogin();
        controller.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        AndroidSdkProvider.pay("gems60");
        // The default payment dialog answers 2002, which the game receives as "27". An item
        // missing from the catalogue gets errcode 1 from the server and ends as "4".
        await("Purchase_CallFunc(\"27\")");
        AndroidSdkProvider.pay("no-such-item");
        await("Purchase_CallFunc(\"4\")");
    }

    @Test
    public void adsAfterLoginReachTTAdsManager() {
        AndroidSdkProvider.checkLogin();
        // TTAdsManager.shown is static and never reset, so the count is compared with its value
        // before showing.
        int shown = TTAdsManager.shown;
        assertTrue(AndroidSdkProvider.isAdsReady());
        AndroidSdkProvider.showAds("CSJ");
        assertEquals(shown + 1, TTAdsManager.shown);
    }

    @Test
    public void lifeCycleReachesDownjoyAndBackExits() {
        controller.get().onBackPressed();
        AndroidSdkProvider.checkLogin();
        controller.pause().resume();
        // Exactly pause then resume: nothing else reached this Downjoy instance during setup or
        // the earlier back press.
        assertEquals(List.of("pause", "resume"), Downjoy.getInstance().calls);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // ShadowProcess records the kill instead of ending the test process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
