/*
 * Static precondition checks that throw a RuntimeException with the given message, or an empty
 * message for the one-argument forms. Each throws when the condition in its name holds: checkNull
 * on null, checkEmpty on null or "", checkTrue on true, checkFalse on false.
 */
package com.torteren.app.common.framework;

public class AssertUtils {
    public static void checkNull(Object object) {
        checkNull(object, "");
    }

    public static void checkNull(Object object, String message) {
        checkTrue(object == null, message);
    }

    public static void checkEmpty(String string) {
        checkEmpty(string, "");
    }

    public static void checkEmpty(String string, String message) {
        checkTrue(string == null || string.equals(""), message);
    }

    public static void checkFalse(boolean b) {
        checkFalse(b, "");
    }

    public static void checkFalse(boolean b, String message) {
        if (!b) {
            throw new RuntimeException(message);
        }
    }

    public static void checkTrue(boolean b) {
        checkTrue(b, "");
    }

    public static void checkTrue(boolean b, String message) {
        if (b) {
            throw new RuntimeException(message);
        }
    }
}
