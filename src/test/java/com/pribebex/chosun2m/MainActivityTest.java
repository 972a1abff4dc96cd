/*
 * Robolectric tests that drive MainActivity the way Unity's C# side would, then answer the SDK by
 * calling the callbacks MCApiFactory keeps in its public fields. Every check reads Android's log.
 * MCApiFactory writes each SDK call under "mchsdk" as its name plus the argument list. UnityPlayer
 * writes each message to the game under "UnityPlayer" as "object.method: message". A fresh
 * activity is built and resumed before each test.
 */
package com.pribebex.chosun2m;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.MCApiFactory;
import com.unity3d.player.UnityPlayer;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The ten fields split on "|" are name, description, price, server name, server id, role name,
     * role id and level, then two more. The pay test expects those last two joined back into
     * extendInfo "order-7|num-8", and the price "12" sent as amount 1200.
     */
    private static final String ORDER = "Gems|100 gems|12|First|s1|Hero|r1|10|order-7|num-8";
    /**
     * The same MCApiFactory object the activity uses, so its callback fields hold whatever the
     * activity registered last.
     */
    private final MCApiFactory sdk = MCApiFactory.getMCApi();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so the SDK is already
        // initialised and a test can pause or stop it directly.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Messages logged under the tag during this test, oldest first.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Newest "mchsdk" line; throws if nothing was logged under that tag.
     */
    private String lastSdkCall() {
        List<String> calls = log("mchsdk");
        return calls.get(calls.size() - 1);
    }

    /**
     * Login() must run first: startlogin replaces userObsv with a wrapper that sets MCApiFactory's
     * login flag to code == 1 before forwarding the result to the activity's observer.
     */
    private void login(int code) {
        activity.Login();
        sdk.userObsv.onFinish(new GPUserResult(code, "player1", "token-abc", "extra-42"));
    }

    /**
     * The first three SDK lines must be init, initLogoutCallback and
     * initRealNameAuthenticationCallback, in that order. init asks for READ_PHONE_STATE with
     * request code 1 because the permission has not been granted in the test.
     */
    @Test
    public void startInitsSdkAndAsksForPhoneState() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(List.of("init[" + activity + ", true]", "initLogoutCallback[]",
                "initRealNameAuthenticationCallback[]"), log("mchsdk").subList(0, 3));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }

    /**
     * Code 1 is success: the game's SocialLoginControler.LoginSuccess receives "account/token",
     * here "player1/token-abc".
     */
    @Test
    public void loginSendsAccountAndToken() {
        login(1);
        assertTrue(log("mchsdk").contains("startlogin[" + activity + "]"));
        assertEquals(List.of("SocialLoginControler.LoginSuccess: player1/token-abc"), log("UnityPlayer"));
    }

    /**
     * Code 0 sends nothing to the game. Code -1 must end with a stopFloating call and send
     * LoginFail with a JSON error body.
     */
    @Test
    public void loginFailureStopsFloatingAndOtherCodesSendNothing() {
        login(0);
        assertEquals(List.of(), log("UnityPlayer"));
        login(-1);
        assertEquals("stopFloating[" + activity + "]", lastSdkCall());
        assertEquals(List.of("SocialLoginControler.LoginFail: {\"error\":\"LOGIN_FAILED\"}"), log("UnityPlayer"));
    }

    /**
     * Logout() calls loginout. An empty answer sends nothing. "1" calls stopFloating and sends
     * LogoutSucess, and "0" sends LogoutFail, each with its fixed text.
     */
    @Test
    public void logoutSendsItsResult() {
        activity.Logout();
        assertEquals("loginout[" + activity + "]", lastSdkCall());
        sdk.logoutCallback.logoutResult("");
        assertEquals(List.of(), log("UnityPlayer"));
        sdk.logoutCallback.logoutResult("1");
        assertEquals("stopFloating[" + activity + "]", lastSdkCall());
        sdk.logoutCallback.logoutResult("0");
        assertEquals(List.of("SocialLoginControler.LogoutSucess: sdk注销回调：注销成功",
                "SocialLoginControler.LogoutFail: sdk注销回调：注销失败"), log("UnityPlayer"));
    }

    /**
     * The order must carry extra_param from the login result ("extra-42"). Answer "0" sends
     * Success, read at index 1 because index 0 holds the LoginSuccess message from login(1).
     */
    @Test
    public void payAfterLoginSendsTheOrderAndSuccess() {
        login(1);
        activity.Pay(ORDER);
        assertEquals("pay[" + activity + ", OrderInfo{productName=Gems, productDesc=100 gems, amount=1200,"
                + " serverName=First, gameServerId=s1, roleName=Hero, roleId=r1, roleLevel=10,"
                + " extra_param=extra-42, extendInfo=order-7|num-8}]", lastSdkCall());
        sdk.payCallback.callback("0");
        assertEquals("Manager.PayResultCall: Success", log("UnityPlayer").get(1));
    }

    /**
     * "twelve" cannot be read as a number, so amount falls to 0 and pay is still called. An empty
     * answer sends nothing, and any code other than "0", here "2", sends Fail.
     */
    @Test
    public void payFailsOnOtherCodesIgnoresEmptyAndSendsAmountZeroForBadPrice() {
        activity.Pay("Gems|d|twelve|First|s1|Hero|r1|10|o|n");
        assertTrue(lastSdkCall().contains("amount=0,"));
        sdk.payCallback.callback("");
        assertEquals(List.of(), log("UnityPlayer"));
        sdk.payCallback.callback("2");
        assertEquals(List.of("Manager.PayResultCall: Fail"), log("UnityPlayer"));
    }

    /**
     * A Pay with no answer is cancelled on the next resume only: two pause/resume rounds give one
     * PayResultCancel with an empty message. Once a later Pay is answered "0", a resume adds no
     * cancel.
     */
    @Test
    public void unansweredPaymentIsCancelledOnceOnResume() {
        activity.Pay(ORDER);
        controller.pause().resume().pause().resume();
        assertEquals(List.of("Manager.PayResultCancel: "), log("UnityPlayer"));
        activity.Pay(ORDER);
        sdk.payCallback.callback("0");
        controller.pause().resume();
        assertEquals(List.of("Manager.PayResultCancel: ", "Manager.PayResultCall: Success"), log("UnityPlayer"));
    }

    /**
     * RoleInfo takes role id, name, level, server id, server name and combat, in that order, while
     * the printed RoleInfo lists them in setter order, serverId first. Upload answers "1" and "0"
     * are logged under the activity's own tag.
     */
    @Test
    public void roleInfoUploadsTheRoleAndLogsTheAnswer() {
        activity.RoleInfo("r1", "Hero", "10", "s1", "First", "5000");
        assertEquals("uploadRole[RoleInfo{serverId=s1, serverName=First, roleName=Hero, roleId=r1,"
                + " roleLevel=10, roleCombat=5000}]", lastSdkCall());
        sdk.uploadRoleCallBack.onUploadComplete("1");
        sdk.uploadRoleCallBack.onUploadComplete("0");
        assertEquals(List.of("sdk上传角色回调：上传角色成功", "sdk上传角色回调：上传角色失败"), log("MainActivity"));
    }

    /**
     * AuthenticationResult keeps both values in static fields, so they are set before each
     * callback. Age status 1 logs nothing, and 2 logs a line ending in the birthday.
     */
    @Test
    public void realNameLogsTheBirthdayOnlyForAgeStatusTwo() {
        AuthenticationResult.UserBirthday = "2000-01-02";
        AuthenticationResult.AgeStatus = 1;
        sdk.authenticationCallback.authenticationResult(new AuthenticationResult());
        assertEquals(List.of(), log("MainActivity"));
        AuthenticationResult.AgeStatus = 2;
        sdk.authenticationCallback.authenticationResult(new AuthenticationResult());
        assertTrue(log("MainActivity").get(0).endsWith("该玩家生日为：2000-01-02"));
    }

    /**
     * Back opens the exit dialog and onKeyDown returns false. Exit code -1 leaves the activity
     * running. -2 must finish it, call stopFloating and then call System.exit(0).
     */
    @Test
    public void backKeyOpensExitDialogAndMinusTwoExits() {
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("exitDialog[" + activity + "]", lastSdkCall());
        // A SecurityManager whose checkExit throws turns System.exit into an exception, so the
        // test JVM survives. checkPermission is left empty so every other check passes, including
        // restoring the previous manager.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            sdk.exitObsv.onExitFinish(new GPExitResult(-1));
            assertFalse(activity.isFinishing());
            // The exit throws out of the callback, so finish and stopFloating, checked after it,
            // must run before System.exit.
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> sdk.exitObsv.onExitFinish(new GPExitResult(-2)));
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        assertEquals("stopFloating[" + activity + "]", lastSdkCall());
    }

    /**
     * onActivityResult must pass its three arguments unchanged to ScreenshotUtils, which logs
     * under the same "mchsdk" tag.
     */
    @Test
    public void activityResultReachesScreenshotUtils() {
        activity.onActivityResult(5, -1, new Intent("shot"));
        assertEquals("ActivityResult[5, -1, Intent { act=shot }]", lastSdkCall());
    }

    /**
     * pause calls stopFloating, resume calls onResume, stop calls onStop, and destroy calls
     * onDestroy with no arguments. pause() comes before stop() because the controller starts out
     * resumed.
     */
    @Test
    public void lifecycleReachesTheSdk() {
        controller.pause();
        assertEquals("stopFloating[" + activity + "]", lastSdkCall());
        controller.resume();
        assertEquals("onResume[" + activity + "]", lastSdkCall());
        controller.pause().stop();
        assertEquals("onStop[" + activity + "]", lastSdkCall());
        controller.destroy();
        assertEquals("onDestroy[]", lastSdkCall());
    }

    /**
     * Only a grant on request code 1 logs, once, a line starting with "IMEI码：". A denial on code 1
     * or a grant on another code logs nothing.
     */
    @Test
    public void grantedPhoneStateWithCodeOneLogsTheDeviceNumber() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(), log("MainActivity"));
        activity.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, log("MainActivity").size());
        assertTrue(log("MainActivity").get(0).startsWith("IMEI码："));
    }
}
