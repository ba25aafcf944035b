/*
 * Provides the Room database behind MusicDatabase for a single table, MusicBean. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops and checks the schema and hands the opened
 * connection to the RoomDatabase base class, then builds the SQLite open helper from the caller's
 * configuration. The invalidation tracker watches the same table. clearAllTables empties the table
 * and compacts the file. getMusicDao lazily builds one DAO that every later call shares.
 */
package com.velbenor.app.velbenor.audio;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Open helper, tracker and DAO all refer to the one MusicBean table, and the schema created below
 * must match what validateMigration expects column for column.
 */
public final class MusicDatabase_Impl extends MusicDatabase {
  /**
   * Cached DAO; volatile so the unlocked read in getMusicDao sees either null or a fully built
   * instance, never a half-constructed one.
   */
  private volatile MusicDao _musicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1. The first hash after the delegate is the identity
    // hash that createAllTables writes into room_master_table, and RoomOpenHelper compares the
    // stored value with it when the file is opened, so those literals must change together with
    // the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyid is the autoincrement primary key, so id is an ordinary column and may repeat
        // across rows. INTEGER NOT NULL columns reject null while the TEXT columns accept it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicBean` (`keyid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `indexNumber` INTEGER NOT NULL, `name` TEXT, `fileId` TEXT, `fileUrl` TEXT, `createTime` TEXT, `playNum` INTEGER NOT NULL, `albumId` INTEGER NOT NULL, `artistID` INTEGER NOT NULL, `author` TEXT, `imgFileUrl` TEXT, `lyrics` TEXT, `isCollect` INTEGER NOT NULL, `level` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key keeps exactly one row in the master table,
        // overwriting the hash rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"71d6888fbc93dbf63dc9516ed17bdb70\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; its single row is overwritten by the INSERT OR
        // REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MusicBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks may be absent, so the null check skips them; when present they run
        // in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker initialised before any user onOpen
        // callback runs, so a callback that queries or observes the table finds the tracker ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of MusicBean; each Column takes name, type affinity, not-null
        // flag and primary-key position, so keyid has position 1 and every other column 0.
        final HashMap<String, TableInfo.Column> _columnsMusicBean = new HashMap<String, TableInfo.Column>(15);
        _columnsMusicBean.put("keyid", new TableInfo.Column("keyid", "INTEGER", true, 1));
        _columnsMusicBean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsMusicBean.put("indexNumber", new TableInfo.Column("indexNumber", "INTEGER", true, 0));
        _columnsMusicBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMusicBean.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0));
        _columnsMusicBean.put("fileUrl", new TableInfo.Column("fileUrl", "TEXT", false, 0));
        _columnsMusicBean.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
        _columnsMusicBean.put("playNum", new TableInfo.Column("playNum", "INTEGER", true, 0));
        _columnsMusicBean.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 0));
        _columnsMusicBean.put("artistID", new TableInfo.Column("artistID", "INTEGER", true, 0));
        _columnsMusicBean.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsMusicBean.put("imgFileUrl", new TableInfo.Column("imgFileUrl", "TEXT", false, 0));
        _columnsMusicBean.put("lyrics", new TableInfo.Column("lyrics", "TEXT", false, 0));
        _columnsMusicBean.put("isCollect", new TableInfo.Column("isCollect", "INTEGER", true, 0));
        _columnsMusicBean.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so an index present on the real table would
        // make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusicBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusicBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusicBean = new TableInfo("MusicBean", _columnsMusicBean, _foreignKeysMusicBean, _indicesMusicBean);
        // Reads the table as it actually exists after a migration. A missing table, or a column
        // differing in type, nullability or key position, makes equals return false, and the
        // exception then lists both shapes.
        final TableInfo _existingMusicBean = TableInfo.read(_db, "MusicBean");
        if (! _infoMusicBean.equals(_existingMusicBean)) {
          throw new IllegalStateException("Migration didn't properly handle MusicBean(com.velbenor.app.velbenor.bean.MusicBean).\n"
                  + " Expected:\n" + _infoMusicBean + "\n"
                  + " Found:\n" + _existingMusicBean);
        }
      }
    }, "71d6888fbc93dbf63dc9516ed17bdb70", "035d13d9620c00639ff44b1b9d52ee1f");
    // Reuses the caller's context and database name; with the SQLite open helper a null name opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, so the callback above runs only
    // when that helper opens or creates the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only MusicBean is registered, so observers are notified only for writes to that table.
    return new InvalidationTracker(this, "MusicBean");
  }

  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the delete, checkpoint and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE goes through the base class's transaction methods rather than the raw
      // connection, so the base class can track the change for observers.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MusicBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the DELETE threw. The FULL checkpoint copies the write-ahead log into the
      // main file, and its cursor is closed at once because no rows are needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already had an outer transaction
      // open, endTransaction leaves it open, so the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MusicDao getMusicDao() {
    // Fast path without locking once the DAO exists.
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first test still create only
        // one MusicDao_Impl.
        if(_musicDao == null) {
          _musicDao = new MusicDao_Impl(this);
        }
        return _musicDao;
      }
    }
  }
}
