package com.calvivan.basket;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calvivan.basket.RevPacket.RevBase;
import com.calvivan.basket.util.AddHeaderInterceptor;
import com.calvivan.basket.util.CustomPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
            param.token = CustomPreferences.getString(getApplicationContext(), Define.SHARE_KEY_TOKEN, "");

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Http 타임 아웃 설정 (connectTimeout : Http 접속시 적용, readTimeout : 데이터를 읽을때)
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.connectTimeout(Define.NET_CONNECT_TIMEOUT, TimeUnit.SECONDS);
            httpClient.readTimeout(Define.NET_READ_TIMEOUT, TimeUnit.SECONDS);

            httpClient.addInterceptor(loggingInterceptor);

            httpClient.interceptors().add(new AddHeaderInterceptor(this));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Define.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            CalvivanNet calvivanNet = retrofit.create(CalvivanNet.class);

            calvivanNet.settoken(param).enqueue(new Callback<RevBase>() {
                @Override
                public void onResponse(Call<RevBase> call, Response<RevBase> response) {
                    RevBase revSetToken = response.body();
                }

                @Override
                public void onFailure(Call<RevBase> call, Throwable t) {
                }
            });
        }
    }

    public boolean isNetSuccess(RevBase data) {
        if (data == null)
            return false;
        else if ("ok".equals(data.result))
            return true;
        else
            return false;
    }
}
