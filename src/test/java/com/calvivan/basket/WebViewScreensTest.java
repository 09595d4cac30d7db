package com.calvivan.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {

    static ActivityController<SubActivity> sub(String postParam) throws Exception {
        Api.reset();
        Intent intent = new Intent().putExtra(SubActivity.WEB_URL, "http://shop.test/item").putExtra(SubActivity.POST_PARAM, postParam);
        return Robolectric.buildActivity(SubActivity.class, intent).setup();
    }

    @Test
    public void subScreenLoadsWebUrlWithHeadersPausesWithScreenAndClosesOnBack() throws Exception {
        ActivityController<SubActivity> controller = sub(null);
        SubActivity sub = controller.get();
        ShadowWebView web = shadowOf(sub.webview);
        assertEquals("http://shop.test/item", web.getLastLoadedUrl());
        assertEquals(sub.getWebViewHeader(), web.getLastAdditionalHttpHeaders());
        assertTrue(web.getJavascriptInterface("calvivan") instanceof BaseActivity.WebAppInterface);
        assertTrue(web.wasOnResumeCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    /** Robolectric's WebView keeps no POST nor the debugging switch: this one keeps the last of each. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static Boolean debugging;
        String postUrl;
        byte[] postData;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.postUrl = url;
            this.postData = postData;
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void subScreenPostsGoodJsonAndLoadsOnBadJson() throws Exception {
        PostingWebView posted = Shadow.extract(sub("{\"a\":\"1\",\"b\":\"2\"}").get().webview);
        assertEquals("http://shop.test/item", posted.postUrl);
        assertEquals("a=1&b=2", new String(posted.postData));
        assertNull(posted.getLastLoadedUrl());

        PostingWebView loaded = Shadow.extract(sub("{not json").get().webview);
        assertEquals("http://shop.test/item", loaded.getLastLoadedUrl());
        assertNull(loaded.postUrl);
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void mainAndSubScreensAllowNoDebuggerAndNoInsecureContent() throws Exception {
        PostingWebView.debugging = null;
        WebView main = MainActivityTest.start("").webview;
        assertEquals(Boolean.FALSE, PostingWebView.debugging);
        PostingWebView.debugging = null;
        WebView sub = sub(null).get().webview;
        assertEquals(Boolean.FALSE, PostingWebView.debugging);
        for (WebView webview : new WebView[] {main, sub}) {
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webview.getSettings().getMixedContentMode());
        }
    }

    static ModalWebViewActivity modal(boolean oneButton) throws Exception {
        Api.reset();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent().putExtra(ModalWebViewActivity.WEB_URL, "http://shop.test/modal")
                .putExtra(ModalWebViewActivity.IS_ONE_BUTTON, oneButton);
        return Robolectric.buildActivity(ModalWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void modalScreenLoadsWebUrlAndItsCloseButtonClosesIt() throws Exception {
        ModalWebViewActivity modal = modal(true);
        ShadowWebView web = shadowOf(modal.modal_webview);
        assertEquals("http://shop.test/modal", web.getLastLoadedUrl());
        assertEquals(modal.getWebViewHeader(), web.getLastAdditionalHttpHeaders());
        assertTrue(web.getJavascriptInterface("calvivan") instanceof BaseActivity.WebAppInterface);
        assertEquals(View.GONE, modal.linearlayout_two_btn_area.getVisibility());
        modal.linearlayout_one_btn_area.performClick();
        assertTrue(modal.isFinishing());
    }

    @Test
    public void modalScreenTwoButtonsAndBackCloseIt() throws Exception {
        for (int button : new int[] {R.id.linearlayout_btn_left, R.id.linearlayout_btn_right, View.NO_ID}) {
            ModalWebViewActivity modal = modal(false);
            assertEquals(View.GONE, modal.linearlayout_one_btn_area.getVisibility());
            assertEquals(View.VISIBLE, modal.linearlayout_two_btn_area.getVisibility());
            if (button == View.NO_ID) {
                modal.onBackPressed();
            } else {
                modal.findViewById(button).performClick();
            }
            assertTrue(modal.isFinishing());
        }
    }
}
