package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

/** The backend answered with an HTTP error status. */
public class XSNetWorkException extends IOException {

    public XSNetWorkException(String message) {
        super(message);
    }
}
