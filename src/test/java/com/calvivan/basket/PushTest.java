package com.calvivan.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvivan.basket.util.CustomPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static Notification push(String url, String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "세일");
        data.put("body", "오늘만");
        data.put("url", url);
        data.put("image", image);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage(data));
        Api.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushWithUrlOpensDeepLink() {
        Notification notification = push("http://shop.test/sale", null);
        assertEquals("세일", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("오늘만", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Intent.ACTION_VIEW, tap(notification).getAction());
        assertEquals(Uri.parse("basket://weed?url=http://shop.test/sale"), tap(notification).getData());
    }

    @Test
    public void pushWithoutUrlFollowsTheAppState() {
        BaseApplication.getInstance().setMainUrl("http://shop.test/main");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertNull(tap(push(null, null)).getComponent());

        screen.stop();
        Intent background = tap(push("", null));
        assertEquals(MainActivity.class.getName(), background.getComponent().getClassName());
        assertEquals("http://shop.test/main", background.getStringExtra("MAIN_URL"));

        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo woken = new ActivityManager.RunningAppProcessInfo("com.calvivan.basket", 1, null);
        woken.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf(manager).setProcesses(Collections.singletonList(woken));
        assertEquals(SplashActivity.class.getName(), tap(push(null, null)).getComponent().getClassName());
    }

    @Test
    public void pushWithImageShowsItBig() throws Exception {
        Api api = Api.reset();
        Buffer png = new Buffer();
        png.writeAll(Okio.source(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.android_splash)));
        api.answers.put("push.png", new MockResponse().setBody(png));
        Notification notification = push(null, System.getProperty("basket.api.url") + "push.png");
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void tokenRefreshPostsOnlyANewToken() throws Exception {
        Api api = Api.reset();
        api.answer("settoken", "{\"result\":\"ok\"}");
        FcmInstanceIDService service = Robolectric.setupService(FcmInstanceIDService.class);
        String token = FirebaseInstanceId.getInstance().getToken();

        service.onTokenRefresh();
        assertEquals("{\"token\":\"" + token + "\"}", api.request("settoken").getBody().readUtf8());
        assertEquals(token, CustomPreferences.getString(service, Define.SHARE_KEY_TOKEN, ""));

        service.onTokenRefresh();
        Thread.sleep(300);
        assertEquals(1, api.requests.stream().filter(request -> request.getPath().endsWith("/settoken")).count());
    }
}
