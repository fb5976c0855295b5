// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
