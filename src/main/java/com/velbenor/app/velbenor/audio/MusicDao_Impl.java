/*
 * Maps MusicBean objects to and from rows of the MusicBean table through Room's RoomDatabase. The
 * constructor builds three statement adapters, for insert, delete and update, each holding its SQL
 * text and how to bind a bean's fields to it. The write methods run these adapters inside a
 * transaction on the shared database. The read methods acquire a RoomSQLiteQuery, run it, and copy
 * each row's fifteen columns into a new MusicBean through its setters. The exception is
 * getMusicCursor, which hands the raw cursor straight back.
 */
package com.velbenor.app.velbenor.audio;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velbenor.app.velbenor.bean.MusicBean;

import java.util.ArrayList;
import java.util.List;

public final class MusicDao_Impl implements MusicDao {
  /**
   * The one database handle shared by all three adapters and every query; it is set once in the
   * constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by all three insert overloads; it binds the fifteen
   * columns in the same order as the column list in its SQL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMusicBean;

  /**
   * Removes rows by keyid alone, so only a bean's keyid affects which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMusicBean;

  /**
   * Rewrites every column of the row whose keyid matches the bean's keyid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfMusicBean;

  public MusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicBean = new EntityInsertionAdapter<MusicBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw. The transaction opened by the calling insert
        // method then ends without being marked successful, so the whole batch rolls back.
        // nullif(?, 0) stores NULL in keyid whenever the bean's keyid is 0.
        return "INSERT OR ABORT INTO `MusicBean`(`keyid`,`id`,`indexNumber`,`name`,`fileId`,`fileUrl`,`createTime`,`playNum`,`albumId`,`artistID`,`author`,`imgFileUrl`,`lyrics`,`isCollect`,`level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBean value) {
        // Placeholder positions must match the column list above: 1 is keyid, 2 is id, and so on
        // up to 15 for level.
        stmt.bindLong(1, value.getKeyid());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getIndexNumber());
        // The String columns are checked for null first and bound with bindNull. The int columns
        // such as keyid, playNum and isCollect are bound directly with bindLong.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileId());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileUrl());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateTime());
        }
        // These three columns come from int getters, so they are widened to long and cannot be
        // null.
        stmt.bindLong(8, value.getPlayNum());
        stmt.bindLong(9, value.getAlbumId());
        stmt.bindLong(10, value.getArtistID());
        if (value.getAuthor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthor());
        }
        if (value.getImgFileUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgFileUrl());
        }
        if (value.getLyrics() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLyrics());
        }
        stmt.bindLong(14, value.getIsCollect());
        stmt.bindLong(15, value.getLevel());
      }
    };
    this.__deletionAdapterOfMusicBean = new EntityDeletionOrUpdateAdapter<MusicBean>(__db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the bean's keyid, bound just below.
        return "DELETE FROM `MusicBean` WHERE `keyid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBean value) {
        // A bean whose keyid matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getKeyid());
      }
    };
    this.__updateAdapterOfMusicBean = new EntityDeletionOrUpdateAdapter<MusicBean>(__db) {
      @Override
      public String createQuery() {
        // keyid appears twice: once in SET and once in WHERE. Both get the same bean value, so the
        // row is found by keyid and its keyid is written back unchanged.
        return "UPDATE OR ABORT `MusicBean` SET `keyid` = ?,`id` = ?,`indexNumber` = ?,`name` = ?,`fileId` = ?,`fileUrl` = ?,`createTime` = ?,`playNum` = ?,`albumId` = ?,`artistID` = ?,`author` = ?,`imgFileUrl` = ?,`lyrics` = ?,`isCollect` = ?,`level` = ? WHERE `keyid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBean value) {
        // Positions 1 to 15 fill the SET list in column order, the same layout as the insert
        // binding.
        stmt.bindLong(1, value.getKeyid());
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getIndexNumber());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileId());
        }
        if (value.getFileUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileUrl());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreateTime());
        }
        stmt.bindLong(8, value.getPlayNum());
        stmt.bindLong(9, value.getAlbumId());
        stmt.bindLong(10, value.getArtistID());
        if (value.getAuthor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAuthor());
        }
        if (value.getImgFileUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImgFileUrl());
        }
        if (value.getLyrics() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLyrics());
        }
        stmt.bindLong(14, value.getIsCollect());
        stmt.bindLong(15, value.getLevel());
        // Position 16 is the WHERE keyid, which selects the row to overwrite.
        stmt.bindLong(16, value.getKeyid());
      }
    };
  }

  @Override
  public void insert(MusicBean... musics) {
    // Every write method follows the same begin, mark successful, end pattern. If the adapter
    // throws, setTransactionSuccessful is skipped and endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // All beans in the array go through one transaction, so a conflict on any of them undoes the
      // rows already inserted in this call.
      __insertionAdapterOfMusicBean.insert(musics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MusicBean music) {
    __db.beginTransaction();
    try {
      // Single-bean variant of the same insert, with the same rollback on conflict.
      __insertionAdapterOfMusicBean.insert(music);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<MusicBean> musicList) {
    __db.beginTransaction();
    try {
      // List variant. Inserts run in list order inside one transaction, so the batch commits or
      // rolls back as a whole.
      __insertionAdapterOfMusicBean.insert(musicList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MusicBean... musics) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per bean; the count of affected rows it returns is
      // discarded here. An empty array still opens and commits an empty transaction.
      __deletionAdapterOfMusicBean.handleMultiple(musics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(MusicBean... musics) {
    __db.beginTransaction();
    try {
      // Each bean is updated in turn. Beans whose keyid matches no row change nothing, and the
      // affected-row count is discarded.
      __updateAdapterOfMusicBean.handleMultiple(musics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MusicBean> getAllMusic() {
    final String _sql = "SELECT * FROM MusicBean";
    // Acquired with zero arguments because this SQL has no placeholders; the object is handed back
    // to Room in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result. A table lacking any
      // of these fifteen columns therefore fails here, before any row is read.
      final int _cursorIndexOfKeyid = _cursor.getColumnIndexOrThrow("keyid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndexNumber = _cursor.getColumnIndexOrThrow("indexNumber");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfPlayNum = _cursor.getColumnIndexOrThrow("playNum");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfArtistID = _cursor.getColumnIndexOrThrow("artistID");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfImgFileUrl = _cursor.getColumnIndexOrThrow("imgFileUrl");
      final int _cursorIndexOfLyrics = _cursor.getColumnIndexOrThrow("lyrics");
      final int _cursorIndexOfIsCollect = _cursor.getColumnIndexOrThrow("isCollect");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      // Sized from the cursor's row count so the list does not grow while rows are added. An empty
      // table yields an empty list, never null.
      final List<MusicBean> _result = new ArrayList<MusicBean>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final MusicBean _item;
        _item = new MusicBean();
        final int _tmpKeyid;
        // Each column is read with getInt or getString to match the bean's field type and set
        // right away. Every row gets its own new MusicBean.
        _tmpKeyid = _cursor.getInt(_cursorIndexOfKeyid);
        _item.setKeyid(_tmpKeyid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _item.setIndexNumber(_tmpIndexNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpPlayNum;
        _tmpPlayNum = _cursor.getInt(_cursorIndexOfPlayNum);
        _item.setPlayNum(_tmpPlayNum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpArtistID;
        _tmpArtistID = _cursor.getInt(_cursorIndexOfArtistID);
        _item.setArtistID(_tmpArtistID);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpImgFileUrl;
        _tmpImgFileUrl = _cursor.getString(_cursorIndexOfImgFileUrl);
        _item.setImgFileUrl(_tmpImgFileUrl);
        final String _tmpLyrics;
        _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        _item.setLyrics(_tmpLyrics);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      // The list is returned before the finally block runs; the cursor is closed after all rows
      // have already been copied into beans.
      return _result;
    } finally {
      // The cursor is closed first, and then the query object is released back to Room. Neither
      // may be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MusicBean getQueryid(int id) {
    // The single placeholder is filled with the id argument, so matching is on the id column, not
    // on keyid.
    final String _sql = "SELECT * FROM MusicBean WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes are 1-based, so the first and only argument goes to index 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKeyid = _cursor.getColumnIndexOrThrow("keyid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndexNumber = _cursor.getColumnIndexOrThrow("indexNumber");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfPlayNum = _cursor.getColumnIndexOrThrow("playNum");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfArtistID = _cursor.getColumnIndexOrThrow("artistID");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfImgFileUrl = _cursor.getColumnIndexOrThrow("imgFileUrl");
      final int _cursorIndexOfLyrics = _cursor.getColumnIndexOrThrow("lyrics");
      final int _cursorIndexOfIsCollect = _cursor.getColumnIndexOrThrow("isCollect");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final MusicBean _result;
      // Only the first matching row is read. Extra rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new MusicBean();
        final int _tmpKeyid;
        _tmpKeyid = _cursor.getInt(_cursorIndexOfKeyid);
        _result.setKeyid(_tmpKeyid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _result.setIndexNumber(_tmpIndexNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _result.setFileId(_tmpFileId);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _result.setFileUrl(_tmpFileUrl);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpPlayNum;
        _tmpPlayNum = _cursor.getInt(_cursorIndexOfPlayNum);
        _result.setPlayNum(_tmpPlayNum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _result.setAlbumId(_tmpAlbumId);
        final int _tmpArtistID;
        _tmpArtistID = _cursor.getInt(_cursorIndexOfArtistID);
        _result.setArtistID(_tmpArtistID);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        final String _tmpImgFileUrl;
        _tmpImgFileUrl = _cursor.getString(_cursorIndexOfImgFileUrl);
        _result.setImgFileUrl(_tmpImgFileUrl);
        final String _tmpLyrics;
        _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        _result.setLyrics(_tmpLyrics);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _result.setIsCollect(_tmpIsCollect);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _result.setLevel(_tmpLevel);
      } else {
        // No row has this id, so the caller receives null rather than an empty bean.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getMusicCursor() {
    // This path uses the same SQL as getAllMusic but maps no beans.
    final String _sql = "SELECT * FROM MusicBean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The open cursor is returned without being closed, and the query object is not released here.
    // Closing the cursor is left to the caller.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public List<MusicBean> getMusicByAge(int age) {
    // The filter is on the name column, and the int argument is bound as a long into that
    // placeholder.
    final String _sql = "SELECT * FROM MusicBean WHERE name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Whatever rows match the bound value are mapped exactly as in getAllMusic; no match gives an
    // empty list.
    _statement.bindLong(_argIndex, age);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKeyid = _cursor.getColumnIndexOrThrow("keyid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndexNumber = _cursor.getColumnIndexOrThrow("indexNumber");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfPlayNum = _cursor.getColumnIndexOrThrow("playNum");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfArtistID = _cursor.getColumnIndexOrThrow("artistID");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfImgFileUrl = _cursor.getColumnIndexOrThrow("imgFileUrl");
      final int _cursorIndexOfLyrics = _cursor.getColumnIndexOrThrow("lyrics");
      final int _cursorIndexOfIsCollect = _cursor.getColumnIndexOrThrow("isCollect");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      final List<MusicBean> _result = new ArrayList<MusicBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicBean _item;
        _item = new MusicBean();
        final int _tmpKeyid;
        _tmpKeyid = _cursor.getInt(_cursorIndexOfKeyid);
        _item.setKeyid(_tmpKeyid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _item.setIndexNumber(_tmpIndexNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item.setFileUrl(_tmpFileUrl);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpPlayNum;
        _tmpPlayNum = _cursor.getInt(_cursorIndexOfPlayNum);
        _item.setPlayNum(_tmpPlayNum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpArtistID;
        _tmpArtistID = _cursor.getInt(_cursorIndexOfArtistID);
        _item.setArtistID(_tmpArtistID);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        final String _tmpImgFileUrl;
        _tmpImgFileUrl = _cursor.getString(_cursorIndexOfImgFileUrl);
        _item.setImgFileUrl(_tmpImgFileUrl);
        final String _tmpLyrics;
        _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        _item.setLyrics(_tmpLyrics);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item.setIsCollect(_tmpIsCollect);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MusicBean> getMusicByAge(int age, int... keyids) {
    // Builds the SQL at call time because the number of IN placeholders depends on the array
    // length. For example, keyids {3, 7} gives "SELECT * FROM MusicBean WHERE name IN (?,?) LIMIT
    // ?".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MusicBean WHERE name IN (");
    // Reading keyids.length means a null array throws NullPointerException here, before any query
    // runs.
    final int _inputSize = keyids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One placeholder per keyid plus one for LIMIT. With two keyids this gives 3 arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The keyids fill positions 1 to n in array order. For {3, 7}, position 1 gets 3 and position
    // 2 gets 7.
    for (int _item : keyids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The last placeholder, after the IN list, is the LIMIT. With two keyids and age 10, position
    // 3 gets 10, so at most 10 rows are returned.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, age);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKeyid = _cursor.getColumnIndexOrThrow("keyid");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIndexNumber = _cursor.getColumnIndexOrThrow("indexNumber");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfPlayNum = _cursor.getColumnIndexOrThrow("playNum");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfArtistID = _cursor.getColumnIndexOrThrow("artistID");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfImgFileUrl = _cursor.getColumnIndexOrThrow("imgFileUrl");
      final int _cursorIndexOfLyrics = _cursor.getColumnIndexOrThrow("lyrics");
      final int _cursorIndexOfIsCollect = _cursor.getColumnIndexOrThrow("isCollect");
      final int _cursorIndexOfLevel = _cursor.getColumnIndexOrThrow("level");
      // Rows that pass the IN filter are mapped one per bean in cursor order, up to the LIMIT
      // count.
      final List<MusicBean> _result = new ArrayList<MusicBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already the loop variable of the binding loop above.
        final MusicBean _item_1;
        _item_1 = new MusicBean();
        final int _tmpKeyid;
        _tmpKeyid = _cursor.getInt(_cursorIndexOfKeyid);
        _item_1.setKeyid(_tmpKeyid);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpIndexNumber;
        _tmpIndexNumber = _cursor.getInt(_cursorIndexOfIndexNumber);
        _item_1.setIndexNumber(_tmpIndexNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _item_1.setFileId(_tmpFileId);
        final String _tmpFileUrl;
        _tmpFileUrl = _cursor.getString(_cursorIndexOfFileUrl);
        _item_1.setFileUrl(_tmpFileUrl);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item_1.setCreateTime(_tmpCreateTime);
        final int _tmpPlayNum;
        _tmpPlayNum = _cursor.getInt(_cursorIndexOfPlayNum);
        _item_1.setPlayNum(_tmpPlayNum);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item_1.setAlbumId(_tmpAlbumId);
        final int _tmpArtistID;
        _tmpArtistID = _cursor.getInt(_cursorIndexOfArtistID);
        _item_1.setArtistID(_tmpArtistID);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item_1.setAuthor(_tmpAuthor);
        final String _tmpImgFileUrl;
        _tmpImgFileUrl = _cursor.getString(_cursorIndexOfImgFileUrl);
        _item_1.setImgFileUrl(_tmpImgFileUrl);
        final String _tmpLyrics;
        _tmpLyrics = _cursor.getString(_cursorIndexOfLyrics);
        _item_1.setLyrics(_tmpLyrics);
        final int _tmpIsCollect;
        _tmpIsCollect = _cursor.getInt(_cursorIndexOfIsCollect);
        _item_1.setIsCollect(_tmpIsCollect);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item_1.setLevel(_tmpLevel);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cleanup matches the other list queries: the cursor is closed, then the query object is
      // returned to Room even if mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
