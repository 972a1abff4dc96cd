/*
 * Connects a Unity game to an account, payment and role SDK. The public methods Login, Logout, Pay
 * and RoleInfo start SDK requests. Anonymous callback fields receive the outcomes and report them
 * to Unity scene objects through UnitySendMessage, which takes an object name, a method name and a
 * string payload. The extra parameter from a successful login is kept and attached to each later
 * payment order. The isPayProcessing flag links Pay, the payment callback and onResume, so a
 * payment that returns without a callback is reported as cancelled.
 */
package com.pribebex.chosun2m;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.MCUtilsFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.RealNameAuthenticationCallback;
import com.mchsdk.open.RoleInfo;
import com.mchsdk.open.UploadRoleCallBack;
import com.mchsdk.paysdk.utils.ScreenshotUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";
    /**
     * Set only by a successful login callback and copied into each order built by Pay; it stays
     * null if Pay runs before any login succeeds.
     */
    private String extra_param;
    private Activity activity;
    /**
     * True from a Pay call until either the payment callback or the next onResume clears it;
     * onResume reports a cancel when it still finds it true.
     */
    Boolean isPayProcessing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before sdkInit and sdkUtils, since both of them and the callbacks pass
        // this field to the SDK.
        activity = this;
        sdkInit();
        sdkUtils();
    }

    private IGPUserObsv loginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Only -1 and 1 are handled; for any other code Unity receives no message at all.
            int errCode = result.getmErrCode();
            switch (errCode) {
                case -1:
                    MCApiFactory.getMCApi().stopFloating(activity);
                    Log.w(TAG, "登录失败");
                    UnityPlayer.UnitySendMessage("SocialLoginControler", "LoginFail", "{\"error\":\"LOGIN_FAILED\"}");
                    break;
                case 1:
                    String username = result.getAccountNo(); //用户名
                    String token = result.getToken(); //令牌
                    // Kept for Pay, which passes it to OrderInfo.setExtra_param.
                    extra_param = result.getExtra_param();
                    // Unity receives the account and token joined by a slash, e.g. account user01
                    // and token abc123 arrive as user01/abc123.
                    UnityPlayer.UnitySendMessage("SocialLoginControler", "LoginSuccess", username + "/" + token);

                    break;
            }
        }
    };

    public void Login() {
        MCApiFactory.getMCApi().startlogin(UnityPlayer.currentActivity, loginCallback);
    }

    // 登出回调
    private LogoutCallback logoutCallback = new LogoutCallback() {

        @Override
        public void logoutResult(String ret) {
            // A null or empty result returns without telling Unity anything; only exactly "1"
            // counts as success and every other value is reported as LogoutFail.
            if (TextUtils.isEmpty(ret)) {
                return;
            }
            if ("1".equals(ret)) {
                MCApiFactory.getMCApi().stopFloating(activity);
                UnityPlayer.UnitySendMessage("SocialLoginControler", "LogoutSucess", "sdk注销回调：注销成功");
            } else {
                Log.e(TAG, "sdk注销回调：注销失败");
                UnityPlayer.UnitySendMessage("SocialLoginControler", "LogoutFail", "sdk注销回调：注销失败");
            }
        }
    };

    //上传角色信息回调
    private UploadRoleCallBack uploadRoleCallBack = new UploadRoleCallBack() {
        @Override
        public void onUploadComplete(String ret) {
            if ("1".equals(ret)) {
                Log.i(TAG, "sdk上传角色回调：上传角色成功");
            } else {
                Log.e(TAG, "sdk上传角色回调：上传角色失败");
            }
        }
    };

    //支付回调
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void callback(String errorCode) {
            Log.d("SDK_DEBUG", "payCallback 호출됨! 전달된 errorcode: " + (errorCode == null ? "null" : errorCode));
            // Cleared before the empty check, so even an empty error code stops onResume from
            // sending a cancel afterwards.
            isPayProcessing = false;
            Log.d("SDK_DEBUG", "payCallback isPayProcessing : " + isPayProcessing);
            if (TextUtils.isEmpty(errorCode)) {
                Log.e("SDK_DEBUG", "payCallback: errorcode가 비어있거나 null입니다.");
                return;
            }
            // Only "0" is success; any other non-empty code is sent to Unity as Fail.
            if ("0".equals(errorCode)) {
                //支付成功
                Log.i(TAG, "sdk支付回调：支付成功 PaySuccess");
                UnityPlayer.UnitySendMessage("Manager", "PayResultCall", "Success");
            } else {
                //支付失败
                Log.e(TAG, "sdk支付回调：支付失败 PayFailed");
                UnityPlayer.UnitySendMessage("Manager", "PayResultCall", "Fail");
            }
        }
    };

    //实名认证回调
    private RealNameAuthenticationCallback authenticationCallback = new RealNameAuthenticationCallback() {
        @Override
        public void authenticationResult(AuthenticationResult result) {
            // Reads the static AgeStatus field of the class rather than the passed result; value 2
            // only produces a log line and nothing is sent to Unity.
            if (AuthenticationResult.AgeStatus == 2) {
                //玩家满18岁，游戏可根据此值解除相关防沉迷限制
                Log.i(TAG, "sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为：" + AuthenticationResult.UserBirthday);
            }
        }
    };

    public void Logout() {
        MCApiFactory.getMCApi().loginout(UnityPlayer.currentActivity);
    }

    public void Pay(String strMessage) {
        Log.d("SDK_DEBUG", "Pay 함수 호출됨. 데이터: " + strMessage);

        // split takes a regex, so the pipe is escaped. The message needs ten fields in this order:
        // product name, description, price, server name, server id, role name, role id, role
        // level, order id and order number.
        String[] parts = strMessage.split("\\|");

        String strProductName = parts[0];
        String strProductDesc = parts[1];
        int iPrice = 0;
        try {
            // A non-numeric price is logged and left at 0, which gives an order amount of 0.
            iPrice = Integer.parseInt(parts[2]);
        } catch (NumberFormatException e) {
            Log.e("Unity", "숫자 변환 실패: " + parts[2]);
        }
        String strServerName = parts[3];
        String strGameServerId = parts[4];
        String strRoleName = parts[5];
        String strRoleId = parts[6];
        String strRoleLevel = parts[7];
        String strOrderId = parts[8];
        String strOrderNum = parts[9];

        // Example: "Sword|Blade|12|S1|101|Hero|r9|30|ord7|n5" gives price 12, so the amount is
        // 1200.
        int nAmount = iPrice * 100;

        // 두 값을 '|'로 합쳐서 extendInfo 변수에 저장합니다.
        String extendInfo = strOrderId + "|" + strOrderNum;
        Log.d("SDK_DEBUG", "extendInfo");

        OrderInfo order = new OrderInfo();
        order.setProductName(strProductName);
        order.setProductDesc(strProductDesc);
        order.setAmount(nAmount);
        order.setServerName(strServerName);
        order.setGameServerId(strGameServerId);
        order.setRoleName(strRoleName);
        order.setRoleId(strRoleId);
        order.setRoleLevel(strRoleLevel);
        order.setExtra_param(extra_param);

        // Carries the game's own order id and order number joined by a pipe, e.g. ord7|n5 from the
        // example above.
        order.setExtendInfo(extendInfo);

        MCApiFactory.getMCApi().pay(UnityPlayer.currentActivity, order, payCallback);

        // Marks the payment as outstanding until payCallback or onResume clears it.
        isPayProcessing = true;
        Log.d("SDK_DEBUG", "SDK pay() 메서드 호출 완료");
    }

    public void RoleInfo(String strRoleId, String strRoleName, String strRoleLevel, String strServerId, String strServerName, String strRoleCombat) {
        RoleInfo role = new RoleInfo();
        role.setServerId(strServerId);
        role.setServerName(strServerName);
        role.setRoleName(strRoleName);
        role.setRoleId(strRoleId);
        role.setRoleLevel(strRoleLevel);
        role.setRoleCombat(strRoleCombat);
        // The result reaches only uploadRoleCallBack, which logs it; Unity gets no reply.
        MCApiFactory.getMCApi().uploadRole(role, uploadRoleCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("SDK_DEBUG", "onActivityResult 호출됨! requestCode :   "+ requestCode +" / resultCode : " + resultCode);

        // Every activity result goes to the SDK screenshot helper after the base class has handled
        // it.
        ScreenshotUtils.getInstance().ActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SDK_DEBUG", "onResume 호출됨 - 현재 SDK 로그인 상태: " + MCApiFactory.getMCApi().isLogin());

        // If the user comes back here before payCallback has run, the payment is reported to Unity
        // as cancelled. Because the flag is cleared first, the cancel is sent only once per Pay
        // call.
        if( isPayProcessing ) {
            isPayProcessing = false;
            // "PayResultCancel" 메시지를 Unity로 전송
            UnityPlayer.UnitySendMessage("Manager", "PayResultCancel", "");
            Log.d("SDK_DEBUG", "onResume isPayProcessing : " + isPayProcessing);
        }

        MCApiFactory.getMCApi().isLogin();
        MCApiFactory.getMCApi().onResume(activity);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating SDK widget is hidden on every pause; login failure, logout and the exit
        // dialog also hide it.
        MCApiFactory.getMCApi().stopFloating(activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MCApiFactory.getMCApi().onStop(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MCApiFactory.getMCApi().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press opens the SDK's confirmation dialog. Returning false without calling
        // super keeps the default back handling from closing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //Confirm exit
            MCApiFactory.getMCApi().exitDialog(activity, mExitObsv);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            Log.d("SDK_DEBUG", "mExitObsv 호출됨! 전달된 exitResult: " + (exitResult == null ? "null" : exitResult));
            // Only result code -2 closes the app: the widget is hidden, the activity is finished
            // and the process ends. Any other code leaves the game running.
            if (exitResult.mResultCode == -2) {
                MCApiFactory.getMCApi().stopFloating(activity);
                finish();
                System.exit(0);
            }
        }
    };

    private void sdkInit() {
        // init runs first, so the SDK is set up before the logout and real-name callbacks are
        // attached to it.
        MCApiFactory.getMCApi().init(this, true);
        MCApiFactory.getMCApi().initLogoutCallback(logoutCallback);
        //初始化实名认证回调函数
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(authenticationCallback);
    }

    private void sdkUtils() {
        // Each device value is queried through a fresh getInstance call, and its return value is
        // discarded.
        MCUtilsFactory.getInstance(activity).getSDKVersion(); //获取游戏接入的sdk版本
        MCUtilsFactory.getInstance(activity).getPhoneModel(); //获取手机型号
        MCUtilsFactory.getInstance(activity).getOS(); //获取手机系统
        MCUtilsFactory.getInstance(activity).getResolution(); //获取分辨率
        MCUtilsFactory.getInstance(activity).getNetOperator(); //获取网络运营商
        MCUtilsFactory.getInstance(activity).getNetMode(); //获取网络模式
        MCUtilsFactory.getInstance(activity).getDeviceNo(); //获取设备号
    }

    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // The length check keeps an empty grantResults, which Android delivers when the
            // request is interrupted, from throwing. When request code is 1 and the first
            // permission is granted, the device number is logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "IMEI码：" + MCUtilsFactory.getInstance(activity).getDeviceNo());
            }
        }
    }
}
