package cn.norrovia.base.adv;

/**
 * The ad module's data manager; the module only creates it.
 */
public class AdvDataManager {
}
