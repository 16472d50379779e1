/*
 * Receives the Activity callbacks that MainActivity forwards one to one, each with the activity
 * itself. The implementation is registered in AndroidSdkProvider, and onBackPressed replaces the
 * default back handling.
 */
package com.xhtt.app.fzjh.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface AppActivityLifeCycle {

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);
}
