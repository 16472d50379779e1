/*
 * Lazily created singleton whose report only logs the event number at verbose level; destory drops
 * the instance, so the next getUtil builds a new one.
 */
package com.xhtt.app.fzjh.util;

public class AdsCollectionUtil {

    private static AdsCollectionUtil util;

    public static synchronized AdsCollectionUtil getUtil() {
        if (util == null) {
            util = new AdsCollectionUtil();
        }
        return util;
    }

    public static synchronized void destory() {
        util = null;
    }

    public void report(int event) {
        Log.v("AdsCollection", "ad event " + event);
    }
}
