/*
 * Holds the output dictionary database that DatabaseOpener opens, and when the base helper calls
 * its ready hook, adds search indexes to the bigram and skipgram tables.
 */
package dictionary.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import common.database.DatabaseHelper;

final class OutDictionaryHelper extends DatabaseHelper {
	final DatabaseOpener opener;

    OutDictionaryHelper(
        final DatabaseOpener opener,
        final Context context,
        final String name
    ) {
        super(context, name);
        this.opener = opener;
    }

    /** {@inheritDoc} */
    @Override
    public void onDatabaseReady(final SQLiteDatabase db) {
        // Create the search indexes.
        db.execSQL("create index bigram_first_search_index on bigram ( usage, first, second )");
        // Uses the same column order (usage, first, second) as the bigram index.
        db.execSQL("create index skipgram_first_search_index on skipgram ( usage, first, second )");
    }
}
