// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    public static void setmContext(Context context) {
    }
}
