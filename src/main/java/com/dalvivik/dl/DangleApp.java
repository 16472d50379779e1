/*
 * Connects the game's shared SDK bridge, AndroidSdkProvider, to the Downjoy channel SDK for login,
 * logout, exit and payment, and to Unity Ads rewarded video. During onCreate it registers
 * lifecycle, payment and login handlers with the bridge. checkLogin calls initSdk, which builds
 * the Downjoy instance once and opens its login dialog; a successful login stores umid and runs
 * checkIsAdult, which stores age. The pay handler later sends umid and age to the pay server,
 * parses the order on a worker thread and opens the Downjoy payment dialog on the UI thread.
 * Results go back to the game as string codes through LOGIN_CallFunc and Purchase_CallFunc.
 */
package com.dalvivik.dl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyApplication;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.fzjh.ads.TTAdsManager;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.xhtt.app.fzjh.Constants;
import com.xhtt.app.fzjh.FzjhApplication;
import com.xhtt.app.fzjh.jni.JniNative;
import com.xhtt.app.fzjh.sdk.AdsInterface;
import com.xhtt.app.fzjh.sdk.AndroidSdkProvider;
import com.xhtt.app.fzjh.sdk.AppActivityLifeCycle;
import com.xhtt.app.fzjh.sdk.ChangYouInterface;
import com.xhtt.app.fzjh.sdk.MultPayInterface;
import com.xhtt.app.fzjh.util.AdsCollectionUtil;
import com.xhtt.app.fzjh.util.HttpUtil;
import com.xhtt.app.fzjh.util.Log;
import com.xhtt.app.fzjh.util.Md5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DangleApp extends FzjhApplication {
    
    /**
     * APP_ID and APP_KEY feed both the query parameters and the MD5 signature in checkIsAdult, so
     * they must form the pair that the token check expects.
     */
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";
    /**
     * checkIsAdult appends "?" and the encoded parameters to this base to build its GET request.
     */
    public static String CHECK_TOKEN_URL = "https://ctmaster.d.cn/api/cp/checkToken";
    
    /**
     * Set to true by initSdk and cleared by onDestroy together with downjoy, so that the next pay
     * call builds the SDK again before it orders.
     */
    private boolean isInitChannelSDK = false;
    /**
     * Null until initSdk runs and again after onDestroy, which is why every lifecycle hook checks
     * it before use.
     */
    private Downjoy downjoy;                     // 当乐的SDK
    /**
     * Written by the login callback in initSdk and read by checkIsAdult and the pay request; stays
     * empty until a login succeeds.
     */
    private String umid = "";
    /**
     * Written by checkIsAdult from the token-check reply and sent with every pay request; stays 0
     * until that reply arrives.
     */
    private int age = 0;
    /**
     * Set only in the Unity init success callback; once it is true, initAds returns at once.
     */
    private boolean adsIsInit = false;
    /**
     * True from a successful load until the show completes or fails; while it is false, showAd
     * loads an ad instead of showing one.
     */
    private boolean mLoadSuccess = false;
    
    /**
     * Registered by initSdk on the Downjoy instance; a successful logout reaches the game as
     * "logout", and logout errors are ignored.
     */
    private LogoutListener mLogoutListener = new LogoutListener() {

        @Override
        public void onLogoutSuccess() {
            //应用需响应该回调，在此回调中回到应用登录界面或者退出应用。
            AndroidSdkProvider.LOGIN_CallFunc("logout");
        }

        @Override
        public void onLogoutError(String error) {
            //当注销失败时，应用可以重新进行注销，也可以忽略错误，回到应用登录界面或者退出应用。
        }
    };
    
    /**
     * Each show outcome is reported through AdsCollectionUtil. Both failure and completion clear
     * mLoadSuccess, so the next showAd call starts a new load first.
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to show ad for " + placementId + " with error: ["
                    + error + "] " + message);
            AdsCollectionUtil.getUtil().report(8);
            mLoadSuccess = false;
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowStart: " + placementId);
            AdsCollectionUtil.getUtil().report(6);
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
            Log.v("UnityAdsExample", "onUnityAdsShowClick: " + placementId);
            AdsCollectionUtil.getUtil().report(5);
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
            Log.v("UnityAdsExample", "onUnityAdsShowComplete: " + placementId);
            if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                // 完整观看
                AdsCollectionUtil.getUtil().report(10);
            } else {
                // 跳过
                AdsCollectionUtil.getUtil().report(9);
            }
            mLoadSuccess = false;
        }
    };
    
    /**
     * A loaded ad is shown straight away, so loadAds starts a single load-then-show chain; a
     * failed load is only logged and reported, with no retry.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            mLoadSuccess = true;
            AdsCollectionUtil.getUtil().report(3);
            // 直接播放
            showAd();
        }
        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: ["
                    + error + "] " + message);
            AdsCollectionUtil.getUtil().report(4);
        }
    };
    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so the value is already in place while the parent's
        // onCreate runs; the Downjoy application hook runs after it.
        packageName = "com.dalvivik.dl";
        super.onCreate();
        DownjoyApplication.onAppCreate();
        
        // Only resume, pause, destroy and back press are passed on to the Downjoy instance; the
        // other hooks are left empty.
        AndroidSdkProvider.setAppActivityLifeCycle(new AppActivityLifeCycle() {
            
            @Override
            public void onStart(Activity activity) {
                
            }
            
            @Override
            public void onStop(Activity activity) {
                
            }
            
            @Override
            public void onRestart(Activity activity) {
                
            }
            
            @Override
            public void onResume(Activity activity) {
                if (downjoy != null) {
                    downjoy.resume(activity);
                }
            }
            
            @Override
            public void onPause(Activity activity) {
                if (downjoy != null) {
                    downjoy.pause();
                }
            }
            
            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                
            }
            
            @Override
            public void onDestroy(Activity activity) {
                // Tears down the SDK and resets the init flag, so a later pay or checkLogin
                // creates a new instance through initSdk.
                if (downjoy != null) {
                    downjoy.destroy();
                    downjoy = null;
                    isInitChannelSDK = false;
                }
            }
            
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                
            }
            
            @Override
            public void onBackPressed(final Activity activity) {
                // With no SDK instance, the back press gets no exit dialog from this hook.
                if (downjoy == null) {
                    return;
                }
                downjoy.openExitDialog(activity, new CallbackListener<String>() {
                    @Override
                    public void callback(int status, String data) {
                        // Only status 2000 from the exit dialog finishes the activity and exits;
                        // any other status leaves the game running.
                        if (2000 == status) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.finish();
                                    AndroidSdkProvider.exit();
                                }
                            });
                        }
                    }
                });
            }
            
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode,
                    Intent data) {
                
            }
        });
        
        
        AndroidSdkProvider.setPayInstance(new MultPayInterface() {
            
            @Override
            public void pay(final Activity activity, final String itemId) throws Exception {
                Log.e("pay", isInitChannelSDK + "====");
                // initSdk also opens the login dialog, so paying before the SDK exists brings up
                // login; the order request below goes ahead without waiting for that login.
                if (!isInitChannelSDK) {
                    initSdk();
                }
                
                // The network round trip runs on its own thread. Failures return to the main
                // thread through getMainHander, and success opens the payment dialog through
                // activity.runOnUiThread.
                new Thread("pay") {
                    @Override
                    public void run() {
                        
                        String productName = "";
                        String orderId = "";
                        String cpSign = "";
                        double price = 0.0;
                        // 只有完整解析到订单信息才算成功
                        boolean isError = true;
                        try {
                            // The request carries the item, fixed game and channel ids, and the
                            // age and umid gathered during login. It is encrypted with
                            // JniNative.Encrypt before the POST, and the reply is decrypted with
                            // JniNative.Decrypt.
                            JSONObject reqObj = new JSONObject();
                            
                            reqObj.put("product_key", itemId);
                            reqObj.put("game_id", "fzjh");
                            reqObj.put("pay_channel", "dangle");
                            reqObj.put("age", age);
                            reqObj.put("umid", umid);
                            HttpUtil.HttpResult body = HttpUtil.fzjhRequest(Constants.PAY_BASE, "POST", null, "UTF-8", JniNative.Encrypt(reqObj.toString()));
                            if (body != null && !TextUtils.isEmpty(body.content)) {
                                Log.w("dangle", body.content);
                                Log.w("dangle", "decode: " + JniNative.Decrypt(body.content));
                                JSONObject replyObj;
                                JSONObject data;
                                JSONObject goods;
                                JSONObject extra;
                                try {
                                    replyObj = new JSONObject(JniNative.Decrypt(body.content));
                                    int errcode = replyObj.getInt("errcode");
                                    // Any non-zero errcode leaves isError true, which ends in
                                    // purchase code "4".
                                    if (0 == errcode) {
                                        data = replyObj.getJSONObject("data");
                                        orderId = data.getString("orderId");
                                        goods = data.getJSONObject("goods");
                                        productName = goods.getString("name");
                                        price = goods.getDouble("real_price");
                                        // extra and cpSign are required: if either is missing,
                                        // getJSONObject or getString throws, the inner catch
                                        // swallows the exception and isError stays true.
                                        extra = data.getJSONObject("extra");
                                        cpSign = data.getString("cpSign");
                                        // extra.price overrides goods.real_price. For example, a
                                        // real_price of 6.0 with extra {"price":3.0} opens the
                                        // dialog for 3.0, while an extra without price keeps 6.0.
                                        if (extra.has("price")) {
                                            price = extra.getDouble("price");
                                        }
                                        isError = false;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                
                            }
                        } catch (Exception e) {
                            // Failures in the request or the encryption land here and end the same
                            // way as a parse failure.
                            isError = true;
                            Log.e("dangle", e.getMessage());
                        }
                        
                        if (isError) {
                            getMainHander().post(new Runnable() {
                                
                                @Override
                                public void run() {
                                    AndroidSdkProvider.Purchase_CallFunc("4");
                                }
                            });
                        } else {
                            // The parsed values are copied into finals for the Runnable, and price
                            // is narrowed to float because startPay takes a float; 6.0 becomes
                            // 6.0f.
                            final float finalPrice = (float) price;
                            final String finalName = productName;
                            final String finalOrderId = orderId;
                            final String finalCpSign = cpSign;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!startPay(activity, itemId, finalName, finalPrice, finalOrderId, finalCpSign)) {
                                        AndroidSdkProvider.Purchase_CallFunc("4");
                                    }
                                }
                            });
                        }
                    };
                }.start();
                
            }
            
            @Override
            public void init(Activity activity) {
                
            }
        });
        
        // checkLogin opens the Downjoy login through initSdk, and also initialises TTAdsManager
        // and registers it with the bridge as the ads provider.
        AndroidSdkProvider.setCheckLoginInterface(new ChangYouInterface() {
            
            @Override
            public void sendRoleInfo(String roleName, String roleLevel, String realId, String realName, String vip) {
                
            }
            
            @Override
            public void checkLogin() {
                initSdk();
                TTAdsManager ttads = new TTAdsManager();
                ttads.initMediationAdSdk(getApplicationContext());
                
                AndroidSdkProvider.setShowAdsInterface(new AdsInterface() {
                    @Override
                    public void showAds(String type) {
                        if (type == "CSJ") {
                            ttads.showAds();
                        } else {
                            ttads.showAds();
                        }
                    }

                    @Override
                    public boolean isReady() {
                        // Reports ready unconditionally, so callers never wait on ad loading
                        // before calling showAds.
                        return true;
                    }
                });
            }
        });
        
        if (Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT) {
            permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE};
        } else {
            permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE};
        }
    }
    
    /**
     * Checks the login token on a background thread and reports the result to the game as "adult",
     * an age string or "loginFail".
     */
    private void checkIsAdult(final String t) {
        new Thread("checkAdult") {
            public void run() {
                
                JSONObject objValues;
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("appid", APP_ID);
                    map.put("umid", umid);
                    map.put("token", t);
                    // The signature is an MD5 over APP_ID, APP_KEY, token and umid joined by "|"
                    // in that order; a different order or separator gives a different digest.
                    map.put("sig", Md5.get(APP_ID + "|" + APP_KEY + "|" + t + "|"
                            + umid));
                    String url = CHECK_TOKEN_URL + "?" + HttpUtil.concatRequestParams(map);
                    
                    HttpUtil.HttpResult result=HttpUtil.request(url, "GET", null, "UTF-8", "");
                    if (result != null && !TextUtils.isEmpty(result.content)) {
                        objValues = new JSONObject(result.content);
                        int isAdult = objValues.getInt("is_adult");
                        // age is stored before the branch, so later pay requests include it even
                        // for adults. An is_adult of 1 reports "adult"; otherwise the age is sent
                        // as text, so an age of 15 gives "15".
                        age = objValues.getInt("age");
                        if(isAdult == 1){
                            AndroidSdkProvider.LOGIN_CallFunc("adult");
                        }else{
                            AndroidSdkProvider.LOGIN_CallFunc(age + "");
                        }
                    } else {
                        // A missing or empty reply counts as a failed login.
                        AndroidSdkProvider.LOGIN_CallFunc("loginFail");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AndroidSdkProvider.LOGIN_CallFunc("loginFail");
                }
            };
        }.start();
    }
    
    /**
     * Creates and configures the Downjoy instance on the first call only, then opens the login
     * dialog on every call.
     */
    private void initSdk() {
        if (downjoy == null) {
            downjoy = Downjoy.getInstance();
        
        /**
         * 设置悬浮按钮在登录后是否显示
         * @params iShow true.表示显示，false.表示不显示
         */
            downjoy.showDownjoyIconAfterLogined(true);
        /**
         * 设置游戏初始化的位置
         */
            downjoy.setInitLocation(1);
        
        /**
         * 设置注销回调监听器
         */
            downjoy.setLogoutListener(mLogoutListener);
        }
        
        
        // The flag is set before the login outcome is known, so it records only that the SDK was
        // created.
        isInitChannelSDK = true;
        
        /**
         * 调出登录界面接口
         *
         * @param activity ： 上下文
         * @param callbacklistener : 接收回调的接口，用于登录
         */
        downjoy.openLoginDialog(AndroidSdkProvider.getActivity(), new CallbackListener<LoginInfo>() {
            @Override
            public void callback(int responseCode, LoginInfo data) {
                // 2000 with user data stores umid and goes on to the token check; 2001 maps to
                // "loginFail", 2002 maps to "loginCancel", and any other code, including 2000 with
                // null data, also maps to "loginCancel".
                if (responseCode == 2000 && data != null) {
                    // 2000为登录成功的返回码,data为返回的用户信息类
                    // 用于游戏统计角色数据
                    umid = data.getUmid();
                    
                    checkIsAdult(data.getToken());
                } else if (responseCode == 2001 && data != null) {
                    AndroidSdkProvider.LOGIN_CallFunc("loginFail");
                    Log.e("openLoginDialog", "登录失败回调->" + data.toString());
                    
                } else if (responseCode == 2002 && data != null) {
                    AndroidSdkProvider.LOGIN_CallFunc("loginCancel");
                    Log.e("openLoginDialog", "登录取消回调->" + data.toString());
                } else {
                    AndroidSdkProvider.LOGIN_CallFunc("loginCancel");
                }
            }
        });
    }
    
    /**
     * Runs on the UI thread with the order that the pay thread parsed, and hands it to the Downjoy
     * payment dialog.
     */
    private boolean startPay(Activity act, final String itemId, final String productName, final float price, final String orderId, final String cpSign) {
        // Only logs an encrypted string built from the version and order id; nothing else uses it.
        Log.w("dangle", "pay str = " + JniNative.Encrypt("fzjh," + AndroidSdkProvider.getVersion()
        + "," + orderId));
        /**
         * 调用充值界面接口
         */
        downjoy.openPaymentDialog(act, price, itemId, productName,
                "", orderId, "", "1", "001", "1", "001", cpSign, new CallbackListener<String>() {
                    @Override
                    public void callback(int responseCode, String data) {
                        if (responseCode == 2000) {
                            AndroidSdkProvider.Purchase_CallFunc("0");
                            Log.e("openPaymentDialog", "成功支付回调->订单号："+data);
                        } else if (responseCode == 2001) {
                            AndroidSdkProvider.Purchase_CallFunc("4");
                            Log.e("openPaymentDialog", "失败支付回调->error:"+data);
                        } else if (responseCode == 2002) {
                            AndroidSdkProvider.Purchase_CallFunc("27");
                            Log.e("openPaymentDialog", "取消支付回调->:"+data);
                        } else {
                            AndroidSdkProvider.Purchase_CallFunc("4");
                        }
                    }
                });
        // Returns true as soon as the dialog is requested; the purchase outcome reaches the game
        // only through the callback above.
        return true;
    }
    
    /**
     * Initialises Unity Ads once. On success it sets adsIsInit and starts loadAds, which leads
     * through loadListener to showAd.
     */
    private void initAds() {
        if (adsIsInit) {
            return;
        }
        // The success callback sets adsIsInit, and it is the only place that does; a failed
        // initialisation only reports, so a later call tries again.
        UnityAds.initialize(AndroidSdkProvider.getContext(), "YOUR_UNITY_GAME_ID", true, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                adsIsInit = true;
                AdsCollectionUtil.getUtil().report(1);
                loadAds();
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                AdsCollectionUtil.getUtil().report(2);
            }
        });
        AdsCollectionUtil.getUtil().report(1);
    }

    /**
     * Requests the rewarded placement; loadListener then shows the ad on success. If ads are not
     * yet initialised, initAds is started first, but the load call still follows at once.
     */
    private void loadAds() {
        if (!adsIsInit) {
            initAds();
        }
        AdsCollectionUtil.destory();
        UnityAds.load("Android_Rewarded",loadListener);
    }

    /**
     * Shows the ad only after a confirmed load. Otherwise it starts a load, whose success callback
     * calls back into showAd.
     */
    private void showAd() {
        if (mLoadSuccess) {
            UnityAds.show(AndroidSdkProvider.getActivity(), "Android_Rewarded", new UnityAdsShowOptions(), showListener);
        } else {
            loadAds();
        }
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        
        super.attachBaseContext(base);
        
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes from secondary
        // dex files can be loaded when onCreate and the SDK setup run; the Downjoy attach hook
        // follows it.
        androidx.multidex.MultiDex.install(this);
        DownjoyApplication.onAttachBaseContext(this, AndroidSdkProvider.getContext());
    }
    
}
