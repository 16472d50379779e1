package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

/** Stand-in for Unity Ads, which nothing calls: it compiles and loads, and does nothing. */
public class UnityAds {

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { INTERNAL_ERROR }

    public enum UnityAdsShowError { INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    /**
     * Unlike Unity Ads, which answers through the listener, these bodies do nothing.
     */
    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
    }
}
