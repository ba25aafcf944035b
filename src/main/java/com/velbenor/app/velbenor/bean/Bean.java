/*
 * Holds a single read-only id, which reads 0 when it is unset.
 */
package com.velbenor.app.velbenor.bean;

/** Id returned by an upload. */
public class Bean {
    private int id;

    public int getId() {
        return id;
    }
}
