/*
 * Room database implementation for the email store. It creates eight tables at schema version 3
 * and records a schema hash in room_master_table. On every open it checks each table's live
 * columns against the expected definitions, and it hands out one lazily built DAO object per DAO
 * interface. createOpenHelper connects the table-creation, drop, open and validation steps to the
 * platform SQLite open helper; the open helper drives them. onOpen stores the database handle and
 * starts change tracking before any registered callback runs. clearAllTables empties every table
 * in one transaction, then checkpoints the write-ahead log and compacts the file.
 */
package com.cyvara.email.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Concrete database that supplies the schema, validation and DAO instances the abstract
 * EmailDatabase declares. The eight volatile fields below are its only own state, and all eight
 * are guarded by the same lock, which is this instance.
 */
public final class EmailDatabase_Impl extends EmailDatabase {

    /**
     * Each DAO field stays null until its accessor first runs. It is volatile so that a thread
     * reading a non-null value outside the lock also sees the fully constructed DAO.
     */
    private volatile AccountDao _accountDao;

    private volatile BlackContactDao _blackContactDao;

    private volatile ContactDao _contactDao;

    private volatile EmailActionDao _emailActionDao;

    private volatile EmailDao _emailDao;

    private volatile EmailDeleteDao _emailDeleteDao;

    private volatile RecentSearchDao _recentSearchDao;

