// Stand-in for the outside Huawei ads SDK: a native ad's call-to-action button, drawn in its style.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        setBackground(style.normalStyle.background);
        setTextColor(style.normalStyle.textColor);
    }

    public void refreshStatus() {
    }
}
