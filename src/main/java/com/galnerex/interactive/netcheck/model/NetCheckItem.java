package com.galnerex.interactive.netcheck.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the network check: its title and detail, the row's background and status icon, and
 * its status (0 waiting, 1 running or passed, 2 failed).
 */
public class NetCheckItem {
    public String title;
    public String content;
    public Drawable background;
    public Drawable statusIcon;
    public int status;
}
