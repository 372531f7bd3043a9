/*
 * A SyncException that only forwards its message to the superclass.
 */
package com.ralvovio.synclib;

public class InvalidURIException extends SyncException {

    public InvalidURIException(java.lang.String message) {
        super(message);
    }
}
