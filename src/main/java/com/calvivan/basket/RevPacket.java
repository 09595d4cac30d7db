package com.calvivan.basket;

public class RevPacket {

    public static class RevBase {
        public String result;
    }

    public static class RevCheckService extends RevBase {
        public Data data;

        public static class Data {
            public String returl;
            public String android_v;
        }
    }

    public static class RevMainInfo extends RevBase {
        public Data data;

        public static class Data {
            public Navigation navigation;
            public DrawerInfo drawerInfo;
            public String appendurl;
        }

        public static class Navigation {
        }

        public static class DrawerInfo {
        }
    }
}
