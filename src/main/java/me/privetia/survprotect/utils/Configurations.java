package me.privetia.survprotect.utils;

/*
 * Store configurations names as constants for easy access
 */

public class Configurations {

    // Blocks placement warnings
    public static final String WARNED_BLOCKS_PLACEMENT_ENABLE = "blocks-placement.enable";
    /**
     * Read as a list of Material names matched against the placed block type.
     */
    public static final String WARNED_BLOCKS_PLACEMENT = "blocks-placement.blocks";

    // Items drop warnings
    public static final String WARNED_DROPPED_ITEMS_ENABLE = "items-drop.enable";
    /**
     * Read as a list of Material names matched against the dropped stack type.
     */
    public static final String WARNED_DROPPED_ITEMS = "items-drop.items";

    // Commands warnings
    public static final String WARNED_COMMANDS_ENABLE = "commands.enable";
    /**
     * Command names without the leading slash; the listener adds it.
     */
    public static final String WARNED_COMMANDS = "commands.commands";

    // Save commands executed in data while online
    public static final String SAVE_DATA = "save-commands-in-data-while-online";

    /**
     * Config key for the account name setting.
     */
    public static final String ACCOUNT_NAME = "account-name";

}
