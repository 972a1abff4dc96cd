// The start: Android launches MainActivity, Unity's C# side makes its calls, and the player's
// answers to the SDK stand-in's screens are given by hand; the payment is answered unpaid.
// Every UnitySendMessage and SDK call shows on standard output. README: how to run it.
package com.pribebex.chosun2m;

import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.MCApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs one whole session and prints it instead of asserting: log in, upload a role, pay, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Copies every Android log line to standard output as it is written.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MCApiFactory sdk = MCApiFactory.getMCApi();

        activity.Login();
        // Code 1 is a successful login: LoginSuccess is sent, and "extra-42" later becomes the
        // order's extra_param.
        sdk.userObsv.onFinish(new GPUserResult(1, "player1", "token-abc", "extra-42"));
        activity.RoleInfo("role-1", "Hero", "10", "server-1", "First Server", "5000");
        sdk.uploadRoleCallBack.onUploadComplete("1");
        activity.Pay("Gems|100 gems|12|First Server|server-1|Hero|role-1|10|order-7|num-8");
        // "-1" is neither "0" nor empty, so the payment is reported as Fail.
        sdk.payCallback.callback("-1");
        activity.Logout();
        // "1" means logged out: stopFloating is called, then LogoutSucess is sent.
        sdk.logoutCallback.logoutResult("1");
    }
}
