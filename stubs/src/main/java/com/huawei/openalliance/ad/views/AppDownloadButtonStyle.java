// Stand-in for the outside Huawei ads SDK: the look of a download button.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style();

    public AppDownloadButtonStyle(Context context) {
    }

    public static class Style {
        Drawable background;
        int textColor;

        public void setBackground(Drawable drawable) {
            background = drawable;
        }

        public void setTextColor(int color) {
            textColor = color;
        }
    }
}
