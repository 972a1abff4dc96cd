// Stand-in for the SDK's device helper: it reads the device through Android's own APIs.
package com.mchsdk.open;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class MCUtilsFactory {
    private final Context context;

    private MCUtilsFactory(Context context) {
        this.context = context;
    }

    public static MCUtilsFactory getInstance(Context context) {
        return new MCUtilsFactory(context);
    }

    public String getSDKVersion() {
        return "stand-in 1.0";
    }

    public String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getNetOperator() {
        return context.getSystemService(TelephonyManager.class).getNetworkOperatorName();
    }

    public String getNetMode() {
        NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return info == null ? "none" : info.getTypeName();
    }

    public String getDeviceNo() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
