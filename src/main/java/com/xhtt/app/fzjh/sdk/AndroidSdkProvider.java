/*
 * Static hub between the host, the SDK adapters and the game. The application and MainActivity
 * store the context and activity, and adapters register the lifecycle, login, pay and ads
 * implementations, to which the game's calls are routed. Results return to the game as script
 * strings through GameEngine.evalString. Only isAdsReady checks for null, so each setter must run
 * before the call that uses its field.
 */
package com.xhtt.app.fzjh.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.xhtt.app.fzjh.util.Log;

import engine.GameEngine;

public class AndroidSdkProvider {

    private static Context context;
    private static Activity activity;
    private static AppActivityLifeCycle appActivityLifeCycle;
    private static MultPayInterface payInstance;
    private static ChangYouInterface checkLoginInterface;
    private static AdsInterface showAdsInterface;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static AppActivityLifeCycle getAppActivityLifeCycle() {
        return appActivityLifeCycle;
    }

    public static void setAppActivityLifeCycle(AppActivityLifeCycle lifeCycle) {
        appActivityLifeCycle = lifeCycle;
    }

    public static void setPayInstance(MultPayInterface pay) {
        payInstance = pay;
    }

    public static void setCheckLoginInterface(ChangYouInterface login) {
        checkLoginInterface = login;
    }

    public static void setShowAdsInterface(AdsInterface ads) {
        showAdsInterface = ads;
    }

    public static void checkLogin() {
        checkLoginInterface.checkLogin();
    }

    public static void pay(String itemId) {
        try {
            // Any exception, including NullPointerException when no pay instance is set, is logged
            // and reported to the game as code "4".
            payInstance.pay(activity, itemId);
        } catch (Exception e) {
            Log.e("pay", e.toString());
            Purchase_CallFunc("4");
        }
    }

    public static void showAds(String type) {
        showAdsInterface.showAds(type);
    }

    public static boolean isAdsReady() {
        // Returns false rather than throwing when no ads backend is registered.
        return showAdsInterface != null && showAdsInterface.isReady();
    }

    public static void LOGIN_CallFunc(String result) {
        // For result "adult" the game receives LOGIN_CallFunc("adult"); the argument is placed
        // between the quotes unchanged.
        GameEngine.evalString("LOGIN_CallFunc(\"" + result + "\")");
    }

    public static void Purchase_CallFunc(String code) {
        GameEngine.evalString("Purchase_CallFunc(\"" + code + "\")");
    }

    public static void exit() {
        Process.killProcess(Process.myPid());
    }

    public static String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string, not an exception.
            return "";
        }
    }
}
