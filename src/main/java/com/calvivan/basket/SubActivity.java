/*
 * Full-screen web page screen opened from other BaseActivity screens. It loads the page either
 * with a GET carrying the app headers or, when a JSON parameter string is supplied, with a
 * form-encoded POST. The two startWebViewActivity overloads put the URL and the optional JSON into
 * the intent. onCreate configures the WebView, shares the JavaScript bridge and clients with the
 * other web screens, and picks the request type. The WebView is paused and resumed along with the
 * activity.
 */
package com.calvivan.basket;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivan.basket.util.Util;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SubActivity extends BaseActivity {
    @BindView(R.id.webview) WebView webview;

    public static String WEB_URL = "web_url";
    public static String POST_PARAM = "post_param";
    private final Handler handler = new Handler();

    public static void startWebViewActivity(BaseActivity base, String web_url) {
        Intent intent = new Intent(base, SubActivity.class);
        intent.putExtra(WEB_URL, web_url);
        base.moveActivity(intent);
    }

    public static void startWebViewActivity(BaseActivity base, String web_url, String postParam) {
        Intent intent = new Intent(base, SubActivity.class);
        intent.putExtra(WEB_URL, web_url);
        intent.putExtra(POST_PARAM, postParam);
        base.moveActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        // Copies navigation and drawer data held by the application object into fields this screen
        // inherits.
        navigationInfo = mBaseApplication.getNavigationInfo();
        drawerInfo = mBaseApplication.getDrawerInfo();
        WebSettings webSettings = webview.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webSettings.setDisplayZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1){
            webSettings.setDomStorageEnabled(true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }
        // From Lollipop on, http content inside https pages is blocked, and cookies are accepted,
        // including third-party ones for this WebView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        webview.addJavascriptInterface(new WebAppInterface(this), "calvivan");
        webview.setWebViewClient(new CustomWebViewClient());
        webview.setWebChromeClient(chromeClient);
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This setting applies to the whole process, so in debug builds every WebView becomes
            // inspectable.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }
        webSettings.setAllowFileAccess( true );
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition( true );

        String url = getIntent().getStringExtra(WEB_URL);

        String old_useragent = webview.getSettings().getUserAgentString();
        Map<String, String> header = getWebViewHeader();
        String new_useragent = old_useragent + " weedshopagent{" + Util.mapToString(header) + "}";
        webview.getSettings().setUserAgentString(new_useragent);

        String post_param_js = getIntent().getStringExtra(POST_PARAM);
        // An empty or missing parameter string means a plain GET with the header map.
        if (Util.isEmptyStr(post_param_js)) {
            webview.loadUrl(url, header);
        } else {
            String post_param_str = "";

            try {
                // Each key/value pair is URL-encoded and joined with &, in the order keys()
                // returns them. For example, {"q":"a b","n":2} becomes q=a+b&n=2.
                JSONObject json = new JSONObject( post_param_js );
                Iterator<String> iter = json.keys();

                int i = 0;
                while (iter.hasNext()) {
                    String key = iter.next();

                    if (i != 0)
                        post_param_str += "&";

                    post_param_str += (URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(json.getString(key), "UTF-8"));
                    i++;
                }

                // The POST sends only the body, so here the header map reaches the server only
                // through the modified user agent.
                webview.postUrl(url, post_param_str.getBytes());
            } catch (Exception e) {
                // Any failure, such as malformed JSON, falls back to a GET without the parameters.
                webview.loadUrl(url, header);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes through finishAni instead of the default back handling.
        finishAni(); 
    }

    /**
     * Calls WebView.onPause through reflection. Any failure is only logged, and the activity still
     * pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webview, (Object[]) null);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of onPause that resumes the WebView; errors are printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webview, (Object[]) null);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
