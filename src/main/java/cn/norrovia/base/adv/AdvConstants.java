/*
 * Ad kinds a native item can report from getAdType: splash or inter.
 */
package cn.norrovia.base.adv;

public class AdvConstants {
    public enum AdType {
        splash, inter
    }
}
