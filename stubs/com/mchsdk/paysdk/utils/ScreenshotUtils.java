// Stand-in for the SDK's screenshot helper: it logs the activity result it is handed.
package com.mchsdk.paysdk.utils;

import android.content.Intent;
import android.util.Log;

public class ScreenshotUtils {
    private static final ScreenshotUtils INSTANCE = new ScreenshotUtils();

    public static ScreenshotUtils getInstance() {
        return INSTANCE;
    }

    public void ActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("mchsdk", "ActivityResult[" + requestCode + ", " + resultCode + ", " + data + "]");
    }
}
