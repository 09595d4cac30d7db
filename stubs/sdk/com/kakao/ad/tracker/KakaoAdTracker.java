// Stand-in for the Kakao ad tracker SDK (an ad service, not rebuilt): logs its start and remembers it.
package com.kakao.ad.tracker;

import android.content.Context;
import android.util.Log;

public class KakaoAdTracker {
    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String trackId) {
        Log.d("KakaoAdTracker", "init " + trackId);
        initialized = true;
    }
}
