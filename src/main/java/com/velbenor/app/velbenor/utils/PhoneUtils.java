/*
 * Masks phone numbers for display; null, or anything shorter than seven characters, is returned
 * unchanged.
 */
package com.velbenor.app.velbenor.utils;

public class PhoneUtils {
    /** Masks the middle of a phone number: 13800000001 becomes 138****0001. */
    public static String tuomin(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
