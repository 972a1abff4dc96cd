// Stand-in for the sign-in and payment SDK, whose screens and server are not rebuilt: each call
// is logged (tag "mchsdk") and each callback kept in a public field, for the driver to answer.
package com.mchsdk.open;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Arrays;

public class MCApiFactory {
    private static final MCApiFactory API = new MCApiFactory();
    public LogoutCallback logoutCallback;
    public RealNameAuthenticationCallback authenticationCallback;
    public IGPUserObsv userObsv;
    public PayCallback payCallback;
    public UploadRoleCallBack uploadRoleCallBack;
    public IGPExitObsv exitObsv;
    private boolean login;

    public static MCApiFactory getMCApi() {
        return API;
    }

    private static void log(String call, Object... args) {
        Log.i("mchsdk", call + Arrays.toString(args));
    }

    public void init(Activity activity, boolean flag) {
        log("init", activity, flag);
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    public void initLogoutCallback(LogoutCallback callback) {
        log("initLogoutCallback");
        logoutCallback = ret -> {
            login = login && !"1".equals(ret);
            callback.logoutResult(ret);
        };
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
        log("initRealNameAuthenticationCallback");
        authenticationCallback = callback;
    }

    public void startlogin(Activity activity, IGPUserObsv obsv) {
        log("startlogin", activity);
        userObsv = result -> {
            login = result.getmErrCode() == 1;
            obsv.onFinish(result);
        };
    }

    public void loginout(Activity activity) {
        log("loginout", activity);
    }

    public void pay(Activity activity, OrderInfo order, PayCallback callback) {
        log("pay", activity, order);
        payCallback = callback;
    }

    public void uploadRole(RoleInfo role, UploadRoleCallBack callback) {
        log("uploadRole", role);
        uploadRoleCallBack = callback;
    }

    public boolean isLogin() {
        return login;
    }

    public void stopFloating(Activity activity) {
        log("stopFloating", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy() {
        log("onDestroy");
    }

    public void exitDialog(Activity activity, IGPExitObsv obsv) {
        log("exitDialog", activity);
        exitObsv = obsv;
    }
}
