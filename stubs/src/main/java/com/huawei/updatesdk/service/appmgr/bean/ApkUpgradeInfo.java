// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private int oldVersionCode_;
    private int versionCode_;

    public int getOldVersionCode_() {
        return oldVersionCode_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }
}
