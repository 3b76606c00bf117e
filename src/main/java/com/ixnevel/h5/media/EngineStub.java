/*
 * Empty public class with no members.
 */
package com.ixnevel.h5.media;

public class EngineStub {
}
