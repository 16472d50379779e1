/*
 * Ad backend that AndroidSdkProvider calls: showAds by type, isReady before showing.
 */
package com.xhtt.app.fzjh.sdk;

public interface AdsInterface {

    void showAds(String type);

    boolean isReady();
}
