/*
 * Holds constant string keys shared across the online audio code, including a notification extra.
 */
package com.velbenor.app.velbenor.onlineaudio;

public interface Extras {
    String MUSIC_LIST_TYPE = "music_list_type";
    String MUSIC = "music";
    String TING_UID = "ting_uid";
    String EXTRA_NOTIFICATION = "com.velbenor.app.velbenor.notification";
}
