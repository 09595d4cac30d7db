package com.calvivan.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.calvivan.basket.BaseApplication.AppStatus;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void appStatusFollowsTheStartedActivities() {
        BaseApplication app = BaseApplication.getInstance();
        assertEquals(AppStatus.BACKGROUND, app.getAppStatus());
        assertFalse(app.isForeground());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AppStatus.RETURNED_TO_FOREGROUND, app.getAppStatus());
        assertTrue(app.isForeground());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AppStatus.FOREGROUND, app.getAppStatus());

        first.pause().stop();
        assertTrue(app.isForeground());
        second.pause().stop();
        assertEquals(AppStatus.BACKGROUND, app.getAppStatus());
    }

    @Test
    public void trackersStartFromTheManifestAndAdBrixGetsEveryLifecycleCallback() {
        Robolectric.buildActivity(Activity.class).setup().pause().stop().saveInstanceState(new Bundle()).destroy();

        List<String> adbrix = ShadowLog.getLogsForTag("AdBrix").stream().map(item -> item.msg).collect(Collectors.toList());
        assertEquals(List.of("initializeSdk adbrix-app-key adbrix-secret-key", "onActivityCreated Activity",
                "onActivityStarted Activity", "onActivityResumed Activity", "onActivityPaused Activity",
                "onActivityStopped Activity", "onActivitySaveInstanceState Activity", "onActivityDestroyed Activity"), adbrix);
        assertTrue(KakaoAdTracker.isInitialized());
    }
}
