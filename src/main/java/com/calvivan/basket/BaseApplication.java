/*
 * Holds process-wide state that other components read and write through plain accessors: a static
 * instance, server-supplied navigation and drawer data, several URL strings and a once-only flag.
 * onCreate starts the AdBrix and Kakao ad tracking SDKs when their keys are configured, and a
 * failure in either leaves startup running. A registered lifecycle listener counts started
 * activities to derive a foreground status and forwards every activity event to the AdBrix
 * callback.
 */
package com.calvivan.basket;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.igaworks.v2.core.application.AbxActivityHelper;
import com.igaworks.v2.core.application.AbxActivityLifecycleCallbacks;
import com.kakao.ad.tracker.KakaoAdTracker;
import com.calvivan.basket.RevPacket.RevMainInfo;
import com.calvivan.basket.util.Util;

public class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null only before the Application is created;
     * after that, every caller shares this one object.
     */
    private static BaseApplication baseApplication;

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    /**
     * Starts as BACKGROUND and is changed only by the lifecycle listener below as activities start
     * and stop.
     */
    private AppStatus mAppStatus = AppStatus.BACKGROUND;
    private boolean isBackground = false;
    /**
     * Set by MainActivity after its first finished page load; keeping it here makes it outlive
     * activity re-creation for the life of the process.
     */
    public boolean alreadyCall = false;

    public RevMainInfo.Navigation navigationInfo;
    public RevMainInfo.DrawerInfo drawerInfo;

    public String appendUrl;

    public String mainUrl;

    public String subUrl;

    @Override
    public void onCreate() {
        super.onCreate();

        baseApplication = this;

        // adbrixCallback is created only when an AdBrix app key exists; otherwise it stays null,
        // each forwarding call in the listener throws into its empty catch, and only the counting
        // runs.
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());

        try {
            // Reads manifest meta-data; a missing package entry or a null metaData bundle ends in
            // the catch, leaving AdBrix tracking off without stopping startup.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            if (!Util.isEmptyStr(bundle.getString("AdBrixRmAppKey"))) {
                adbrixCallback = new AbxActivityLifecycleCallbacks();
                AbxActivityHelper.initializeSdk(
                        this,
                        bundle.getString("AdBrixRmAppKey"),
                        bundle.getString("AdBrixRmSecretKey")
                );
            }

        } catch (Exception e) {
        }

        try {
            // The Kakao tracker id comes from a string resource, and an empty value skips
            // initialization.
            if (!Util.isEmptyStr(getString(R.string.kakao_ad_track_id))) {
                // SDK 초기화가 되어있지 않은 경우에만 SDK 를 초기화
                if (!KakaoAdTracker.isInitialized()) {
                    KakaoAdTracker.getInstance().init(getApplicationContext(), getString(R.string.kakao_ad_track_id));
                }
            }
        } catch (Exception e) {
        }
    }


    public class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        /**
         * Number of activities currently between onStart and onStop.
         */
        private int running = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            try {
                adbrixCallback.onActivityCreated(activity, bundle);
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: the first activity to start moves running from 0 to 1 and sets
            // RETURNED_TO_FOREGROUND; when it opens a second activity, the new one starts before
            // the old one stops, so running reaches 2 and the status becomes FOREGROUND, then
            // drops back to 1 with no status change.
            running++;
            if (running == 1) {
                mAppStatus = AppStatus.RETURNED_TO_FOREGROUND;
            } else if (running > 1) {
                mAppStatus = AppStatus.FOREGROUND;
            }

            try {
                adbrixCallback.onActivityStarted(activity);
            } catch (Exception e) {

            }

            Log.d("DEVLOG", "카운트 : " + running);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                adbrixCallback.onActivityResumed(activity);
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                adbrixCallback.onActivityPaused(activity);
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The status returns to BACKGROUND only when the last started activity stops.
            if (--running == 0) {
                mAppStatus = AppStatus.BACKGROUND;
            }

            try {
                adbrixCallback.onActivityStopped(activity);
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            try {
                adbrixCallback.onActivitySaveInstanceState(activity, bundle);
            } catch (Exception e) {

            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                adbrixCallback.onActivityDestroyed(activity);
            } catch (Exception e) {

            }
        }
    }

    private AbxActivityLifecycleCallbacks adbrixCallback;


    public RevMainInfo.Navigation getNavigationInfo() {
        return navigationInfo;
    }

    public void setNavigationInfo(RevMainInfo.Navigation navigationInfo) {
        this.navigationInfo = navigationInfo;
    }

    public RevMainInfo.DrawerInfo getDrawerInfo() {
        return drawerInfo;
    }

    public void setDrawerInfo(RevMainInfo.DrawerInfo drawerInfo) {
        this.drawerInfo = drawerInfo;
    }

    public String getAppendUrl() {
        return appendUrl;
    }

    public void setAppendUrl(String appendUrl) {
        this.appendUrl = appendUrl;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setAlreadyCall(boolean alreadyCall) {
        this.alreadyCall = alreadyCall;
    }

    public boolean isAlreadyCalled() {
        return alreadyCall;
    }

    public void setSubUrl(String url) {
        this.subUrl = url;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public enum AppStatus {
        BACKGROUND,         // 백그라운드
        RETURNED_TO_FOREGROUND,     // 방금 포그라운드로 돌아옴
        FOREGROUND          // 포그라운드
    }

    public AppStatus getAppStatus() {
        return mAppStatus;
    }

    public boolean isForeground() {
        // Compares enum ordinals, so RETURNED_TO_FOREGROUND and FOREGROUND both count as
        // foreground; reordering the enum constants would change this result.
        return mAppStatus.ordinal() > AppStatus.BACKGROUND.ordinal();
    }
}
