// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String unionId;
    private final String displayName;
    private final String avatarUriString;

    public AuthAccount(String unionId, String displayName, String avatarUriString) {
        this.unionId = unionId;
        this.displayName = displayName;
        this.avatarUriString = avatarUriString;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    @Override
    public String toString() {
        return "AuthAccount{" + unionId + ", " + displayName + "}";
    }
}
