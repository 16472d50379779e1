/*
 * Forwards each lifecycle callback, new intent, activity result and back press to the
 * AppActivityLifeCycle held by AndroidSdkProvider, always after the superclass call. onCreate
 * first stores itself as the provider's activity, then forwards, then requests the application's
 * permissions with request code 1. The lifecycle is read anew on every callback, so it must be
 * registered before onCreate runs, or each call throws NullPointerException.
 */
package com.xhtt.app.fzjh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xhtt.app.fzjh.sdk.AndroidSdkProvider;
import com.xhtt.app.fzjh.sdk.AppActivityLifeCycle;

public class MainActivity extends Activity {

    private static AppActivityLifeCycle lifeCycle() {
        return AndroidSdkProvider.getAppActivityLifeCycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before forwarding, so the lifecycle's onCreate can already use
        // AndroidSdkProvider.getActivity().
        AndroidSdkProvider.setActivity(this);
        lifeCycle().onCreate(this, savedInstanceState);
        requestPermissions(((FzjhApplication) getApplication()).permissions, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifeCycle().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        lifeCycle().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifeCycle().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifeCycle().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifeCycle().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifeCycle().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        lifeCycle().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lifeCycle().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether the activity closes is up to the
        // lifecycle.
        lifeCycle().onBackPressed(this);
    }
}
