package com.talvarel.iptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvarel.iptv.DBConstants.ColonneDB;

/**
 * Each static helper opens its own DBHelper. The database holds one table per playlist, named
 * after the playlist.
 */
public class DBHelper extends SQLiteOpenHelper {

    static void insertRow(Context context, String nomeCanale, String urlCanale)
    {
        DBHelper mDbHelper = new DBHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        values.put(DBConstants.ColonneDB.COLUMN_NAME_NOME_CANALE, nomeCanale);
        values.put(DBConstants.ColonneDB.COLUMN_NAME_URL_CANALE, urlCanale);
        db.insert(DBConstants.ColonneDB.TABLE_NAME,null,values);
        
        }

    /**
     * Creates the playlist's table on first use, then appends one channel row. The database is
     * closed after every row, so a playlist of n entries opens and closes it n times.
     */
    static void insertRow(Context context, String tableName, String nomeCanale, String urlCanale)
    {
        DBHelper mDbHelper = new DBHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Quotes inside the playlist name are doubled so the name stays a single quoted identifier
        String nomePlaylist = "\'"+ tableName.replace("'", "''") + "\'";

        // The name is quoted, e.g. Bob's becomes 'Bob''s'. IF NOT EXISTS makes repeated calls for
        // the same playlist reuse one table.
        String SQL_CREATE_ENTRIES =
                "CREATE TABLE IF NOT EXISTS "
                        + nomePlaylist + " ("
                        + DBConstants.ColonneDB._ID + " INTEGER PRIMARY KEY,"
                        + DBConstants.ColonneDB.COLUMN_NAME_NOME_CANALE + TEXT_TYPE + COMMA_SEP
                        + DBConstants.ColonneDB.COLUMN_NAME_URL_CANALE + TEXT_TYPE
                        + " )";
        db.execSQL(SQL_CREATE_ENTRIES);

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();

        values.put(DBConstants.ColonneDB.COLUMN_NAME_NOME_CANALE, nomeCanale);
        values.put(DBConstants.ColonneDB.COLUMN_NAME_URL_CANALE, urlCanale);
        db.insert(nomePlaylist,null,values);
        db.close();
    }

    /**
     * Returns rows of the Playlists table in _ID order. The caller owns the cursor and must close
     * it.
     */
    public static Cursor getCursorFromDB(Context context)
    {
        DBHelper mDbHelper = new DBHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = 
        {
            ColonneDB._ID,
            ColonneDB.COLUMN_NAME_NOME_CANALE,
            ColonneDB.COLUMN_NAME_URL_CANALE
        };
        
        // How you want the results sorted in the resulting Cursor
        String sortOrder =
            ColonneDB._ID + " ASC";

        Cursor c = db.query(
                DBConstants.ColonneDB.TABLE_NAME,  // The table to query
                projection,                               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
                );
        
            return c;

        }

    /**
     * Returns one playlist's channels in insertion order. The name is quoted the same way as in
     * insertRow so both reach the same table. The caller closes the cursor.
     */
    public static Cursor getCursorFromDB(Context context, String table_name)
    {
        DBHelper mDbHelper = new DBHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Quotes inside the playlist name are doubled so the name stays a single quoted identifier
        String nomePlaylist = "\'"+ table_name.replace("'", "''") + "\'";

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection =
        {
                ColonneDB._ID,
                ColonneDB.COLUMN_NAME_NOME_CANALE,
                ColonneDB.COLUMN_NAME_URL_CANALE
        };

        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                ColonneDB._ID + " ASC";

        Cursor c = db.query(
                nomePlaylist,  // The table to query
                projection,                               // The columns to return
                null,                                // The columns for the WHERE clause
                null,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );

        return c;
    }

    /**
     * Runs the SQL exactly as given, with no bound arguments. The caller closes the cursor.
     */
    public static Cursor rawQuery(Context context, String query)
    {
        DBHelper mDbHelper = new DBHelper(context);
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        return c;
    }

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "IPTV.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    
    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + DBConstants.ColonneDB.TABLE_NAME;
    
    public DBHelper(Context context) 
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        
    }

    /**
     * Left empty because playlist tables are created on demand by insertRow.
     */
    public void onCreate(SQLiteDatabase db) 
    {
        
    }

    /**
     * Drops only the Playlists table, so per-playlist tables survive a version change.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }
    
    /**
     * A downgrade is handled exactly like an upgrade.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
        onUpgrade(db, oldVersion, newVersion);
    }
}
