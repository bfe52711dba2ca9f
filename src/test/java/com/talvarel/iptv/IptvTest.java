/*
 * Each test starts from a ListaPlaylist that avvia builds and resumes, then moves through the app
 * only by menu clicks, list taps and the intents they produce. Robolectric records started
 * activities without launching them, so helpers take each intent from getNextStartedActivity and
 * build the next screen from it. salva chains opening the add screen, filling one field and
 * saving, and the checks compare what the start screen lists with the rows DBHelper returns. One
 * test serves playlists from a local HttpServer so the URL path downloads real bytes.
 */
package com.talvarel.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's uses, driven from the start screen as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class IptvTest
{
    /**
     * Rebuilt before every test, so no test sees another's start screen.
     */
    private ActivityController<ListaPlaylist> lista;

    @Before
    public void avvia()
    {
        lista = Robolectric.buildActivity(ListaPlaylist.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AggiungiPlaylist apriAggiungi()
    {
        // The menu click only records an intent; the lines below build it into a running
        // AggiungiPlaylist.
        shadowOf(lista.get()).clickMenuItem(R.id.action_aggiungi_playlist);
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        AggiungiPlaylist aggiungi = Robolectric.buildActivity(AggiungiPlaylist.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return aggiungi;
    }

    /** Types the name and the text into one field, saves, and comes back to the start screen. */
    private AggiungiPlaylist salva(String nome, int campo, String testo)
    {
        AggiungiPlaylist aggiungi = apriAggiungi();
        aggiungi.nomePlaylistEditText.setText(nome);
        ((EditText) aggiungi.findViewById(campo)).setText(testo);
        shadowOf(aggiungi).clickMenuItem(R.id.action_salva_playlist);
        // Pausing and resuming the start screen repeats what happens when the user comes back from
        // the add screen; the playlist() checks read the list it shows afterwards.
        lista.pause().resume();
        return aggiungi;
    }

    private ListaCanali apriCanali(int posizione)
    {
        shadowOf((ListView) lista.get().findViewById(R.id.playlistListView)).performItemClick(posizione);
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        // Checks that a tap on a playlist opens ListaCanali and nothing else before that screen is
        // built.
        assertEquals(ListaCanali.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListaCanali.class, intent).setup().get();
    }

    private static List<String> voci(ListView listView)
    {
        List<String> voci = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++)
        {
            voci.add((String) listView.getAdapter().getItem(i));
        }
        return voci;
    }

    private List<String> playlist()
    {
        return voci(lista.get().findViewById(R.id.playlistListView));
    }

    private List<String> canali(String playlist)
    {
        List<String> canali = new ArrayList<String>();
        Cursor c = DBHelper.getCursorFromDB(lista.get(), playlist);
        while (c.moveToNext())
        {
            canali.add(c.getString(1) + " " + c.getString(2));
        }
        c.close();
        return canali;
    }

    @Test
    public void nuovaInstallazioneNonElencaPlaylist()
    {
        // Relies on Robolectric giving each test a fresh application, so the database starts
        // empty.
        assertEquals(Arrays.asList(), playlist());
    }

    @Test
    public void aggiungiApreAggiungiPlaylist()
    {
        shadowOf(lista.get()).clickMenuItem(R.id.action_aggiungi_playlist);
        Intent intent = shadowOf(lista.get()).getNextStartedActivity();
        assertEquals(AggiungiPlaylist.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void salvaPlaylistIncollata()
    {
        // Mixes a plain #EXTINF line with one carrying attributes and a 0 duration; both names
        // must come out as the text after the comma.
        AggiungiPlaylist aggiungi = salva("Sport", R.id.incollaPlaylistEditText,
                "#EXTM3U\n#EXTINF:-1,Uno\nhttp://tv/1\n#EXTINF:0 tvg-name=\"D\" group-title=\"G\",Due\nhttp://tv/2");

        assertTrue(aggiungi.isFinishing());
        assertEquals(aggiungi.getString(R.string.playlist_aggiunta_successo), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Sport"), playlist());
        assertEquals(Arrays.asList("Uno http://tv/1", "Due http://tv/2"), canali("Sport"));
    }

    /** Also a bad URL: the screen stays open and nothing is stored. */
    @Test
    public void salvaPlaylistDaUrl() throws Exception
    {
        // Port 0 lets the system choose a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler, so /manca.m3u gets the server's 404 answer.
        server.createContext("/lista.m3u", scambio -> {
            byte[] corpo = "#EXTM3U\n#EXTINF:-1,Uno\nhttp://tv/1\n#EXTINF:-1,Due\nhttp://tv/2\n#EXTINF:-1,Tre\nhttp://tv/3\n".getBytes("UTF-8");
            scambio.sendResponseHeaders(200, corpo.length);
            scambio.getResponseBody().write(corpo);
            scambio.close();
        });
        server.start();
        String indirizzo = "http://127.0.0.1:" + server.getAddress().getPort();
        try
        {
            assertTrue(salva("Remota", R.id.urlPlaylistEditText, indirizzo + "/lista.m3u").isFinishing());
            assertFalse(salva("Rotta", R.id.urlPlaylistEditText, indirizzo + "/manca.m3u").isFinishing());
        }
        finally
        {
            // In finally so the port is freed even when an assertion fails.
            server.stop(0);
        }

        // Only the good download is stored; the failed one left no playlist behind.
        assertEquals(Arrays.asList("Remota"), playlist());
        assertEquals(Arrays.asList("Uno http://tv/1", "Due http://tv/2", "Tre http://tv/3"), canali("Remota"));
    }

    @Test
    public void salvaVuotaRifiutata()
    {
        // Both fields are empty here, so there is nothing to read.
        AggiungiPlaylist aggiungi = salva("Vuota", R.id.urlPlaylistEditText, "");

        assertFalse(aggiungi.isFinishing());
        assertEquals(aggiungi.getString(R.string.playlist_aggiunta_errore), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), playlist());
    }

    @Test
    public void urlEIncollaSiEscludono()
    {
        AggiungiPlaylist aggiungi = apriAggiungi();
        aggiungi.urlPlaylistEditText.setText("http://tv/lista.m3u");
        aggiungi.incollaPlaylistEditText.setText("#EXTM3U");
        // Typing in one field clears the other; these checks cover the paste clearing the URL, the
        // next ones the reverse.
        assertEquals("", aggiungi.urlPlaylistEditText.getText().toString());
        assertEquals("#EXTM3U", aggiungi.incollaPlaylistEditText.getText().toString());

        aggiungi.urlPlaylistEditText.setText("http://tv/lista.m3u");
        assertEquals("", aggiungi.incollaPlaylistEditText.getText().toString());
        assertEquals("http://tv/lista.m3u", aggiungi.urlPlaylistEditText.getText().toString());
    }

    @Test
    public void indietroChiudeAggiungiPlaylist()
    {
        AggiungiPlaylist aggiungi = apriAggiungi();
        // android.R.id.home is the action bar's up button.
        shadowOf(aggiungi).clickMenuItem(android.R.id.home);
        assertTrue(aggiungi.isFinishing());
    }

    /** Also a name with a quote: listed under its own name and opened as its own table. */
    @Test
    public void toccoPlaylistElencaCanali()
    {
        salva("Notizie", R.id.incollaPlaylistEditText, "#EXTINF:-1,A\nhttp://tv/a\n");
        salva("Film d'autore", R.id.incollaPlaylistEditText,
                "#EXTINF:-1,Primo\nhttp://tv/1\n#EXTINF:-1,Secondo\nhttp://tv/2\n#EXTINF:-1,Terzo\nhttp://tv/3\n");
        assertEquals(Arrays.asList("Notizie", "Film d'autore"), playlist());

        // Index 1 is the second saved playlist, as the list keeps saving order.
        ListaCanali canali = apriCanali(1);
        assertEquals(Arrays.asList("Primo", "Secondo", "Terzo"), voci(canali.findViewById(R.id.canaliListView)));
    }

    @Test
    public void toccoCanaleLoPassaAlPlayer()
    {
        salva("Notizie", R.id.incollaPlaylistEditText, "#EXTINF:-1,A\nhttp://tv/a\n#EXTINF:-1,B\nhttp://tv/b\n");
        ListaCanali canali = apriCanali(0);
        // Position 1 is B, and its URL is expected because ListaCanali looks URLs up by the tapped
        // position.
        shadowOf((ListView) canali.findViewById(R.id.canaliListView)).performItemClick(1);

        Intent intent = shadowOf(canali).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://tv/b", intent.getDataString());
    }

    @Test
    public void pulisciTitoloTieneIlTestoDopoAttributiEVirgola()
    {
        AggiungiPlaylist aggiungi = apriAggiungi();
        // Attributes before the comma go, and so does the leading space.
        assertEquals("News HD", aggiungi.pulisciTitolo(" tvg-name=\"News\" group-title=\"A\",News HD"));
        // The space after the comma stays, so only the text up to the comma is removed.
        assertEquals(" HD", aggiungi.pulisciTitolo("Rai 1, HD"));
    }
}
