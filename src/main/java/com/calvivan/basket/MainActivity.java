/*
 * Hosts the main web page in a WebView and fetches menu data for it. onCreate configures the
 * WebView, exposes a JavaScript bridge and loads the URL from the intent, while a main-info
 * request runs alongside. On success the navigation, drawer and append URL go into the shared
 * application object and build the dialog that the back key opens, and any pending sub-page URL is
 * opened. The first finished page load in the process triggers a one-time JavaScript call.
 */
package com.calvivan.basket;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivan.basket.RevPacket.RevMainInfo;
import com.calvivan.basket.util.CustomPreferences;
import com.calvivan.basket.util.Util;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;

    public WebViewDialog mWebViewDialog;
    public String mainUrl;
    private final Handler handler = new Handler();

    /**
     * A null url becomes an empty extra; CLEAR_TOP removes activities above an existing
     * MainActivity in the task.
     */
    public static void startWebViewActivity(BaseActivity activity, String url) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("MAIN_URL", url == null ? "" : url);
        activity.moveActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // May be null when started without the extra, for example by FcmService when the
        // application's main URL was never set.
        mainUrl = getIntent().getStringExtra("MAIN_URL");

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setDomStorageEnabled(true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over HTTPS may not load HTTP sub-resources, and cookies, third-party
            // ones included, are accepted for this WebView.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webview, true);
        }

        // Page scripts reach WebAppInterface through the global name calvivan, which needs
        // JavaScript to stay enabled.
        webview.addJavascriptInterface(new WebAppInterface(this), "calvivan");

        webview.setWebViewClient(new CustomMainWebViewClient());

        webview.setWebChromeClient(chromeClient);

        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the build type, so it is off where DEBUG is false.
            WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
        }


        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setEnableSmoothTransition(true);

        // The page load starts before the main-info request, so the page does not wait for menu
        // data.
        loadUrl(mainUrl, false);

        SendMainParam sendMainParam = new SendMainParam();
        sendMainParam.token = CustomPreferences.getString(getApplicationContext(), Define.SHARE_KEY_TOKEN, "");
        calvivanNet.maininfo(sendMainParam).enqueue(new Callback<RevMainInfo>() {
            @Override
            public void onResponse(Call<RevMainInfo> call, Response<RevMainInfo> response) {
                RevMainInfo revMainInfo = response.body();

                // Everything below runs only on a successful result; after a failure the dialog is
                // never built, so back presses fall through to the default handling.
                if (isNetSuccess(revMainInfo)) {

                    mBaseApplication.setNavigationInfo(revMainInfo.data.navigation);
                    mBaseApplication.setDrawerInfo(revMainInfo.data.drawerInfo);
                    mBaseApplication.setAppendUrl(revMainInfo.data.appendurl);

                    // Read back from the application object so this activity's fields match the
                    // shared copy.
                    navigationInfo = mBaseApplication.getNavigationInfo();
                    drawerInfo = mBaseApplication.getDrawerInfo();
                    appendUrl = mBaseApplication.getAppendUrl();
                    setLeftMenu();

                    // Move sub activity from push data
                    String subUrl = BaseApplication.getInstance().getSubUrl();
                    // The stored sub URL is cleared before opening, so a later main-info response
                    // cannot open it a second time.
                    if ( subUrl != null) {
                        BaseApplication.getInstance().setSubUrl(null);
                        SubActivity.startWebViewActivity(MainActivity.this, subUrl);
                    }
                }
            }

            @Override
            public void onFailure(Call<RevMainInfo> call, Throwable t) {
            }
        });

        // 권한
        checkPermission();

        processList();
    }

    /**
     * Only logs the names of running processes and changes no state.
     */
    public void processList() {
        ActivityManager am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for(int i=0; i<runningProcesses.size(); i++){
            ActivityManager.RunningAppProcessInfo process = runningProcesses.get(i);
            Log.d("run Process", "Package Name : "+process.processName);
        }
    }

    public class CustomMainWebViewClient extends CustomWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The flag lives in the application object, so the call happens once per process even
            // if MainActivity is recreated; evaluateJavascript needs KitKat, and older versions
            // use a javascript: URL.
            if(!BaseApplication.getInstance().isAlreadyCalled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webview.evaluateJavascript("app_fn_firstAppConnect();", null);
                } else {
                    webview.loadUrl("javascript:app_fn_firstAppConnect();");
                }
                BaseApplication.getInstance().setAlreadyCall(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog exists only after main info succeeded; back opens it when it is hidden and an
        // append URL is set, and otherwise the activity handles back normally.
        if ((mWebViewDialog != null) && (!mWebViewDialog.isShowing()) && (!Util.isEmptyStr(this.appendUrl))) {
            this.showWebDialog();
        } else {
            super.onBackPressed();
        }
    }

    /*******************************
     * local method
    /*******************************/


    public void setLeftMenu() {

        // The first listener just closes the dialog; the second finishes this activity.
        mWebViewDialog = new WebViewDialog(this, appendUrl,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWebViewDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    /**
     * With external set, the url goes to whichever app handles ACTION_VIEW; otherwise it loads in
     * the WebView.
     */
    public void loadUrl(final String url, boolean external) {
        if (external) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            // 웹뷰 user agent 값 불러오기
            String curUserAgent = webview.getSettings().getUserAgentString();

            // 웹뷰 user agent 값 설정 (map data to string)
            Map<String, String> header = getWebViewHeader();
            // The same header map is embedded in the user agent and also sent as request headers
            // for this load.
            String mapUserAgent = "weedshopagent{" + Util.mapToString(header) + "}";
            webview.getSettings().setUserAgentString(curUserAgent + " " + mapUserAgent);

            webview.loadUrl(url, header);
        }
    }

    public void showWebDialog() {
        mWebViewDialog.show();

        Display display = getWindowManager().getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);

        // Example: a 1080 by 1920 display gives a 972 by 1536 dialog, 90 percent of the width and
        // 80 percent of the height.
        mWebViewDialog.getWindow().setLayout((int) (size.x * 0.9f), (int) (size.y * 0.8f));
    }

}
