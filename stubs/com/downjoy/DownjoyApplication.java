package com.downjoy;

import android.app.Application;
import android.content.Context;

/** Stand-in for the Downjoy SDK's application hooks: nothing to set up without the real SDK. */
public class DownjoyApplication {

    public static void onAttachBaseContext(Application app, Context base) {
    }

    public static void onAppCreate() {
    }
}
