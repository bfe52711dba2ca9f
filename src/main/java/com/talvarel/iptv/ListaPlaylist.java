/*
 * Shows every table in the app database as a playlist, leaving out Android's android_metadata
 * table. The list is rebuilt in onResume, so a playlist saved in AggiungiPlaylist shows up on
 * returning here. Tapping a name opens ListaCanali with that name as an extra. The action bar item
 * opens AggiungiPlaylist.
 */
package com.talvarel.iptv;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class ListaPlaylist extends AppCompatActivity
{
    public static final String TAG = "IPTV/ListaPlaylist";
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Starts Fabric with the Answers and Crashlytics kits before the layout is set.
        Fabric.with(this, new Answers(), new Crashlytics());
        setContentView(R.layout.activity_lista_playlist);

        mListView = findViewById(R.id.playlistListView);

        // Initializes the Mobile Ads SDK and loads a banner into this layout's ad view.
        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adViewListaPlaylist);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The names are read again on each resume, so tables created while another screen was open
        // are included.
        ArrayList<String> nomiPlaylists = new ArrayList<String>();

        // Each playlist is its own table, named by the user, so sqlite_master is where the list of
        // playlists comes from.
        Cursor c = DBHelper.rawQuery(getApplicationContext(),"SELECT name FROM sqlite_master WHERE type='table'");

        if (c.moveToFirst())
        {
            do
            {
                // The name comes back without the quotes DBHelper puts around it. DBHelper adds
                // them again when it queries the table.
                String nomePlaylist = c.getString(c.getColumnIndex("name"));
                // Android adds android_metadata to each database for locale data, so it is not a
                // playlist.
                if
                (
                        !nomePlaylist.equals("android_metadata")
                )
                {
                    nomiPlaylists.add(nomePlaylist);
                }

            }
            while (c.moveToNext());
        }
        c.close();

        // The array copies the list in the same order the adapter shows it, so a click position is
        // also an index into this array.
        final String[] nomiPlaylistsArray = nomiPlaylists.toArray(new String[nomiPlaylists.size()]);

        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, nomiPlaylists);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ListaCanali.class);
                Toast.makeText(getApplicationContext(),nomiPlaylistsArray[position], Toast.LENGTH_LONG).show();
                // The extra key is the same one startIntent uses.
                intent.putExtra("com.talvarel.ListaCanali.playlist_selezionata", nomiPlaylistsArray[position]);
                startActivity(intent);
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_playlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            
            // AggiungiPlaylist finishes after a successful save, and onResume then reloads this
            // list.
            case R.id.action_aggiungi_playlist:
                Intent intent = new Intent(this,AggiungiPlaylist.class);
                startActivity(intent);
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens ListaCanali for the named playlist, under the same extra key the list click uses.
     */
    void startIntent(String nomePlaylist)
    {
        Intent intent = new Intent(this,ListaCanali.class);
        intent.putExtra("com.talvarel.ListaCanali.playlist_selezionata",nomePlaylist);
        startActivity(intent);
    }

}
