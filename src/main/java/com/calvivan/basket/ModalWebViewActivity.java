/*
 * Shows a web page in a modal screen with either a single close area or a left/right button pair
 * beneath it. Callers launch it through startWebViewActivity, which packs the URL and button mode
 * into the intent. onCreate reads them back, shows one button area and hides the other, wires the
 * WebView to the bridge and clients inherited from BaseActivity, and loads the page with the
 * request headers. Every way out ends in modalFinish: the back press and all three button
 * handlers.
 */
package com.calvivan.basket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivan.basket.util.Util;

import java.util.Map;

public class ModalWebViewActivity extends BaseActivity {
    @BindView(R.id.modal_webview) WebView modal_webview;
    @BindView(R.id.linearlayout_two_btn_area) LinearLayout linearlayout_two_btn_area;
    @BindView(R.id.linearlayout_one_btn_area) LinearLayout linearlayout_one_btn_area;

    /**
     * Intent extra keys written by startWebViewActivity and read back in onCreate.
     */
    public static String WEB_URL = "web_url";
    public static String IS_ONE_BUTTON = "one_button";

    public static void startWebViewActivity(BaseActivity base, String web_url, boolean is_one_button) {
        Intent intent = new Intent(base, ModalWebViewActivity.class);
        intent.putExtra(WEB_URL, web_url);
        intent.putExtra(IS_ONE_BUTTON, is_one_button);
        base.moveModalActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal_web_view);
        ButterKnife.bind(this);

        // A missing extra defaults to true, so an intent built without startWebViewActivity gets
        // the single close area.
        boolean is_one_button = getIntent().getBooleanExtra(IS_ONE_BUTTON, true);
        if (is_one_button) {
            linearlayout_two_btn_area.setVisibility(View.GONE);
            linearlayout_one_btn_area.setVisibility(View.VISIBLE);
        } else {
            linearlayout_one_btn_area.setVisibility(View.GONE);
            linearlayout_two_btn_area.setVisibility(View.VISIBLE);
        }

        modal_webview.getSettings().setJavaScriptEnabled(true);
        modal_webview.addJavascriptInterface(new WebAppInterface(this), "calvivan");
        modal_webview.setWebViewClient(new CustomWebViewClient());
        modal_webview.setWebChromeClient(chromeClient);

        String url = getIntent().getStringExtra(WEB_URL);

        // The header map is used twice. Its text form goes into the user agent, inside braces
        // after a fixed tag, and the map itself is sent as HTTP headers on this first request.
        String old_useragent = modal_webview.getSettings().getUserAgentString();
        Map<String, String> header = getWebViewHeader();
        String new_useragent = old_useragent + " weedshopagent{" + Util.mapToString(header) + "}";
        modal_webview.getSettings().setUserAgentString(new_useragent);
        modal_webview.loadUrl(url, header);
    }

    @Override
    public void onBackPressed() {
        modalFinish();
    }

    @OnClick(R.id.linearlayout_btn_left)
    void onClickLeft() {
        modalFinish();
    }

    @OnClick(R.id.linearlayout_btn_right)
    void onClickRight() {
        modalFinish();
    }

    @OnClick(R.id.linearlayout_one_btn_area)
    void onClickClose() {
        modalFinish();
    }
}
