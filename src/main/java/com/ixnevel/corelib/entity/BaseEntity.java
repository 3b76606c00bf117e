package com.ixnevel.corelib.entity;

/** The backend's answer envelope: its payload is data. */
public class BaseEntity<T> {
    public T data;
}
