package com.fzjh.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the CSJ mediation ad SDK: showing an ad logs and counts it. */
public class TTAdsManager {

    public static int shown;

    public void initMediationAdSdk(Context context) {
        Log.i("TTAdsManager", "mediation ad SDK ready");
    }

    public void showAds() {
        shown++;
        Log.i("TTAdsManager", "CSJ ad shown");
    }
}
