// Stand-in for the outside HMS SDK, written from its callers in this project.
package com.huawei.hms.jos.games.player;

import android.net.Uri;

/**
 * A stand-in player has no images of its own.
 */
public class Player {
    private final String unionId;
    private final String displayName;

    public Player(String unionId, String displayName) {
        this.unionId = unionId;
        this.displayName = displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public boolean hasIconImage() {
        return false;
    }

    public Uri getIconImageUri() {
        return null;
    }
}
