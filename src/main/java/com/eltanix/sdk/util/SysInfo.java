// Describes the current thread for logs.
package com.eltanix.sdk.util;

public final class SysInfo {

    public static String showThreadInfo() {
        Thread t = Thread.currentThread();
        // Produces text of the form thread=<name> id=<id> for whichever thread calls it.
        return "thread=" + t.getName() + " id=" + t.getId();
    }
}
