/*
 * Defines the Room database over eight entity tables at schema version 3 and hands out one shared
 * instance. getInstance builds "email.db" on first call with the context from AppContext, which
 * must be available by then. It registers two migrations so a stored version 1 or 2 is upgraded
 * step by step to 3. Room supplies the DAO implementations behind the abstract accessors, and the
 * listed type converters let non-primitive entity fields be stored in columns.
 */
package com.cyvara.email.data.local;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.base.loadlib.appstart.appsopenads.AppContext;
import com.cyvara.email.data.entity.Account;
import com.cyvara.email.data.entity.BlackContact;
import com.cyvara.email.data.entity.Contact;
import com.cyvara.email.data.entity.Email;
import com.cyvara.email.data.entity.EmailAction;
import com.cyvara.email.data.entity.EmailDelete;
import com.cyvara.email.data.entity.RecentSearch;
import com.cyvara.email.data.entity.Signature;

@Database(
        entities = {
                Account.class,
                Email.class,
                Contact.class,
                BlackContact.class,
                EmailDelete.class,
                EmailAction.class,
                Signature.class,
                RecentSearch.class},
        version = 3)
@TypeConverters({EmailAttachmentConvert.class, StringListConvert.class, EmailFolderConvert.class,
        EmailContactConvert.class})
public abstract class EmailDatabase extends RoomDatabase {

    public abstract AccountDao accountDao();

    public abstract EmailDao emailDao();

    public abstract ContactDao contactDao();

    public abstract BlackContactDao blackContactDao();

    public abstract EmailDeleteDao emailDeleteDao();

    public abstract EmailActionDao emailActionDao();

    public abstract SignatureDao signatureDao();

    public abstract RecentSearchDao recentSearchDao();

    // volatile makes a fully built instance visible to other threads once assigned, which the
    // unlocked first null check relies on.
    private static volatile EmailDatabase INSTANCE;

    public static EmailDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (EmailDatabase.class) {
                // Checked again under the lock so two threads passing the first check together
                // build only one database.
                if (INSTANCE == null) {
                    // No destructive fallback is set, so a stored version with no migration path
                    // to 3 makes Room throw on open instead of dropping data.
                    INSTANCE = Room.databaseBuilder(
                                    AppContext.get().getContext(),
                                    EmailDatabase.class,
                                    "email.db")
                            .addMigrations(MIGRATION_1_2)
                            .addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite needs a default to add a NOT NULL column, so every existing account row gets
            // isStartTls = 1.
            database.execSQL("ALTER TABLE Account " +
                    " ADD COLUMN isStartTls INTEGER NOT NULL DEFAULT 1");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            database.execSQL("CREATE TABLE IF NOT EXISTS RecentSearch " +
                    "(searchString TEXT NOT NULL," +
                    " time INTEGER NOT NULL," +
                    " PRIMARY KEY(searchString))");

            // The added columns are nullable TEXT, so rows already stored read NULL until written
            // again, as updateBodyEmail does for snippetRemoveAccent.
            database.execSQL("ALTER TABLE Email " +
                    " ADD COLUMN subjectRemoveAccent TEXT");

            database.execSQL("ALTER TABLE Email " +
                    " ADD COLUMN fromNameRemoveAccent TEXT");

            database.execSQL("ALTER TABLE Email " +
                    " ADD COLUMN snippetRemoveAccent TEXT");
        }
    };
}
