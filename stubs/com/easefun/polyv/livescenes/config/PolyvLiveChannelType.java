package com.easefun.polyv.livescenes.config;

/** Stand-in for the Polyv live SDK's channel types (a live-video service that can't be had here). */
public enum PolyvLiveChannelType {
    /** Three-screen class: slides, video and chat. */
    PPT,
    /** Video only. */
    ALONE,
    /** Seminar. */
    SEMINAR
}
