/*
 * Holds the signed-in player's union id, nickname, gender number and avatar URL as plain mutable
 * fields; the union id has a setter but is read back only through toString.
 */
package app.payment;

/**
 * The signed-in player as the game sees it.
 */
public class PlayerProfile {
    private String unionId;
    private String nickName;
    private int gender;
    private String avatarUrl;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        // Prints every field, with a null field shown as the text "null", for example
        // PlayerProfile{unionId=null, nickName=a, gender=0, avatarUrl=null}.
        return "PlayerProfile{unionId=" + unionId + ", nickName=" + nickName + ", gender=" + gender + ", avatarUrl=" + avatarUrl + "}";
    }
}
