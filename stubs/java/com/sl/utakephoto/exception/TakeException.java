// Stand-in for the UTakePhoto picker: a failed take, with its error code.
package com.sl.utakephoto.exception;

public class TakeException extends Exception {
    public TakeException(int code) {
        super("take photo failed: " + code);
    }
}
