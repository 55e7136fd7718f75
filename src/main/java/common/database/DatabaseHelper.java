/*
 * Fills an SQLite database from a zipped copy stored as a raw resource, both when the helper
 * creates the database and on each upgrade. importDatabase unzips into the cache directory, opens
 * the single extracted file read-only, recreates each data table from its CREATE statement,
 * attaches the file as sourceDb to copy rows, then detaches and deletes the extracted files.
 * onCreate and onUpgrade close the transaction the open helper started around them so the ATTACH
 * can run, then open a new one before calling onDatabaseReady.
 */
package common.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.thumodynamic.typidy_trial.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
	private List extractedFiles = new ArrayList();

	public DatabaseHelper(Context context, String databaseName) {
		// Version 19: opening a database whose stored version is lower runs onUpgrade, which
		// re-imports every table from the resource.
		super(context, databaseName, null, 19);

		rawResourceId = R.raw.out_dictionary_db;

		this.context = context;
	}

	private final Context context;
	private final int rawResourceId;

	/**
	 * Extracts each entry into the directory outputDir and returns the written files, and on
	 * IOException it stops and returns what was extracted so far.
	 */
	private static List unzip(InputStream is, File outputDir) {
		ZipInputStream zipStream = new ZipInputStream(is);
		ZipEntry entry = null;
		List outFileList = new ArrayList();
		try {
			while ((entry = zipStream.getNextEntry()) != null) {
				File outputFile = new File(outputDir.getAbsolutePath(), entry.getName());

				FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
				byte[] buffer = new byte[2048];

				BufferedOutputStream bufferOut = new BufferedOutputStream(fileOutputStream, 4096);
				while (true) {
					int read = zipStream.read(buffer, 0, 2048);
					// read returns -1 at the end of the current entry, which ends this copy loop
					// and moves on to the next entry.
					if (read <= 0) {
						break;
					}
					bufferOut.write(buffer, 0, read);
				}

				// Closing the buffered stream flushes its last bytes into the file before the file
				// stream is closed again.
				closeQuietly(bufferOut);
				closeQuietly(fileOutputStream);
				outFileList.add(outputFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		closeQuietly(zipStream);
		return outFileList;
	}

	private static void copyTables(SQLiteDatabase destDb, SQLiteDatabase dbToClone, List tables) {
		destDb.beginTransaction();
		for (String table : (List<String>) tables) {
			Cursor cursor = null;
			try {
				cursor = dbToClone.query("sqlite_master", new String[] { "sql" }, "type='table' and name=?", new String[] { table }, null, null, null);
				// The CREATE statement runs only when exactly one table of that name exists in the
				// source.
				if ((cursor.getCount() == 1) && (cursor.moveToFirst())) {
					// execSql logs and swallows SQL errors, so one failed CREATE does not stop the
					// remaining tables.
					execSql(destDb, cursor.getString(0));
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		destDb.setTransactionSuccessful();
		destDb.endTransaction();
	}

	private static void dropTables(SQLiteDatabase db, List tables) {
		db.beginTransaction();
		for (String table : (List<String>) tables) {
			String tableNameSQLEscaped = DatabaseUtils.sqlEscapeString(table);
			// sqlEscapeString single-quotes the name, e.g. words becomes 'words'.
			String dropTableStmt = String.format(Locale.US, "DROP TABLE IF EXISTS %s", new Object[] { tableNameSQLEscaped });
			execSql(db, dropTableStmt);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private static final void deleteFiles(List files) {
		for (File file : (List<File>) files) {
			file.delete();
		}
		files.clear();
	}

	private static boolean execSql(SQLiteDatabase destDb, String sqlString) {
		boolean success = true;
		try {
			destDb.execSQL(sqlString);
		} catch (SQLException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	private static boolean closeQuietly(Closeable stream) {
		boolean success = true;
		try {
			stream.close();
		} catch (IOException e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	private static List listTables(SQLiteDatabase db) {
		List tables = new ArrayList();
		// Skips tables whose names start with sqlite_ or android_, so only data tables are dropped
		// and copied.
		Cursor cursor = db.query("sqlite_master", new String[] { "name" }, "type='table' and name not like 'sqlite_%' and name not like 'android_%'", null, null, null, null);
		while (cursor.moveToNext()) {
			String table = cursor.getString(0);
			tables.add(table);
		}
		cursor.close();
		return tables;
	}

	private static void copyData(SQLiteDatabase db, List tables) {
		db.beginTransaction();
		for (String table : (List<String>) tables) {
			String tableSQLEscaped = DatabaseUtils.sqlEscapeString(table);
			// select * relies on column order; it lines up because each main table was just
			// recreated from the source's own CREATE statement.
			String insertSql = String.format(Locale.US, "insert into main.%s select * from sourceDb.%s", new Object[] { tableSQLEscaped, tableSQLEscaped });
			execSql(db, insertSql);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	// Unpacks the zipped raw database and copies its tables' schema and rows into db
	private final void importDatabase(SQLiteDatabase db) {
		Resources resourceManager = context.getResources();
		InputStream rawDbFile = resourceManager.openRawResource(this.rawResourceId);
		BufferedInputStream bufferedRawDBFile = new BufferedInputStream(rawDbFile, 2048);
		extractedFiles = unzip(bufferedRawDBFile, context.getCacheDir());

		SQLiteDatabase dbToClone = null;
		// Import only goes ahead when the archive yields exactly one file; otherwise db is left
		// unchanged but the extracted files are still deleted.
		if (extractedFiles.size() == 1) {
			dbToClone = SQLiteDatabase.openDatabase(((File) extractedFiles.get(0)).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
		}

		closeQuietly(bufferedRawDBFile);
		closeQuietly(rawDbFile);
		if (dbToClone != null) {
			// The outer transaction makes dropping and recreating all tables one unit; dropTables
			// and copyTables nest their own transactions inside it.
			db.beginTransaction();
			// This list holds table names; extractedFiles still holds the extracted files that are
			// deleted at the end.
			List tables = listTables(dbToClone);
			dropTables(db, tables);
			copyTables(db, dbToClone, tables);
			db.setTransactionSuccessful();
			db.endTransaction();
			// SQLite refuses ATTACH inside a transaction, so it runs only after the schema
			// transaction has ended.
			String attachSQL = String.format(Locale.US, "attach database %s as sourceDb", new Object[] { DatabaseUtils.sqlEscapeString(dbToClone.getPath()) });
			execSql(db, attachSQL);
			db.beginTransaction();
			copyData(db, tables);
			db.setTransactionSuccessful();
			db.endTransaction();
			execSql(db, "detach database sourceDb");
			dbToClone.close();
		}
		deleteFiles(extractedFiles);
	}

	/**
	 * Hook run after each import, inside the reopened transaction; this class does nothing in it.
	 */
	public void onDatabaseReady(SQLiteDatabase db) {
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate inside its own transaction; ending it here lets ATTACH
		// run, and beginTransaction afterwards gives the helper a transaction to close when
		// onCreate returns.
		db.setTransactionSuccessful();
		db.endTransaction();
		importDatabase(db);
		db.beginTransaction();
		onDatabaseReady(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		db.setTransactionSuccessful();
		db.endTransaction();
		importDatabase(db);
		db.beginTransaction();
		onDatabaseReady(db);
	}
}
