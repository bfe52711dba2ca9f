package com.talvarel.iptv;

import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that saves a playlist under the entered name, taken from pasted M3U text or from a URL
 * that is downloaded.
 */
public class AggiungiPlaylist extends AppCompatActivity
{
    EditText nomePlaylistEditText;
    EditText urlPlaylistEditText;
    EditText incollaPlaylistEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aggiungi_playlist);

        nomePlaylistEditText = findViewById(R.id.nomePlaylistEditText);
        urlPlaylistEditText = findViewById(R.id.urlPlaylistEditText);
        incollaPlaylistEditText = findViewById(R.id.incollaPlaylistEditText);

        // The URL and paste fields are exclusive, so editing one clears the other. Only a field
        // that holds text clears the other, so the watcher run by that clearing leaves it alone.
        urlPlaylistEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !incollaPlaylistEditText.getText().toString().equals(""))
                {
                    incollaPlaylistEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        incollaPlaylistEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0 && !urlPlaylistEditText.getText().toString().equals(""))
                {
                    urlPlaylistEditText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        MobileAds.initialize(getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = findViewById(R.id.adViewAggiungiPlaylist);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aggiungi_playlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The screen closes only when ricerca reports success. Otherwise it stays open and
            // shows an error toast.
            case R.id.action_salva_playlist:
                if
                (
                        ricerca
                                (
                                        getApplicationContext(),
                                        nomePlaylistEditText.getText().toString(),
                                        urlPlaylistEditText.getText().toString(),
                                        incollaPlaylistEditText.getText().toString()
                                )
                )
                {
                    AggiungiPlaylist.this.finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.playlist_aggiunta_errore, Toast.LENGTH_LONG).show();
                }
                return true;

            case android.R.id.home:
                AggiungiPlaylist.this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pasted text takes precedence, and the URL is used only when nothing is pasted. Returns false
     * when both are empty or the download fails. Text with no entries still returns true and
     * stores nothing. Each entry becomes one row in the table named nomePlaylist.
     */
    boolean ricerca(Context context, String nomePlaylist, String urlPlaylist, String incollaPlaylist)
    {
        Toast.makeText(context, R.string.avvio_aggiunta_playlist, Toast.LENGTH_LONG).show();
        String pl;

        if(incollaPlaylist== null){
            pl="";
        }else{
            pl=incollaPlaylist;
        }



        if (pl.equals(""))
        {
            if (urlPlaylist.equals("")) return false;

            else pl = downloadPlaylist(urlPlaylist);

            if (pl == null) return false;
        }

        // An entry is an #EXTINF line plus the line after it. Since . does not match a newline,
        // each .+? is one non-empty line; the second line ends in a newline or the end of the text.
        String pattern = "#EXTINF.+?\\n.+?(\\n|$)";
        Pattern ptrn = Pattern.compile(pattern);
        Matcher mtchr = ptrn.matcher(pl);

        while (mtchr.find())
        {
            String[] array = mtchr.group().split("\n");
            if (array.length > 1)
            {
                // The comma forms come first in the alternation, so "#EXTINF:-1,News" also loses
                // the comma and leaves "News".
                String titolo = array[0].replaceAll("#EXTINF:-1,|#EXTINF:0,|#EXTINF:-1|#EXTINF:0","");
                titolo = pulisciTitolo(titolo);
                String url = array[1];
                DBHelper.insertRow(context, nomePlaylist, titolo, url);
            }
        }

        Toast.makeText(context,R.string.playlist_aggiunta_successo, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Strips attribute text from a title line. Example: ' tvg-name="News" group-title="A",News HD'
     * first loses everything up to the last name=" and then everything up to the last comma,
     * leaving "News HD". A title containing a comma keeps only the text after its last comma.
     */
    String pulisciTitolo(String titolo)
    {
        String[] patterns = {"#EXTINF.+?\\n.+?\\n",".*name=\"",".*,"};
        String s = titolo;

        for (String pattern:patterns)
        {
            s = s.replaceAll(pattern,"");
        }

        return s;
    }

    /**
     * Runs on the calling thread, which is the main thread when reached from the save menu item.
     * The default thread policy would reject network access there.
     */
    String downloadPlaylist(String urlString)
    {
        // Allows the download to run on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        URL url;
        String s = "";
        BufferedReader in = null;
        try {
            url = new URL(urlString);
            in = new BufferedReader(new InputStreamReader(url.openStream()));
            String inputLine;

            while ((inputLine = in.readLine()) != null)
            {
                // Every line gets a "\n" prefix, so the result starts with a newline and has none
                // after the last line.
                s += "\n" + inputLine;
            }

            return s;
        }
        catch (MalformedURLException e)
        {

        }
        catch (IOException e)
        {

        }
        finally
        {
            if (in != null) try { in.close(); } catch (IOException e) { }
        }

        // A malformed URL or a read error ends here with null, which ricerca reports as a failure.
        return null;
    }
}