    private volatile SignatureDao _signatureDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no FTS shadow tables and no database views are tracked. The
        // names listed are the tables whose writes notify observers, so a table added to
        // createAllTables but not listed here would change without telling any observer.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Account", "Email", "Contact", "BlackContact", "EmailDelete", "EmailAction", "Signature", "RecentSearch");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 3 passed to the delegate is the schema version. RoomOpenHelper compares it with the
        // version stored in the file to choose between create, migrate and open. The two hash
        // strings passed after the delegate are checked against the row written into
        // room_master_table.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // One Account row per accountEmail, since it is the sole primary key. Boolean and
                // long fields such as isStartTls and signedInTime are stored as INTEGER NOT NULL
                // because SQLite has no boolean type.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`accountEmail` TEXT NOT NULL, `accountType` INTEGER NOT NULL, `signedInTime` INTEGER NOT NULL, `fullName` TEXT, `firstName` TEXT, `lastName` TEXT, `thumbnailUrl` TEXT, `password` TEXT, `signature` TEXT, `folderNameInbox` TEXT, `folderNameSent` TEXT, `folderNameDraft` TEXT, `folderNameSpam` TEXT, `folderNameTrash` TEXT, `isStartTls` INTEGER NOT NULL, `listAnotherFolder` TEXT, PRIMARY KEY(`accountEmail`))");
                // The key is the pair (emailId, folderName), so the same emailId in "Inbox" and
                // "Trash" forms two separate rows. Inserting the same pair twice collides. Both
                // key columns are NOT NULL.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Email` (`emailId` TEXT NOT NULL, `isUnRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `isContainAttachment` INTEGER NOT NULL, `dateLong` INTEGER NOT NULL, `snippet` TEXT, `subject` TEXT, `accountEmail` TEXT, `body` TEXT, `date` TEXT, `fromAddress` TEXT, `fromName` TEXT, `subjectRemoveAccent` TEXT, `fromNameRemoveAccent` TEXT, `snippetRemoveAccent` TEXT, `folderName` TEXT NOT NULL, `type` INTEGER NOT NULL, `toAddress` TEXT, `ccAddress` TEXT, `bccAddress` TEXT, `attachFiles` TEXT, `emailServerId` TEXT, `syncWithServerState` INTEGER NOT NULL, PRIMARY KEY(`emailId`, `folderName`))");
                // Contacts are unique by email address; name may be null.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`email` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`email`))");
                // Uniqueness rests on the primaryKey column alone, not on blackEmail. Two rows can
                // therefore hold the same blackEmail as long as their primaryKey values differ.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `BlackContact` (`primaryKey` TEXT NOT NULL, `blackEmail` TEXT, `accountEmail` TEXT, `dateLong` INTEGER NOT NULL, PRIMARY KEY(`primaryKey`))");
                // AUTOINCREMENT gives each queued delete a new id. SQLite never reuses an id from
                // a deleted row, so ids keep rising across the table's life.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EmailDelete` (`emailDeleteID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT, `accountEmail` TEXT, `apiFolder` TEXT, `deleteTime` INTEGER NOT NULL)");
                // Unlike EmailDelete, emailId here is NOT NULL, so every action row must name an
                // email. The id column autoincrements the same way.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EmailAction` (`emailActionID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emailId` TEXT NOT NULL, `action` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isFlagged` INTEGER NOT NULL, `fromFolder` TEXT, `toFolder` TEXT, `createTime` INTEGER NOT NULL, `accountEmail` TEXT)");
                // At most one Signature row per account. This table is separate from the signature
                // column in Account.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Signature` (`accountEmail` TEXT NOT NULL, `signature` TEXT, PRIMARY KEY(`accountEmail`))");
                // searchString is the key, so repeating a search cannot add a second row; it can
                // only insert over or replace the existing one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearch` (`searchString` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`searchString`))");
                // room_master_table holds a single row with id 42 that carries the schema identity
                // hash. Room reads it on later opens to detect a schema that does not match this
                // code.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE lets this run again after dropAllTables without failing on the
                // existing id-42 row.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '92b25c008fb1a862915f613edb8425b4')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Drops the eight entity tables for a destructive migration. room_master_table is
                // left in place; createAllTables later overwrites its hash row.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Account`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Email`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Contact`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `BlackContact`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EmailDelete`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EmailAction`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Signature`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `RecentSearch`");
                // Callbacks are told only after every table is gone. mCallbacks is null when none
                // were registered, and its size is read once before the loop.
                if (EmailDatabase_Impl.this.mCallbacks != null) {
                    int size = EmailDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Tables already exist when this runs, so callbacks may seed data here. Nothing
                // else happens on first creation.
                if (EmailDatabase_Impl.this.mCallbacks != null) {
                    int size = EmailDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The handle must be stored before internalInitInvalidationTracker and the
                // callbacks run, because both may issue statements through it. Tracking starts
                // before the callbacks so that their writes are already observed.
                EmailDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                EmailDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (EmailDatabase_Impl.this.mCallbacks != null) {
                    int size = EmailDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) EmailDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes Room's FTS content-sync triggers before migrations run. None of the
                // tables created above is an FTS table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each table is checked the same way: build the expected TableInfo, read the live
                // one, compare, and return a failure at the first mismatch. The Column arguments
                // are name, SQL type, notNull, primary-key position (0 means not in the key),
                // default value, and a source flag. The map capacity of 16 equals Account's column
                // count.
                HashMap map = new HashMap(16);
                map.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1, null, 1));
                map.put("accountType", new TableInfo.Column("accountType", "INTEGER", true, 0, null, 1));
                map.put("signedInTime", new TableInfo.Column("signedInTime", "INTEGER", true, 0, null, 1));
                map.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, 1));
                map.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, 1));
                map.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, 1));
                map.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
                map.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
                map.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                map.put("folderNameInbox", new TableInfo.Column("folderNameInbox", "TEXT", false, 0, null, 1));
                map.put("folderNameSent", new TableInfo.Column("folderNameSent", "TEXT", false, 0, null, 1));
                map.put("folderNameDraft", new TableInfo.Column("folderNameDraft", "TEXT", false, 0, null, 1));
                map.put("folderNameSpam", new TableInfo.Column("folderNameSpam", "TEXT", false, 0, null, 1));
                map.put("folderNameTrash", new TableInfo.Column("folderNameTrash", "TEXT", false, 0, null, 1));
                map.put("isStartTls", new TableInfo.Column("isStartTls", "INTEGER", true, 0, null, 1));
                map.put("listAnotherFolder", new TableInfo.Column("listAnotherFolder", "TEXT", false, 0, null, 1));
                // The two empty sets say the Account entity expects no foreign keys and no
                // indices.
                TableInfo tableInfo = new TableInfo("Account", map, new HashSet(0), new HashSet(0));
                // TableInfo.read queries the open database for the table's actual columns, keys
                // and indices as they exist in the file.
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "Account");
                // A mismatch stops validation at once. The message names the entity class and
                // prints expected versus found, so later tables are not checked.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "Account(com.cyvara.email.data.entity.Account).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                // Capacity 23 matches the Email column count.
                HashMap map2 = new HashMap(23);
                map2.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 1, null, 1));
                map2.put("isUnRead", new TableInfo.Column("isUnRead", "INTEGER", true, 0, null, 1));
                map2.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
                map2.put("isContainAttachment", new TableInfo.Column("isContainAttachment", "INTEGER", true, 0, null, 1));
                map2.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0, null, 1));
                map2.put("snippet", new TableInfo.Column("snippet", "TEXT", false, 0, null, 1));
                map2.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                map2.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
                map2.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                map2.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                map2.put("fromAddress", new TableInfo.Column("fromAddress", "TEXT", false, 0, null, 1));
                map2.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0, null, 1));
                map2.put("subjectRemoveAccent", new TableInfo.Column("subjectRemoveAccent", "TEXT", false, 0, null, 1));
                map2.put("fromNameRemoveAccent", new TableInfo.Column("fromNameRemoveAccent", "TEXT", false, 0, null, 1));
                map2.put("snippetRemoveAccent", new TableInfo.Column("snippetRemoveAccent", "TEXT", false, 0, null, 1));
                // Position 2 makes folderName the second key column, matching PRIMARY
                // KEY(`emailId`, `folderName`), where emailId holds position 1. Swapping these
                // positions would fail validation against that CREATE statement.
                map2.put("folderName", new TableInfo.Column("folderName", "TEXT", true, 2, null, 1));
                map2.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                map2.put("toAddress", new TableInfo.Column("toAddress", "TEXT", false, 0, null, 1));
                map2.put("ccAddress", new TableInfo.Column("ccAddress", "TEXT", false, 0, null, 1));
                map2.put("bccAddress", new TableInfo.Column("bccAddress", "TEXT", false, 0, null, 1));
                map2.put("attachFiles", new TableInfo.Column("attachFiles", "TEXT", false, 0, null, 1));
                map2.put("emailServerId", new TableInfo.Column("emailServerId", "TEXT", false, 0, null, 1));
                map2.put("syncWithServerState", new TableInfo.Column("syncWithServerState", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("Email", map2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "Email");
                // Same early return as Account, now for Email.
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "Email(com.cyvara.email.data.entity.Email).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap map3 = new HashMap(2);
                map3.put("email", new TableInfo.Column("email", "TEXT", true, 1, null, 1));
                map3.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("Contact", map3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "Contact");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "Contact(com.cyvara.email.data.entity.Contact).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                // Only primaryKey has a key position here; blackEmail is plain nullable text,
                // matching the CREATE statement.
                HashMap map4 = new HashMap(4);
                map4.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, 1));
                map4.put("blackEmail", new TableInfo.Column("blackEmail", "TEXT", false, 0, null, 1));
                map4.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
                map4.put("dateLong", new TableInfo.Column("dateLong", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("BlackContact", map4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(supportSQLiteDatabase, "BlackContact");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "BlackContact(com.cyvara.email.data.entity.BlackContact).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                HashMap map5 = new HashMap(5);
                // The AUTOINCREMENT id is key position 1 and notNull true. In SQLite it is the
                // INTEGER PRIMARY KEY column that aliases the rowid.
                map5.put("emailDeleteID", new TableInfo.Column("emailDeleteID", "INTEGER", true, 1, null, 1));
                // emailId is nullable here but declared NOT NULL in EmailAction. Each expectation
                // has to agree with its own CREATE statement, not with same-named columns
                // elsewhere.
                map5.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0, null, 1));
                map5.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
                map5.put("apiFolder", new TableInfo.Column("apiFolder", "TEXT", false, 0, null, 1));
                map5.put("deleteTime", new TableInfo.Column("deleteTime", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("EmailDelete", map5, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead5 = TableInfo.read(supportSQLiteDatabase, "EmailDelete");
                if (!tableInfo5.equals(tableInfoRead5)) {
                    return new RoomOpenHelper.ValidationResult(false, "EmailDelete(com.cyvara.email.data.entity.EmailDelete).\n Expected:\n" + tableInfo5 + "\n Found:\n" + tableInfoRead5);
                }
                HashMap map6 = new HashMap(9);
                map6.put("emailActionID", new TableInfo.Column("emailActionID", "INTEGER", true, 1, null, 1));
                // notNull true mirrors `emailId` TEXT NOT NULL in the EmailAction CREATE
                // statement.
                map6.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 0, null, 1));
                map6.put("action", new TableInfo.Column("action", "INTEGER", true, 0, null, 1));
                map6.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
                map6.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", true, 0, null, 1));
                map6.put("fromFolder", new TableInfo.Column("fromFolder", "TEXT", false, 0, null, 1));
                map6.put("toFolder", new TableInfo.Column("toFolder", "TEXT", false, 0, null, 1));
                map6.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                map6.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", false, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("EmailAction", map6, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead6 = TableInfo.read(supportSQLiteDatabase, "EmailAction");
                if (!tableInfo6.equals(tableInfoRead6)) {
                    return new RoomOpenHelper.ValidationResult(false, "EmailAction(com.cyvara.email.data.entity.EmailAction).\n Expected:\n" + tableInfo6 + "\n Found:\n" + tableInfoRead6);
                }
                HashMap map7 = new HashMap(2);
                // accountEmail is key position 1 and notNull, so it cannot be null even though the
                // Account table uses the same name as its own key.
                map7.put("accountEmail", new TableInfo.Column("accountEmail", "TEXT", true, 1, null, 1));
                map7.put("signature", new TableInfo.Column("signature", "TEXT", false, 0, null, 1));
                TableInfo tableInfo7 = new TableInfo("Signature", map7, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead7 = TableInfo.read(supportSQLiteDatabase, "Signature");
                if (!tableInfo7.equals(tableInfoRead7)) {
                    return new RoomOpenHelper.ValidationResult(false, "Signature(com.cyvara.email.data.entity.Signature).\n Expected:\n" + tableInfo7 + "\n Found:\n" + tableInfoRead7);
                }
                HashMap map8 = new HashMap(2);
                // searchString is the sole key column, matching its NOT NULL primary key.
                map8.put("searchString", new TableInfo.Column("searchString", "TEXT", true, 1, null, 1));
                map8.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo8 = new TableInfo("RecentSearch", map8, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead8 = TableInfo.read(supportSQLiteDatabase, "RecentSearch");
                // The check is inverted for the last table: reaching it means the seven earlier
                // tables matched. A match here is the only path that returns a valid result, with
                // a null message.
                if (tableInfo8.equals(tableInfoRead8)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // Only RecentSearch can fail on this line, and the message still prints both
                // schemas.
                return new RoomOpenHelper.ValidationResult(false, "RecentSearch(com.cyvara.email.data.entity.RecentSearch).\n Expected:\n" + tableInfo8 + "\n Found:\n" + tableInfoRead8);
            }

            // Nothing needs to run after migrations finish.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }
        }, "92b25c008fb1a862915f613edb8425b4", "d8c3fe750dcf67fe94dd3295332b188c");
        // The builder takes the file name from the configuration; a null name makes
        // SupportSQLiteOpenHelper open an in-memory database. Registering roomOpenHelper as the
        // callback routes the helper's create, upgrade and open events into the delegate above.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        // The factory supplied in the configuration decides which SQLite implementation actually
        // opens the file.
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type-converter classes its implementation declares it
        // needs. Room uses this map to verify that those converters were supplied when the
        // database was built.
        HashMap map = new HashMap();
        map.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
        map.put(EmailDao.class, EmailDao_Impl.getRequiredConverters());
        map.put(ContactDao.class, ContactDao_Impl.getRequiredConverters());
        map.put(BlackContactDao.class, BlackContactDao_Impl.getRequiredConverters());
        map.put(EmailDeleteDao.class, EmailDeleteDao_Impl.getRequiredConverters());
        map.put(EmailActionDao.class, EmailActionDao_Impl.getRequiredConverters());
        map.put(SignatureDao.class, SignatureDao_Impl.getRequiredConverters());
        map.put(RecentSearchDao.class, RecentSearchDao_Impl.getRequiredConverters());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws if called on the main thread, since the deletes and VACUUM below can take a long
        // time on a large mailbox.
        super.assertNotMainThread();
        SupportSQLiteDatabase sQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes share one transaction, so a failure part way rolls back and leaves
            // every table as it was. The tables have no foreign keys, so the delete order carries
            // no constraint.
            super.beginTransaction();
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `Account`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `Email`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `Contact`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `BlackContact`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `EmailDelete`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `EmailAction`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `Signature`");
            sQLiteDatabaseWritableDatabase.execSQL("DELETE FROM `RecentSearch`");
            // Without this mark, endTransaction in the finally block would roll the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // The finally block still runs the checkpoint and the VACUUM attempt even when a
            // delete threw.
            super.endTransaction();
            // A FULL checkpoint copies the write-ahead log back into the main file before
            // compaction. The returned cursor is closed at once because its rows are not needed.
            sQLiteDatabaseWritableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. When clearAllTables is called within an
            // outer transaction, compaction is skipped and the rows are still deleted.
            if (!sQLiteDatabaseWritableDatabase.inTransaction()) {
                sQLiteDatabaseWritableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public AccountDao accountDao() {
        // Double-checked creation. The unlocked read serves every call after the first. Inside the
        // lock the null test is repeated: if two threads both saw null, the first to enter builds
        // the DAO and the second finds it set, so both return one instance.
        AccountDao accountDao;
        if (this._accountDao != null) {
            return this._accountDao;
        }
        synchronized (this) {
            if (this._accountDao == null) {
                this._accountDao = new AccountDao_Impl(this);
            }
            accountDao = this._accountDao;
        }
        return accountDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public EmailDao emailDao() {
        // Same pattern as accountDao, and it locks on the same database object. Building one DAO
        // can briefly block another accessor's first call.
        EmailDao emailDao;
        if (this._emailDao != null) {
            return this._emailDao;
        }
        synchronized (this) {
            if (this._emailDao == null) {
                this._emailDao = new EmailDao_Impl(this);
            }
            emailDao = this._emailDao;
        }
        return emailDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public EmailDeleteDao emailDeleteDao() {
        // Once set, this field is never replaced, so every caller shares one EmailDeleteDao for
        // the life of the database.
        EmailDeleteDao emailDeleteDao;
        if (this._emailDeleteDao != null) {
            return this._emailDeleteDao;
        }
        synchronized (this) {
            if (this._emailDeleteDao == null) {
                this._emailDeleteDao = new EmailDeleteDao_Impl(this);
            }
            emailDeleteDao = this._emailDeleteDao;
        }
        return emailDeleteDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public ContactDao contactDao() {
        // The local variable lets the value read under the lock be returned after the lock is
        // released without reading the volatile field again.
        ContactDao contactDao;
        if (this._contactDao != null) {
            return this._contactDao;
        }
        synchronized (this) {
            if (this._contactDao == null) {
                this._contactDao = new ContactDao_Impl(this);
            }
            contactDao = this._contactDao;
        }
        return contactDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public BlackContactDao blackContactDao() {
        // Passing this gives the DAO the database it runs its statements against.
        BlackContactDao blackContactDao;
        if (this._blackContactDao != null) {
            return this._blackContactDao;
        }
        synchronized (this) {
            if (this._blackContactDao == null) {
                this._blackContactDao = new BlackContactDao_Impl(this);
            }
            blackContactDao = this._blackContactDao;
        }
        return blackContactDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public EmailActionDao emailActionDao() {
        // The first call pays for construction under the lock; later calls take the unlocked
        // return on the first branch.
        EmailActionDao emailActionDao;
        if (this._emailActionDao != null) {
            return this._emailActionDao;
        }
        synchronized (this) {
            if (this._emailActionDao == null) {
                this._emailActionDao = new EmailActionDao_Impl(this);
            }
            emailActionDao = this._emailActionDao;
        }
        return emailActionDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public SignatureDao signatureDao() {
        // Follows the same rules as the other accessors: lazy, created at most once, locked on
        // this instance.
        SignatureDao signatureDao;
        if (this._signatureDao != null) {
            return this._signatureDao;
        }
        synchronized (this) {
            if (this._signatureDao == null) {
                this._signatureDao = new SignatureDao_Impl(this);
            }
            signatureDao = this._signatureDao;
        }
        return signatureDao;
    }

    @Override // com.cyvara.email.data.local.EmailDatabase
    public RecentSearchDao recentSearchDao() {
        // Completes the eight accessors; each field matches one DAO interface listed in
        // getRequiredTypeConverters.
        RecentSearchDao recentSearchDao;
        if (this._recentSearchDao != null) {
            return this._recentSearchDao;
        }
        synchronized (this) {
            if (this._recentSearchDao == null) {
                this._recentSearchDao = new RecentSearchDao_Impl(this);
            }
            recentSearchDao = this._recentSearchDao;
        }
        return recentSearchDao;
    }
}
