// Stand-in for the AdBrix ad tracker SDK (an ad service, not rebuilt): logs what it was given.
package com.igaworks.v2.core.application;

import android.app.Application;
import android.util.Log;

public class AbxActivityHelper {

    public static void initializeSdk(Application application, String appKey, String secretKey) {
        Log.d("AdBrix", "initializeSdk " + appKey + " " + secretKey);
    }
}
