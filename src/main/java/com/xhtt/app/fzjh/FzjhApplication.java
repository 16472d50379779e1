/*
 * Publishes its base context to AndroidSdkProvider in attachBaseContext, before any activity
 * starts; MainActivity requests the entries of permissions when it is created.
 */
package com.xhtt.app.fzjh;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xhtt.app.fzjh.sdk.AndroidSdkProvider;

public class FzjhApplication extends Application {

    protected String packageName;
    protected String[] permissions;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AndroidSdkProvider.setContext(base);
    }

    /**
     * Each call builds a new main-looper Handler.
     */
    public Handler getMainHander() {
        return new Handler(Looper.getMainLooper());
    }
}
