package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

/**
 * An ad the game can ask to show, with the event's data.
 */
public interface AdvObject {
    /**
     * Every ULAdvObjectBase is one, since AdvHelper stores them under this type.
     */
    void showAdv(JsonObject data);
}
