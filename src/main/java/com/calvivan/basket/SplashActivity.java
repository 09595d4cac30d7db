/*
 * Runs the launch sequence: saves a push token, shows the splash image, creates a device id once,
 * asks the server for the main URL and store version, and records a deep-link URL. Two events must
 * both finish before moving on: the 900 ms timer and a successful service check. Each of them
 * calls gotoNext, which continues only when both are done. showUpdatePopup then compares versions
 * and either offers the store listing or starts MainActivity with the main URL. A failed or
 * rejected check closes the screen.
 */
package com.calvivan.basket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.calvivan.basket.RevPacket.RevCheckService;
import com.calvivan.basket.util.CustomPreferences;
import com.calvivan.basket.util.Util;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    public float mVersion;
    @BindView(R.id.imageview_splash) ImageView imageview_splash;
    public String mainUrl = null;
    public String android_v = null;
    /**
     * Set by the timer; together with a non-null mainUrl it gates gotoNext.
     */
    public boolean isCompletedAnim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        String firebaseToken = FirebaseInstanceId.getInstance().getToken();

        // A null token keeps whatever value was saved on an earlier launch.
        if(firebaseToken != null) {
            CustomPreferences.putString(getApplicationContext(), Define.SHARE_KEY_TOKEN, firebaseToken);
        }

        BaseApplication.getInstance().setAlreadyCall(false);

        Glide.with(SplashActivity.this).asBitmap().load(R.raw.android_splash).into(imageview_splash);

        // The runnable runs on this thread only after onCreate returns, so the deep-link URL below
        // is always stored before gotoNext can proceed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCompletedAnim = true;
                gotoNext();
            }
        }, 900);

        makeDevicesUUID(this);

        calvivanNet.checkService().enqueue(new Callback<RevCheckService>() {
            @Override
            public void onResponse(Call<RevCheckService> call, Response<RevCheckService> response) {
                RevCheckService revCheckService = response.body();

                if (isNetSuccess(revCheckService)) {
                    mainUrl = revCheckService.data.returl;
                    android_v = revCheckService.data.android_v;
                    BaseApplication.getInstance().setMainUrl(mainUrl);
                    // Whichever of this call and the timer comes second is the one that moves on.
                    // For example, a reply at 400 ms returns early here, and the 900 ms timer then
                    // continues.
                    gotoNext();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<RevCheckService> call, Throwable t) {
                finish();
            }
        });

        // scheme
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            // Only the url query parameter of the launching link is kept; it is handed to the
            // application object for later screens.
            String sub_url = data.getQueryParameter("url");

            BaseApplication.getInstance().setSubUrl(sub_url);
        }
    }

    public void gotoNext() {
        if (mainUrl == null || isCompletedAnim == false)
            return;
        showUpdatePopup(android_v);
    }

    /**
     * Empty, so back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Creates the stored device id only when none is saved, so later launches reuse the first
     * value. The seed is a fixed prefix, then the platform's ANDROID_ID, then an OS name. Its
     * 32-bit hash h fills both halves of a UUID; for example, h = 1 gives
     * 00000000-0000-0001-0000-000100000001.
     */
    private void makeDevicesUUID(Context context) {
        String saved_uuid = CustomPreferences.getString(context, Define.SHARE_KEY_UUID, "");

        if (Util.isEmptyStr(saved_uuid)) {
            String uuidString = Define.SHOP_KEY;
            uuidString += android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID)
                    + Define.OS_NAME;

            UUID deviceUuid = new UUID(uuidString.hashCode(),
                    ((long) uuidString.hashCode() << 32) | uuidString.hashCode());

            uuidString = deviceUuid.toString();

            CustomPreferences.putString(context, Define.SHARE_KEY_UUID, uuidString);
        }
    }

    public void showUpdatePopup(String store_version) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mVersion = Float.valueOf(packageInfo.versionName);
        // Versions are compared as decimal numbers. A store value of 1.2 therefore beats an
        // installed 1.1, and "1.10" reads the same as 1.1.
        if ( Float.valueOf(store_version) > mVersion ) {
            // The dialog cannot be cancelled, so the user must pick a button. The positive one
            // opens the store listing for this package and closes this screen. The negative one
            // continues to MainActivity as if no update existed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    builder.setTitle("업데이트 안내");
                    builder.setMessage("새로운 버전이 출시되었습니다. 업데이트 하시겠습니까?")
                            .setCancelable(false)
                            .setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                                    marketLaunch.setData(Uri.parse("market://details?id=" + getPackageName()));
                                    startActivity(marketLaunch);
                                    finish();
                                }
                            })
                            .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    intent.putExtra("MAIN_URL", mainUrl);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    AlertDialog mAlert = builder.create();
                    mAlert.show();
                }
            });
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("MAIN_URL", mainUrl);
            startActivity(intent);
            finish();
        }
    }
}
