/*
 * Payment backend; AndroidSdkProvider reports any exception from pay as code 4.
 */
package com.xhtt.app.fzjh.sdk;

import android.app.Activity;

public interface MultPayInterface {

    void init(Activity activity);

    void pay(Activity activity, String itemId) throws Exception;
}
