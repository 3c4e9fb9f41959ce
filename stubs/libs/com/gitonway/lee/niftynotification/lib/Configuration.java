// Stand-in for NiftyNotification's Configuration (com.gitonway.lee.niftynotification.lib), which
// no registry serves. Colours are "#AARRGGBB" strings; height and padding are in dp.
package com.gitonway.lee.niftynotification.lib;

public class Configuration {

    final long animDuration;
    final long dispalyDuration;
    final String backgroundColor;
    final String textColor;
    final String iconBackgroundColor;
    final int textPadding;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    private Configuration(Builder builder) {
        animDuration = builder.animDuration;
        dispalyDuration = builder.dispalyDuration;
        backgroundColor = builder.backgroundColor;
        textColor = builder.textColor;
        iconBackgroundColor = builder.iconBackgroundColor;
        textPadding = builder.textPadding;
        viewHeight = builder.viewHeight;
        textLines = builder.textLines;
        textGravity = builder.textGravity;
    }

    /**
     * Any field the caller does not set stays zero or null in this stub, unlike the library's
     * Builder, which starts from default values. NiftyNotificationView.show() parses all three
     * colours with Color.parseColor, so each colour needs a setter call here.
     */
    public static class Builder {

        private long animDuration;
        private long dispalyDuration;
        private String backgroundColor;
        private String textColor;
        private String iconBackgroundColor;
        private int textPadding;
        private int viewHeight;
        private int textLines;
        private int textGravity;

        public Builder setAnimDuration(long animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder setDispalyDuration(long dispalyDuration) {
            this.dispalyDuration = dispalyDuration;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setIconBackgroundColor(String iconBackgroundColor) {
            this.iconBackgroundColor = iconBackgroundColor;
            return this;
        }

        public Builder setTextPadding(int textPadding) {
            this.textPadding = textPadding;
            return this;
        }

        public Builder setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder setTextLines(int textLines) {
            this.textLines = textLines;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
