/*
 * Keeps the stored Firebase token in step with the server. onTokenRefresh compares the new token
 * with the one held in preferences and, only when they differ, saves it and posts it through
 * settoken, ignoring both the response and any failure.
 */
package com.calvivan.basket;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calvivan.basket.RevPacket.RevBase;
import com.calvivan.basket.util.CustomPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FcmInstanceIDService";

    // Overriden method is called whenever new token is generated at client side
    @Override
    public void onTokenRefresh() {
        //Get current token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        String oldToken = CustomPreferences.getString(getApplicationContext(), Define.SHARE_KEY_TOKEN, "");

        if (!oldToken.equals(refreshedToken)) {
            CustomPreferences.putString(getApplicationContext(), Define.SHARE_KEY_TOKEN, refreshedToken);

            SendMainParam param = new SendMainParam();
            // Read back from preferences right after saving, so this is the refreshed token.
            param.token = CustomPreferences.getString(getApplicationContext(), Define.SHARE_KEY_TOKEN, "");

            // The client comes from BaseActivity's factory, with this service as its context.
            CalvivanNet calvivanNet = BaseActivity.createCalvivanNet(this);

            calvivanNet.settoken(param).enqueue(new Callback<RevBase>() {
                @Override
                public void onResponse(Call<RevBase> call, Response<RevBase> response) {
                }

                @Override
                public void onFailure(Call<RevBase> call, Throwable t) {
                }
            });
        }
    }

    /**
     * True only for a non-null response whose result is exactly "ok"; a null result or any other
     * text gives false.
     */
    public boolean isNetSuccess(RevBase data) {
        if (data == null)
            return false;
        else if ("ok".equals(data.result))
            return true;
        else
            return false;
    }
}
