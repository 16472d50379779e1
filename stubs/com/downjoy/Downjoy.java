package com.downjoy;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Downjoy channel SDK (sign-in and billing): no UI, each dialog answers at once.
 * A new Downjoy becomes the instance. Login answers 2000 with {@link #account} or 2002 when none is
 * signed in; payment always answers unpaid (2002); exit answers 2000; resume, pause, destroy are recorded.
 */
public class Downjoy {

    private static Downjoy instance;
    public LoginInfo account;
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private LogoutListener logoutListener;

    public Downjoy() {
        instance = this;
    }

    public static synchronized Downjoy getInstance() {
        return instance != null ? instance : new Downjoy();
    }

    public void showDownjoyIconAfterLogined(boolean show) {
    }

    public void setInitLocation(int location) {
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void logout() {
        logoutListener.onLogoutSuccess();
    }

    public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
        listener.callback(account != null ? 2000 : 2002, account);
    }

    public void openPaymentDialog(Activity activity, float money, String productId, String productName, String body,
            String cpOrderId, String ext, String serverId, String serverName, String roleId, String roleName,
            String cpSign, CallbackListener<String> listener) {
        listener.callback(2002, cpOrderId);
    }

    public void openExitDialog(Activity activity, CallbackListener<String> listener) {
        listener.callback(2000, null);
    }

    public void resume(Activity activity) {
        calls.add("resume");
    }

    public void pause() {
        calls.add("pause");
    }

    public void destroy() {
        calls.add("destroy");
    }
}
