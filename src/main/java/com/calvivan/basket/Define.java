package com.calvivan.basket;

public class Define {

    // -Dbasket.api.url=http://127.0.0.1:PORT/Api/ points the app at a server on this machine
    public static final String BASE_URL = System.getProperty("basket.api.url", "https://admin.shop-app.example/Api/");
    public static final String OS_NAME = "ANDROID";

    public static final String SHOP_KEY = "geuchanggo";
    public static final String SHARE_KEY_TOKEN = "SHARE_KEY_TOKEN";
    public static final String SHARE_KEY_UUID = "SHARE_KEY_UUID";

    public static final int NET_CONNECT_TIMEOUT = 20;   // 20초
    public static final int NET_READ_TIMEOUT = 30;      // 30초

}
