package com.example.ui.widget.tabview;

/**
 * Tab bar settings shared by its items.
 */
public class TabView {
    /**
     * Whether the items' red dots may be switched on and off.
     */
    public static boolean SWITCH_OPERATION = true;
}
