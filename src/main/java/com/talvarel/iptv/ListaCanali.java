/*
 * Copies the playlist's rows into two lists kept in step, names for the adapter and URLs for the
 * click handler, so a tapped row's position is also its URL's index; all of it runs once in
 * onCreate.
 */
package com.talvarel.iptv;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvarel.iptv.DBConstants.ColonneDB;

import java.util.ArrayList;

/**
 * Lists the channels of the playlist passed by ListaPlaylist; tapping one hands its URL to a
 * video player.
 */
public class ListaCanali extends AppCompatActivity
{
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_canali);

        mListView = findViewById(R.id.canaliListView);

        // The key must match the extra the sender put; a missing extra gives null.
        String playlist = getIntent().getStringExtra("com.talvarel.ListaCanali.playlist_selezionata");
        ArrayList<String> nomiCanali = new ArrayList<String>();
        final ArrayList<String> urlCanali = new ArrayList<String>();

        Cursor c = DBHelper.getCursorFromDB(getApplicationContext(), playlist);
        // The cursor starts before the first row, so every row is read; an empty playlist leaves
        // both lists empty and the screen blank.
        while (c.moveToNext())
        {
            nomiCanali.add(c.getString(c.getColumnIndex(ColonneDB.COLUMN_NAME_NOME_CANALE)));
            urlCanali.add(c.getString(c.getColumnIndex(ColonneDB.COLUMN_NAME_URL_CANALE)));
        }
        c.close();

        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, nomiCanali);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(urlCanali.get(position)), "video/*");
                startActivity(intent);
            }
        });
    }
}
