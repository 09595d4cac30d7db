package com.calvivan.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.webkit.WebView;

import com.calvivan.basket.util.CustomPreferences;

import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(String appendUrl) throws Exception {
        Api api = Api.reset();
        api.answer("maininfo", "{\"result\":\"ok\",\"data\":{\"navigation\":{},\"drawerInfo\":{},\"appendurl\":\"" + appendUrl + "\"}}");
        Intent intent = new Intent().putExtra("MAIN_URL", "http://shop.test/main");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Api.await(() -> main.mWebViewDialog != null);
        return main;
    }

    static Intent next(BaseActivity activity, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mainScreenLoadsMainUrlWithAppHeadersAndPostsMainInfo() throws Exception {
        CustomPreferences.putString(RuntimeEnvironment.getApplication(), Define.SHARE_KEY_TOKEN, "push-token");
        MainActivity main = start("http://shop.test/exit");
        ShadowWebView web = shadowOf(main.webview);
        Map<String, String> header = web.getLastAdditionalHttpHeaders();

        assertEquals("http://shop.test/main", web.getLastLoadedUrl());
        assertEquals("push-token", header.get("token"));
        assertEquals("ANDROID", header.get("os"));
        assertEquals(Define.SHOP_KEY, header.get("shopkey"));
        assertEquals("2.4", header.get("appversion"));
        assertTrue(main.webview.getSettings().getUserAgentString().endsWith(
                " weedshopagent{token=push-token&uuid=" + header.get("uuid") + "&os=ANDROID&shopkey=geuchanggo&appversion=2.4}"));

        RecordedRequest maininfo = Api.API.request("maininfo");
        assertEquals("{\"token\":\"push-token\"}", maininfo.getBody().readUtf8());
        for (Map.Entry<String, String> entry : header.entrySet()) {
            assertEquals(entry.getValue(), maininfo.getHeader(entry.getKey()));
        }
        assertEquals("http://shop.test/exit", BaseApplication.getInstance().getAppendUrl());
        assertEquals("http://shop.test/exit", main.appendUrl);
        assertTrue(BaseApplication.getInstance().getNavigationInfo() != null && main.drawerInfo != null);

        web.getWebViewClient().onPageFinished(main.webview, "http://shop.test/main");
        assertEquals("app_fn_firstAppConnect();", web.getLastEvaluatedJavascript());
        assertTrue(BaseApplication.getInstance().isAlreadyCalled());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backShowsExitDialogWhoseButtonsAndPageWork() throws Exception {
        MainActivity main = start("http://shop.test/exit");
        main.onBackPressed();
        WebViewDialog dialog = main.mWebViewDialog;
        WebView page = dialog.findViewById(R.id.webview);
        assertTrue(dialog.isShowing());
        assertEquals("http://shop.test/exit", shadowOf(page).getLastLoadedUrl());
        Point size = new Point();
        main.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals((int) (size.x * 0.9f), dialog.getWindow().getAttributes().width);
        assertEquals((int) (size.y * 0.8f), dialog.getWindow().getAttributes().height);

        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((WebViewDialog.WebAppSubInterface) shadowOf(page).getJavascriptInterface("calvivan")).openSubActivity("http://shop.test/item");
        assertEquals("http://shop.test/item", next(main, SubActivity.class).getStringExtra(SubActivity.WEB_URL));
        assertFalse(dialog.isShowing());

        main.onBackPressed();
        dialog.findViewById(R.id.btn_right).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithoutAppendUrlIsAnOrdinaryBack() throws Exception {
        MainActivity main = start("");
        main.onBackPressed();
        assertFalse(main.mWebViewDialog.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageBridgeOpensScreensAndLogsOut() throws Exception {
        MainActivity main = start("");
        BaseActivity.WebAppInterface page = (BaseActivity.WebAppInterface) shadowOf(main.webview).getJavascriptInterface("calvivan");

        page.openSubActivity("http://shop.test/a");
        assertEquals("http://shop.test/a", next(main, SubActivity.class).getStringExtra(SubActivity.WEB_URL));
        page.openSubActivity("http://shop.test/b", "{\"k\":\"v\"}");
        assertEquals("{\"k\":\"v\"}", next(main, SubActivity.class).getStringExtra(SubActivity.POST_PARAM));
        page.openModalActivity("http://shop.test/c", false);
        assertFalse(next(main, ModalWebViewActivity.class).getBooleanExtra(ModalWebViewActivity.IS_ONE_BUTTON, true));
        page.openMainActivity("http://shop.test/d");
        assertEquals("http://shop.test/d", next(main, MainActivity.class).getStringExtra("MAIN_URL"));
        page.logout();
        Api.API.request("logout");
    }
}
