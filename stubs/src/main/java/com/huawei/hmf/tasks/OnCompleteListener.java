// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
