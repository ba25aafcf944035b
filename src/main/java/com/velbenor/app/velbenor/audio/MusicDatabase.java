/*
 * Room database holding only the MusicBean table. Changing MusicBean's columns means raising
 * version and supplying a migration.
 */
package com.velbenor.app.velbenor.audio;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.velbenor.app.velbenor.bean.MusicBean;

/**
 * Room database of the MusicBean table; MusicDatabase_Impl is its generated implementation.
 */
@Database(entities = MusicBean.class, version = 1)
public abstract class MusicDatabase extends RoomDatabase {
    public abstract MusicDao getMusicDao();
}
