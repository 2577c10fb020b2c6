package com.torvebex.navigation;

public final class R {

    public static final class id {
        public static int container = 0x7f0800d3;

        private id() {
        }
    }

    public static final class layout {
        public static int flow_container = 0x7f0b0043;

        private layout() {
        }
    }

    private R() {
    }
}
