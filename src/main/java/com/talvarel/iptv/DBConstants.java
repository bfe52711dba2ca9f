/*
 * Holds the table and column names that DBHelper uses for the fixed Playlists table and for each
 * per-playlist table, with _ID coming from BaseColumns.
 */
package com.talvarel.iptv;

import android.provider.BaseColumns;

public final class DBConstants 
{

    private DBConstants() {}
    
    public static class ColonneDB implements BaseColumns
    {
        public static final String TABLE_NAME = "Playlists";
        public static final String COLUMN_NAME_NOME_CANALE = "nome_canale";
        public static final String COLUMN_NAME_URL_CANALE = "url_canale";
    }
}
