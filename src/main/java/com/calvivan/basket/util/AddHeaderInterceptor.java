package com.calvivan.basket.util;

import android.content.Context;

import com.calvivan.basket.BuildConfig;
import com.calvivan.basket.Define;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements Interceptor {
    private final Context mContext;

    public AddHeaderInterceptor(Context context) {
        mContext = context;
    }

    // 앱 헤더 (API 호출과 웹뷰 로딩 공통)
    public static Map<String, String> getHeader(Context context) {
        Map<String, String> header = new LinkedHashMap<>();
        header.put("token", CustomPreferences.getString(context, Define.SHARE_KEY_TOKEN, ""));
        header.put("uuid", CustomPreferences.getString(context, Define.SHARE_KEY_UUID, ""));
        header.put("os", Define.OS_NAME);
        header.put("shopkey", Define.SHOP_KEY);
        header.put("appversion", BuildConfig.VERSION_NAME);
        return header;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : getHeader(mContext).entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(builder.build());
    }
}
