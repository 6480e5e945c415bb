/*
 * Robolectric tests of the main screen, each run on a fresh MainActivity started through Anfitrion
 * that reads the same preferences file the app writes. The helpers reach the board view, the
 * toolbar menu and the buttons. pulsar presses a button, checks that Anfitrion's click count rose
 * by exactly one, and returns the next activity the screen started, so a single call checks both
 * the click and where the press led. The tests cover where the seven buttons sit over the board's
 * blocks, the sound and graphics toggles, the buttons and menu items that open screens or dialogs,
 * the privacy screen and the banner's retry.
 */
package com.torvetro.juegos.klotski.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torvetro.juegos.klotski.android.activities.ElegirSerieActivity;
import com.torvetro.juegos.klotski.android.activities.InstruccionesActivity;
import com.torvetro.juegos.klotski.android.activities.PoliticaPrivacidadActivity;
import com.torvetro.juegos.klotski.android.host.Anfitrion;
import com.torvetro.juegos.klotski.android.vistas.TableroView;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity a;
    private SharedPreferences preferencias;

    @Before
    public void iniciar() {
        // The tests read views and their sizes straight away, so the controller must hand back a
        // screen that is already laid out.
        a = Anfitrion.iniciar(MainActivity.class, null).get();
        // Mode 0 is MODE_PRIVATE, and the file name is the one BaseActivity opens, so the test
        // sees what the buttons save.
        preferencias = a.getSharedPreferences(MainActivity.ARCHIVO_PREFERENCES, 0);
    }

    private TableroView tablero() {
        // The board view is child 0 of tablero_main, and the seven buttons follow it as children 1
        // to 7.
        return (TableroView) ((RelativeLayout) a.findViewById(R.id.tablero_main)).getChildAt(0);
    }

    private Menu menu() {
        return ((Toolbar) a.findViewById(R.id.main_toolbar)).getMenu();
    }

    private Intent pulsar(int boton) {
        int clicks = Anfitrion.clicks();
        a.findViewById(boton).performClick();
        // Each press must add exactly one counted click, so a silent or doubled click fails here.
        assertEquals(clicks + 1, Anfitrion.clicks());
        // Robolectric gives null when the press started nothing, as with the credits and sound
        // buttons.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void abreConElTableroDeFondoYLosBotonesSobreSusBloques() {
        TableroView tablero = tablero();
        // Only block views are counted, so the other children of the board do not affect the total
        // of nine.
        int bloques = 0;
        for (int i = 0; i < tablero.getChildCount(); i++) {
            if (tablero.getChildAt(i) instanceof BloqueView) bloques++;
        }
        assertEquals(9, bloques);
        botonesCentradosAlAnchoDeSusBloques();
        // Each button also fits its block's height, centred on it, and each side button's label
        // takes its string's own lines.
        for (int i = 0; i < 7; i++) {
            // Button i is child 1+i of the outer layout and stands on board child 9+i, so i from 0
            // to 6 covers board children 9 to 15.
            View bloque = tablero.getChildAt(9 + i);
            Button boton = (Button) ((RelativeLayout) a.findViewById(R.id.tablero_main)).getChildAt(1 + i);
            // Block coordinates are relative to the board, while the button sits in the outer
            // layout, so the board's own y is added before the two are compared.
            float y = tablero.getY() + bloque.getY();
            // Half a pixel of slack on the top edge absorbs rounding, and the height check keeps
            // the button inside its block.
            assertTrue(boton.getY() >= y - 0.5f && boton.getHeight() <= bloque.getHeight());
            // The centres must match within one pixel. For example, a block at y=100 that is 60
            // high has its centre at 130, so a 40-high button must start near 110.
            assertEquals(y + bloque.getHeight() / 2f, boton.getY() + boton.getHeight() / 2f, 1f);
            if (i >= 1 && i <= 4) {
                // Buttons 1 to 4 carry newlines in their text, and the line count must equal the
                // string's own lines, so a two-line label that wraps onto a third line fails.
                assertEquals(boton.getText().toString().split("\n").length, boton.getLineCount());
            }
        }
        assertNotNull(a.getSupportActionBar());
        // The banner got a nonzero height, so the layout left room for it.
        assertTrue(a.findViewById(R.id.ad_view_main).getHeight() > 0);
    }

    /** Each of the seven buttons is no wider than the block it stands on and centred on it. */
    private void botonesCentradosAlAnchoDeSusBloques() {
        TableroView tablero = tablero();
        for (int i = 0; i < 7; i++) {
            View bloque = tablero.getChildAt(9 + i);
            Button boton = (Button) ((RelativeLayout) a.findViewById(R.id.tablero_main)).getChildAt(1 + i);
            float x = tablero.getX() + bloque.getX();
            // Same as the vertical check, on x and width: the board's x is added to the block's,
            // and half a pixel of slack is allowed on the left edge.
            assertTrue(boton.getX() >= x - 0.5f && boton.getWidth() <= bloque.getWidth());
            // The centres match within one pixel. For example, a block at x=50 that is 80 wide has
            // its centre at 90.
            assertEquals(x + bloque.getWidth() / 2f, boton.getX() + boton.getWidth() / 2f, 1f);
        }
    }

    /** Here the side buttons are narrowed to their blocks before they are centred. */
    @Test
    @Config(qualifiers = "w200dp-h360dp")
    public void enUnaVentanaEstrechaLosBotonesEstrechadosQuedanCentrados() {
        // The qualifiers give this test alone a window 200dp wide and 360dp high, small enough for
        // the blocks to be narrower than the buttons would be on their own.
        botonesCentradosAlAnchoDeSusBloques();
    }

    @Test
    public void jugarAbreLasSeries() {
        // The intent pulsar returns names the screen that was started.
        assertEquals(ElegirSerieActivity.class.getName(), pulsar(R.id.boton_jugar).getComponent().getClassName());
    }

    @Test
    public void sonidoAlternaElSilencioLoGuardaYCambiaSusTextos() {
        Button sonido = a.findViewById(R.id.boton_sonido);
        assertEquals("Silencio no", sonido.getText().toString());
        // The first press is made unmuted, so pulsar's one-click check holds. The press then mutes
        // and saves KEY_MUTE.
        pulsar(R.id.boton_sonido);
        assertTrue(preferencias.getBoolean(MainActivity.KEY_MUTE, false));
        assertEquals("Silencio sí", sonido.getText().toString());
        // The menu's sound item takes the same text as the button.
        assertEquals("Silencio sí", menu().findItem(R.id.menu_juego_sonido).getTitle().toString());
        // Muted, the next click is silent.
        int clicks = Anfitrion.clicks();
        // This press goes straight to the button rather than through pulsar, because a press made
        // while muted adds no click.
        sonido.performClick();
        assertEquals(clicks, Anfitrion.clicks());
        // The default is true here, so a key that is missing rather than stored as false would
        // fail the check.
        assertFalse(preferencias.getBoolean(MainActivity.KEY_MUTE, true));
        assertEquals("Silencio no", sonido.getText().toString());
    }

    @Test
    public void graficosAlternaMaderaYColorPlanoYRedibujaElTablero() {
        Button graficos = a.findViewById(R.id.boton_graficos);
        assertEquals(a.getString(R.string.texto_color_plano_vertical), graficos.getText().toString());
        // In flat colour the board background is not a bitmap, while in wood it is a
        // BitmapDrawable.
        assertFalse(tablero().getBackground() instanceof BitmapDrawable);
        pulsar(R.id.boton_graficos);
        // Runs the work queued on the main looper, which the redraw checks below depend on.
        shadowOf(getMainLooper()).idle();
        assertEquals(Graficos.MADERA, preferencias.getInt(MainActivity.KEY_GRAFICOS, -1));
        assertEquals(a.getString(R.string.texto_madera_vertical), graficos.getText().toString());
        assertEquals(a.getString(R.string.texto_madera), menu().findItem(R.id.menu_juegos_graficos).getTitle().toString());
        assertTrue(tablero().getBackground() instanceof BitmapDrawable);

        // The menu item toggles back, which shows that the button and the menu share one graphics
        // state and one preference.
        menu().performIdentifierAction(R.id.menu_juegos_graficos, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals(Graficos.COLOR_PLANO, preferencias.getInt(MainActivity.KEY_GRAFICOS, -1));
        assertEquals(a.getString(R.string.texto_color_plano_vertical), graficos.getText().toString());
        assertFalse(tablero().getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void instruccionesCreditosCompartirYMasJuegos() {
        assertEquals(InstruccionesActivity.class.getName(), pulsar(R.id.boton_instrucciones).getComponent().getClassName());

        // Credits starts no activity. It shows a dialog, and the dialog's positive button
        // (button1) closes it.
        pulsar(R.id.boton_creditos);
        Dialog creditos = ShadowDialog.getLatestDialog();
        assertTrue(creditos.isShowing());
        assertEquals(a.getString(R.string.texto_creditos), ((TextView) creditos.findViewById(android.R.id.message)).getText().toString());
        creditos.findViewById(android.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(creditos.isShowing());

        // Share wraps its send intent in a chooser, and the inner intent carries the store text as
        // EXTRA_TEXT.
        Intent chooser = pulsar(R.id.boton_compartir);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent compartir = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.play_store_torvetro), compartir.getStringExtra(Intent.EXTRA_TEXT));

        // Nothing handles the market address here, so the web address is opened.
        shadowOf(a.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.torvetro_http)));
        ResolveInfo navegador = new ResolveInfo();
        navegador.activityInfo = new ActivityInfo();
        navegador.activityInfo.packageName = "navegador";
        navegador.activityInfo.name = "Navegador";
        // A made-up browser is registered both as the resolve result for the web address and as an
        // installed activity, so that address alone can be opened.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, navegador);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("navegador", "Navegador"));
        // The intent that was started must carry the web address as its data.
        assertEquals(web.getData(), pulsar(R.id.boton_mas_juegos).getData());
    }

    @Test
    public void elMenuHaceCadaAccionConUnClickYNoMuestraReiniciar() {
        // The restart item is hidden on this screen.
        assertFalse(menu().findItem(R.id.menu_restart).isVisible());
        int clicks = Anfitrion.clicks();
        // Each item returns true when it is handled, and the started intent is taken off the queue
        // before the next item runs.
        assertTrue(menu().performIdentifierAction(R.id.menu_juego_instrucciones, 0));
        assertEquals(InstruccionesActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu().performIdentifierAction(R.id.menu_privacidad, 0));
        assertEquals(PoliticaPrivacidadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu().performIdentifierAction(R.id.menu_juego_compartir, 0));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(menu().performIdentifierAction(R.id.menu_juegos_mas_juegos, 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(menu().performIdentifierAction(R.id.menu_juego_creditos, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Sound comes last because muting first would silence the clicks of any item after it.
        assertTrue(menu().performIdentifierAction(R.id.menu_juego_sonido, 0));
        assertTrue(preferencias.getBoolean(MainActivity.KEY_MUTE, false));
        assertEquals("Silencio sí", ((Button) a.findViewById(R.id.boton_sonido)).getText().toString());
        // Five clicks: the sound item mutes before it clicks.
        assertEquals(clicks + 5, Anfitrion.clicks());
    }

    @Test
    public void laPoliticaDePrivacidadMuestraSuTexto() {
        // The privacy screen is started directly through Anfitrion, not from this screen's menu.
        PoliticaPrivacidadActivity p = Anfitrion.iniciar(PoliticaPrivacidadActivity.class, null).get();
        assertNotNull(p.getSupportActionBar());
        ArrayList<View> texto = new ArrayList<>();
        // Searches the whole window for views whose text contains the policy string, and exactly
        // one view must hold it.
        p.getWindow().getDecorView().findViewsWithText(texto, p.getString(R.string.texto_politica_privacidad), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texto.size());
    }

    @Test
    public void elBannerPideUnAnuncioYReintentaTrasLosFallos() {
        AdView banner = a.findViewById(R.id.ad_view_main);
        // The banner made its first ad request while the screen started.
        AdRequest primera = banner.getLastRequest();
        assertNotNull(primera);
        // The failure came while the screen started; the retry waits RELOAD_TIME_AD_LISTENER.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(MainActivity.RELOAD_TIME_AD_LISTENER - 1000));
        assertSame(primera, banner.getLastRequest());
        // Two more seconds take the clock one second past the delay, so by then a new request
        // object must have replaced the first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNotSame(primera, banner.getLastRequest());
    }
}
