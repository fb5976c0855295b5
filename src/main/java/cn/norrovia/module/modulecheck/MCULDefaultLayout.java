package cn.norrovia.module.modulecheck;

/**
 * The debug layout's whitelist gate. Nothing in this project passes the whitelist check, so the
 * gate stays closed.
 */
public class MCULDefaultLayout {
    /**
     * Starts false, and nothing shown sets it, so the gate stays closed.
     */
    public static boolean isWhiteListPassed = false;
}
