// Stand-in for the auth page theme of the Getui one-key login SDK (com.g.gysdk, renamed here).
// The stand-in page (com.bratanix.view.ELoginActivity) applies the images, texts, colours and
// sizes kept here; offsets, status bar and typefaces are taken and left to the plain layout.
package com.g.bratanix.carrier;

import android.graphics.Typeface;

public class ELoginThemeConfig {
    public String authBGImgPath;
    public int navColor;
    public String navText;
    public int navTextColor;
    public int navTextSize;
    public String navReturnImgPath;
    public String logoImgPath;
    public int numberColor;
    public int numberSize;
    public String switchText;
    public int switchColor;
    public int switchSize;
    public boolean switchHidden;
    public String logBtnImgPath;
    public String logBtnText;
    public int logBtnTextColor;
    public int logBtnTextSize;
    public String unCheckedImgPath;
    public String checkedImgPath;
    public boolean privacyChecked;
    public int privacyBaseColor;
    public int privacyClauseColor;
    public int privacyTextSize;
    public String privacyPrefix;
    public String privacyJoin;
    public String privacySeparator;
    public String privacySuffix;
    public String privacyUnCheckedToastText;

    public String getPrivacyUnCheckedToastText() {
        return privacyUnCheckedToastText;
    }

    public String getCheckedImgPath() {
        return checkedImgPath;
    }

    public String getUnCheckedImgPath() {
        return unCheckedImgPath;
    }

    public static class Builder {
        public final ELoginThemeConfig config = new ELoginThemeConfig();

        public Builder setAuthBGImgPath(String path) {
            config.authBGImgPath = path;
            return this;
        }

        public Builder setStatusBar(int color, int navColor, boolean lightColor) {
            return this;
        }

        /**
         * Only the colour is kept; the height, transparency and hidden flag are dropped, whereas
         * the SDK's builder stores each argument it is given.
         */
        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) {
            config.navColor = color;
            return this;
        }

        /**
         * The hidden flag and the web page title's text, colour and size are dropped here.
         */
        public Builder setAuthNavTextView(String text, int color, int size, boolean hidden, String webText, int webColor, int webSize) {
            config.navText = text;
            config.navTextColor = color;
            config.navTextSize = size;
            return this;
        }

        public Builder setAuthNavTextViewTypeface(Typeface navTypeface, Typeface webTypeface) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            config.navReturnImgPath = path;
            return this;
        }

        /**
         * The width, height and hidden flag are dropped as well, so the logo cannot be resized or
         * hidden through this stub.
         */
        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            config.logoImgPath = path;
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            config.numberColor = color;
            config.numberSize = size;
            return this;
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            config.switchText = text;
            config.switchColor = color;
            config.switchSize = size;
            config.switchHidden = hidden;
            return this;
        }

        public Builder setSwitchViewTypeface(Typeface typeface) {
            return this;
        }

        /**
         * Only the image path is kept; the button's width and height are dropped.
         */
        public Builder setLogBtnLayout(String path, int width, int height, int offsetY, int offsetYB, int offsetX) {
            config.logBtnImgPath = path;
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            config.logBtnText = text;
            config.logBtnTextColor = color;
            config.logBtnTextSize = size;
            return this;
        }

        /**
         * The slogan's colour and size are dropped too, not only its offsets, so no slogan styling
         * reaches the page.
         */
        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return this;
        }

        /**
         * The privacy block's width is dropped along with its offsets.
         */
        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String unCheckedPath, String checkedPath, boolean checked, int width, int height) {
            config.unCheckedImgPath = unCheckedPath;
            config.checkedImgPath = checkedPath;
            config.privacyChecked = checked;
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            config.privacyBaseColor = baseColor;
            config.privacyClauseColor = clauseColor;
            config.privacyTextSize = size;
            return this;
        }

        public Builder setPrivacyTextView(String prefix, String join, String separator, String suffix) {
            config.privacyPrefix = prefix;
            config.privacyJoin = join;
            config.privacySeparator = separator;
            config.privacySuffix = suffix;
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            config.privacyUnCheckedToastText = text;
            return this;
        }

        public ELoginThemeConfig build() {
            return config;
        }
    }
}
