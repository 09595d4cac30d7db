/*
 * Full-screen dimmed dialog that shows a web page above a notice text and two buttons, with the
 * buttons' click behaviour supplied by the caller. onCreate builds the window, applies a bundled
 * font, wires the buttons, and loads the URL with the owning activity's headers and Chrome client.
 * Pages inside it can call openSubActivity, which opens the link in SubActivity and then runs the
 * caller's left-button listener.
 */
package com.calvivan.basket;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.calvivan.basket.util.Util;

import java.util.Map;

public class WebViewDialog extends Dialog {
    private TextView mTextview_notice;
    private Button mLeftButton;
    private Button mRightButton;
    private BaseActivity mBaseActivity;
    private WebView mWebView;
    private String mUrl;
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;

    public WebViewDialog(BaseActivity baseActivity, String url, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(baseActivity);
        this.mBaseActivity = baseActivity;
        mUrl = url;
        mLeftClickListener = leftClickListener;
        mRightClickListener = rightClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes, giving a full-size window with the
        // background dimmed to 80%.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        // Must run before setContentView, because requesting a window feature after the content is
        // set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_webview);
        mWebView = findViewById(R.id.webview);
        mTextview_notice = findViewById(R.id.textview_notice);
        mLeftButton = findViewById(R.id.btn_left);
        mRightButton = findViewById(R.id.btn_right);

        setFont(mTextview_notice);
        setFont(mLeftButton);
        setFont(mRightButton);

        // Listeners are attached as given; a null one leaves that button doing nothing.
        mLeftButton.setOnClickListener(mLeftClickListener);
        mRightButton.setOnClickListener(mRightClickListener);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }

        // The bridge uses the same JavaScript name as the activity screens but exposes only
        // openSubActivity.
        mWebView.addJavascriptInterface(new WebAppSubInterface(), "calvivan");
        mWebView.setWebViewClient(new BaseActivity.CustomWebViewClient());
        mWebView.setWebChromeClient(mBaseActivity.chromeClient);

        String old_useragent = mWebView.getSettings().getUserAgentString();
        Map<String,String> header = mBaseActivity.getWebViewHeader();
        String new_useragent = old_useragent + " weedshopagent{" + Util.mapToString(header) + "}";
        mWebView.getSettings().setUserAgentString(new_useragent);
        mWebView.loadUrl(mUrl, header);
    }

    /**
     * Both overloads load the font asset anew on each call, so the three calls in onCreate create
     * three Typeface objects.
     */
    protected void setFont(TextView text) {
        Typeface typeface = Typeface.createFromAsset(mBaseActivity.getAssets(), "nanumgothic.ttf");
        text.setTypeface(typeface);
    }

    protected void setFont(Button button) {
        Typeface typeface = Typeface.createFromAsset(mBaseActivity.getAssets(), "nanumgothic.ttf");
        button.setTypeface(typeface);
    }

    public class WebAppSubInterface {
        @JavascriptInterface
        public void openSubActivity(String web_url) {
            SubActivity.startWebViewActivity(mBaseActivity, web_url);
            // Reuses the caller's left-button listener as the follow-up action after opening the
            // page.
            mLeftButton.callOnClick();
        }
    }
}
