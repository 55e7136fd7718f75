package dictionary.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dictionary.TextNormalizer;

/**
 * A helper class for managing the user dictionary's database.
 *
 */
final class UserDictionaryHelper extends SQLiteOpenHelper {
	final DatabaseOpener opener;

    /**
     * Create a new user dictionary helper tied to the given task.
     *
     * @param opener The task that triggered this action.
     * @param context The context to use to open the database.
     * @param name The path of the database to open.
     */
    UserDictionaryHelper(
        final DatabaseOpener opener,
        final Context context,
        final String name
    ) {
        // The schema version is 19; raising it makes SQLiteOpenHelper call onUpgrade with the
        // stored version as oldVersion.
        super(
            context,
            name,
            null,
            19
        );
        this.opener = opener;
    }

    /** {@inheritDoc} */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Every statement uses "if not exists", so onUpgrade can call this on a database that
        // already holds some of these tables.
        db.beginTransaction();
        {
            // Create all of the tables we know we'll need.
            db.execSQL("create table if not exists dictionary (_id INTEGER PRIMARY KEY, word text, wordkey text, usage integer, UNIQUE(word, wordkey) );");
            db.execSQL("create table if not exists bigram (_id INTEGER PRIMARY KEY, first text, second text, usage integer)");
            db.execSQL("create table if not exists skipgram (_id INTEGER PRIMARY KEY, first text, second text, usage integer)");
            db.execSQL("create index if not exists bigram_first_search_index on bigram ( usage, first, second )");
            db.execSQL("create index if not exists skipgram_first_search_index on skipgram ( usage, first, second )");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** {@inheritDoc} */
    @Override
    public final void onUpgrade(
        final SQLiteDatabase db,
        final int oldVersion,
        final int newVersion
    ) {
        // Every stored version up to 19 takes this path, rebuilding the dictionary table with the
        // wordkey column and the UNIQUE(word, wordkey) rule.
        if (oldVersion <= 19) {
            // Add the word key column and version the table.
            db.beginTransaction();
            {
                // Renaming first frees the name, so onCreate can build the new table while the old
                // rows still exist.
                db.execSQL("alter table dictionary rename to old_dictionary");

                // Trigger the new table creation.
                onCreate(db);

                // Only the word column is copied; each row gets usage one and a key from
                // TextNormalizer.normalizeKey. A repeated word and key breaks the UNIQUE rule and
                // throws.
                final Cursor result = db.rawQuery(
                    String.format(
                        "select %s from %s",
                        "word",
                        "old_dictionary"
                    ),
                    null
                );

                // Copy the words over.
                while (result.moveToNext()) {
                    final String word = result.getString(0);
                    db.execSQL(
                        "insert into dictionary (word, wordkey, usage) values (?, ?, 1)",
                        new String[] {
                            word,
                            // Act on the word.
                            TextNormalizer.normalizeKey(word)
                        }
                    );
                }

                // Close out the cursor.
                result.close();

                // Drop the old table.
                db.execSQL("drop table if exists old_dictionary");
            }
            // The copy and drop commit together; the transaction opened in onCreate nests inside
            // this one.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }
}
