package dictionary;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;
import dictionary.lexicon.MapCache;
import dictionary.lexicon.ScoredWord;
import dictionary.lexicon.WordStore;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 *  SQL operations on the tables "dictionary" and "bigram".
 */
public final class DictionaryDao {

    /**
     * Selects only the word column; whether any row exists is all containsWord needs.
     */
    private static final String existsQuery = String.format("select %s from %s where %s=?", "word", "dictionary", "word");

    /**
     *  Load words in chunks and merge them to store. Before each chunk shouldStop is checked for a signal that loading should stop.
     *  @return Id of the last loaded word
     */
    public static int loadWords(SQLiteDatabase db, WordStore words, StopSignal shouldStop) {
    
        final int limit = 2048;
        // Keyset paging by _id: each chunk of up to 2048 rows resumes after the last id seen.
        final String sql = "select _id, word, wordkey, usage from dictionary where _id>? order by _id asc " + " limit " + limit;
        boolean hasRows = true;
        // Returns 0 if the table is empty or a stop is signaled before the first chunk.
        int lastId = 0;
        // Ends on an empty chunk or a stop signal; a partial last chunk still costs one more,
        // empty query.
        while (!shouldStop.isStopped() && hasRows) {
            Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(lastId)});
            hasRows = cursor.getCount() > 0;
            while (cursor.moveToNext()) {
                lastId = cursor.getInt(0);
                final String word = cursor.getString(1);
                // Stored by wordkey, the normalized form, with the displayed word and usage count.
                words.store(cursor.getString(2), word, cursor.getInt(3));
            }
            cursor.close();
        }
        return lastId;
    }

    /**
     *  Get all the words sorted by their string.
     *  @return Cursor with all rows, _id and word and wordkey.
     */
    public static Cursor queryAllWords(SQLiteDatabase db) {
    
        final String sql = "select _id, word, wordkey from dictionary order by word asc ";
        return db.rawQuery(sql, null);
    }

    /**
     *  Delete a word by its string.
     */
    public static void deleteWord(SQLiteDatabase db, String word) {
    
        final String whereClause = "word=?";
        final String[] whereArgs = new String[] { word };
        db.delete("dictionary", whereClause, whereArgs);
    }

    /**
     *  Insert a word or replace it when it already exists.
     */
    public static void insertWord(SQLiteDatabase db, String word, long usage) {

        // The key is the lowercased word without non-word chars, e.g. "Don't" becomes "dont".
        final String normalized = TextNormalizer.normalizeKey(word);
        ContentValues values = new ContentValues();
        values.put("wordkey", normalized);
        values.put("word", word);
        values.put("usage", Long.valueOf(usage));
        // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a
        // constraint is replaced.
        db.insertWithOnConflict("dictionary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     *  Load the most used bigrams.
     */
    public static void loadBigrams(SQLiteDatabase db, WordStore words, StopSignal shouldStop) {
    
        // Stop is checked only once, before the query; once started, all rows are loaded.
        if (!shouldStop.isStopped()) {
            final int limit = 6000;
            // Only the 6000 most used bigrams are loaded, highest usage first.
            final String sql = "select first, second, usage from bigram " + " order by usage desc " + " limit ?";
            Cursor cursor = db.rawQuery(sql, new String[] { "" + limit });
            while (cursor.moveToNext()) {
                String firstWord = cursor.getString(0);
                // Both words are lowercased, so pairs differing only in case share one entry, which
                // keeps the first, highest-usage row.
                firstWord = firstWord.toLowerCase(Locale.getDefault());
                String secondWord = cursor.getString(1);
                secondWord = secondWord.toLowerCase(Locale.getDefault());
                int usage = cursor.getInt(2);
                // Bigrams go into the first cache, keyed by first word.
                MapCache cache = words.scoreTables[0];
                // Lock held per row while mutating the shared cache map.
                synchronized (words.scoreLock) {
                    // second words with their usage, per first word
                    LinkedHashMap followers = (LinkedHashMap) cache.cache.get(firstWord);
                    if (followers == null) {
                        followers = new LinkedHashMap<>();
                        cache.cache.put(firstWord, followers);
                    }
                    followers.putIfAbsent(secondWord, new ScoredWord(secondWord, usage));
                }
            }
            cursor.close();
        }
    }

    /**
     *  Update a word and its key. No uniqueness is ensured.
     */
    public static void updateWord(SQLiteDatabase db, String word, long usage) {
    
        final String normalized = TextNormalizer.normalizeKey(word);
        ContentValues values = new ContentValues();
        values.put("wordkey", normalized);
        values.put("word", word);
        values.put("usage", Long.valueOf(usage));
        // Matches by exact word string; if no such row exists nothing changes.
        db.update("dictionary", values, String.format("%s=?", "word"), new String[] {word});
    }

    /**
     *  Check if the dictionary contains the given word.
     *  @return  true iff {@code word} in dictionary
     */
    public static boolean containsWord(SQLiteDatabase db, String word) {
    
        final Cursor existing = db.rawQuery(existsQuery, new String[] { word });
        // True when at least one row matches exactly.
        final boolean contained = existing.moveToFirst();
        existing.close();
        return contained;
    }
}
