// Stand-in for the SDK's real-name answer: whoever drives the stand-in sets both values.
package com.mchsdk.open;

public class AuthenticationResult {
    public static int AgeStatus;
    public static String UserBirthday;
}
