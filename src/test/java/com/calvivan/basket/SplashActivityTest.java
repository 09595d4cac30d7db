package com.calvivan.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.calvivan.basket.util.CustomPreferences;
import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static String checkService(String result, String androidV) {
        return "{\"result\":\"" + result + "\",\"data\":{\"returl\":\"http://shop.test/main\",\"android_v\":\"" + androidV + "\"}}";
    }

    static SplashActivity start(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Api.await(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    @Test
    public void startOpensMainScreenWithReturl() throws Exception {
        Api api = Api.reset();
        api.answer("checkService", checkService("ok", "2.4"));
        SplashActivity splash = start(new Intent(Intent.ACTION_MAIN));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://shop.test/main", next.getStringExtra("MAIN_URL"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), CustomPreferences.getString(splash, Define.SHARE_KEY_TOKEN, ""));
        assertEquals(CustomPreferences.getString(splash, Define.SHARE_KEY_UUID, ""), api.request("checkService").getHeader("uuid"));
        Api.await(() -> splash.imageview_splash.getDrawable() != null);
    }

    @Test
    public void answerNotOkOrNoAnswerFinishesAndNewerStoreVersionAsksToUpdate() throws Exception {
        Api api = Api.reset();
        api.answer("checkService", checkService("fail", "2.4"));
        SplashActivity failed = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(failed.isFinishing());
        assertNull(shadowOf(failed).getNextStartedActivity());

        api.answers.put("checkService", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        SplashActivity offline = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());

        api.answer("checkService", checkService("ok", "2.5"));
        SplashActivity yes = start(new Intent(Intent.ACTION_MAIN));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.calvivan.basket"), shadowOf(yes).getNextStartedActivity().getData());

        ShadowDialog.reset();
        SplashActivity no = start(new Intent(Intent.ACTION_MAIN));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(no).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://shop.test/main", main.getStringExtra("MAIN_URL"));
        assertTrue(no.isFinishing());
    }

    @Test
    public void deepLinkOpensSubScreenOnceMainInfoAnswers() throws Exception {
        Api api = Api.reset();
        api.answer("checkService", checkService("ok", "2.4"));
        api.answer("maininfo", "{\"result\":\"ok\",\"data\":{\"appendurl\":\"\"}}");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("basket://weed?url=http://shop.test/item"));
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Intent next = shadowOf(start(link)).getNextStartedActivity();
        assertEquals("http://shop.test/item", BaseApplication.getInstance().getSubUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Api.await(() -> BaseApplication.getInstance().getSubUrl() == null);

        Intent sub = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("http://shop.test/item", sub.getStringExtra(SubActivity.WEB_URL));
    }
}
