/*
 * Room turns each annotated method into SQL on the MusicBean table. Inserts, deletes and updates
 * take one or many beans. The queries return a list, a single row or a raw Cursor.
 */
package com.velbenor.app.velbenor.audio;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velbenor.app.velbenor.bean.MusicBean;

import java.util.List;

/**
 * Room DAO for the MusicBean table; MusicDao_Impl is its generated implementation.
 */
@Dao
public interface MusicDao {
    @Insert
    void insert(MusicBean... musics);

    @Insert
    void insert(MusicBean music);

    @Insert
    void insert(List<MusicBean> musicList);

    @Delete
    void delete(MusicBean... musics);

    @Update
    void update(MusicBean... musics);

    @Query("SELECT * FROM MusicBean")
    List<MusicBean> getAllMusic();

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM MusicBean WHERE id=:id")
    MusicBean getQueryid(int id);

    /**
     * The caller owns the Cursor and must close it.
     */
    @Query("SELECT * FROM MusicBean")
    Cursor getMusicCursor();

    @Query("SELECT * FROM MusicBean WHERE name=:age")
    List<MusicBean> getMusicByAge(int age);

    @Query("SELECT * FROM MusicBean WHERE name IN (:keyids) LIMIT :age")
    List<MusicBean> getMusicByAge(int age, int... keyids);
}
