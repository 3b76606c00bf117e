package com.constraint;

/** Stand-in for the speech-evaluation SDK's server-type choice; the app uses only the cloud one. */
public enum ServerType {
    CLOUD
}
