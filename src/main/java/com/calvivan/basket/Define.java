package com.calvivan.basket;

public class Define {

    public static final String BASE_URL = "https://admin.shop-app.example/Api/";
    public static final String OS_NAME = "ANDROID";

    public static final String SHOP_KEY = "geuchanggo";
    public static final String SHARE_KEY_TOKEN = "SHARE_KEY_TOKEN";
    public static final String SHARE_KEY_UUID = "SHARE_KEY_UUID";

    public static final int NET_CONNECT_TIMEOUT = 20;   // 20초
    public static final int NET_READ_TIMEOUT = 30;      // 30초

}
