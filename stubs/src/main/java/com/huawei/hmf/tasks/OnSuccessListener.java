// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
