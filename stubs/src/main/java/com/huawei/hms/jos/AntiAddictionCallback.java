// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
