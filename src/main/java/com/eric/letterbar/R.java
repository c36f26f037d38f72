package com.eric.letterbar;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131820584;

        private string() {
        }
    }

    public static final class attr {
        public static int highlightBackground = 2130968988;
        public static int highlightColor = 2130968989;
        public static int letterSpace = 2130969119;

        private attr() {
        }
    }

    public static final class styleable {
        public static int[] LetterBar = new int[]{16842901, 16842904, 2130968988, 2130968989, 2130969119};
        public static int LetterBar_android_textColor = 1;
        public static int LetterBar_android_textSize = 0;
        public static int LetterBar_highlightBackground = 2;
        public static int LetterBar_highlightColor = 3;
        public static int LetterBar_letterSpace = 4;

        private styleable() {
        }
    }
}
