package com.galnerex.interactive.netcheck.model;

/**
 * One tip of the network help page: its picture, its number badge, the case and what to do.
 */
public class NetHelpItem {
    public int icon;
    public int posIcon;
    public String title;
    public String content;

    public static NetHelpItem create(int icon, int posIcon, String title, String content) {
        NetHelpItem item = new NetHelpItem();
        item.icon = icon;
        item.posIcon = posIcon;
        item.title = title;
        item.content = content;
        return item;
    }
}
