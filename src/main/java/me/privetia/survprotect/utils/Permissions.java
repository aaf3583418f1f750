package me.privetia.survprotect.utils;

/*
 * Store permissions strings as constants for easy access
 */
public class Permissions {

    /**
     * Needed together with ALL for a player to be watched.
     */
    public static final String SURVEILLANCE = "sp.surveillance";
    public static final String SET_SURVEILLANCE = "sp.set.surveillance";
    public static final String SP_RELOAD = "sp.reload";
    /**
     * Required alongside SURVEILLANCE by the listener.
     */
    public static final String ALL = "sp.*";

}
