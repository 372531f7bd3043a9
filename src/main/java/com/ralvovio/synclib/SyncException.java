package com.ralvovio.synclib;

/**
 * This exception is used to notify the application of an error in the sync library
 */
public class SyncException extends Exception {

  /**
   * Takes only a message; there is no constructor accepting a cause.
   */
  public SyncException(java.lang.String message) {
        super(message);
    }
}
