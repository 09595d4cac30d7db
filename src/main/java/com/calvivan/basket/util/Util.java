package com.calvivan.basket.util;

import java.util.Map;

public class Util {

    public static boolean isEmptyStr(String str) {
        return str == null || str.length() == 0;
    }

    // key=value&key=value
    public static String mapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0)
                sb.append("&");
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
