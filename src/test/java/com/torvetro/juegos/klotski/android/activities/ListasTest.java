/*
 * Robolectric tests of the series list and the level list. Each test seeds player records through
 * SolucionesJugador and starts a screen through Anfitrion, which resets the static state and lets
 * the lists lay out, then reads the bound cards' texts and colors. Two tests click a card and
 * check the Intent it starts. They then stop the screen, change a record and restart it, expecting
 * the card to be rebound with the new counts. The last test also recreates the level screen and
 * checks that its fields survive.
 */
package com.torvetro.juegos.klotski.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.host.Anfitrion;
import com.torvetro.juegos.klotski.android.vistas.TableroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListasTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private static String texto(View tarjeta, int id) {
        return ((TextView) tarjeta.findViewById(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position not laid out yet, so callers need
     * the list laid out first, which Anfitrion.iniciar and the idle call after a resume provide.
     */
    private static View tarjeta(RecyclerView lista, int posicion) {
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    /**
     * Uses the same two extras that the series screen is checked to send in the second test, so
     * the level screen can be started directly for a given series and level count.
     */
    private static Intent niveles(int serie, int numNiveles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElegirNivelActivity.class);
        intent.putExtra("ElegirSerieActivity.Serie", serie);
        intent.putExtra("ElegirNivelActivity.NumeroNiveles", numNiveles);
        return intent;
    }

    @Test
    public void unaTarjetaPorSerieConSusResueltosYPerfectos() {
        Anfitrion.nuevoProceso();
        // Level 1 of series 2 gets 3 moves, equal to its best of 3 in the level test, and level 2
        // gets 5 against a best of 2, so series 2 counts 2 solved and 1 perfect.
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 1, 3);
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 2, 5);
        ElegirSerieActivity a = Anfitrion.iniciar(ElegirSerieActivity.class, null).get();
        RecyclerView lista = a.findViewById(R.id.recycler_elegir_serie);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Series 1 has no record here, hence 0 solved; series numbers are expected with a leading
        // space.
        assertEquals(" 1", texto(tarjeta(lista, 0), R.id.serie_numero_serie));
        assertEquals("0", texto(tarjeta(lista, 0), R.id.serie_resueltos));
        View serie2 = tarjeta(lista, 1);
        assertEquals(" 2", texto(serie2, R.id.serie_numero_serie));
        assertEquals("3", texto(serie2, R.id.serie_numero_niveles));
        assertEquals("2", texto(serie2, R.id.serie_resueltos));
        assertEquals("1", texto(serie2, R.id.serie_perfectos));
    }

    @Test
    public void pulsarUnaSerieAbreSusNivelesYAlVolverSeActualiza() {
        ActivityController<ElegirSerieActivity> pantalla = Anfitrion.iniciar(ElegirSerieActivity.class, null);
        ElegirSerieActivity a = pantalla.get();
        RecyclerView lista = a.findViewById(R.id.recycler_elegir_serie);
        // Clicks are counted from the sound pool, so the count is read before the click and
        // exactly one more is expected after it.
        int clicks = Anfitrion.clicks();
        tarjeta(lista, 0).performClick();
        assertEquals(clicks + 1, Anfitrion.clicks());
        Intent abierta = shadowOf(a).getNextStartedActivity();
        assertEquals(ElegirNivelActivity.class.getName(), abierta.getComponent().getClassName());
        // The first card is series 1, with 3 levels, which the level screen receives as extras.
        assertEquals(1, abierta.getIntExtra("ElegirSerieActivity.Serie", 0));
        assertEquals(3, abierta.getIntExtra("ElegirNivelActivity.NumeroNiveles", 0));

        // Stopping and restarting stand for leaving to the level screen and coming back; the
        // record is written while stopped, so the counts change only if the screen reloads them on
        // return.
        pantalla.pause().stop();
        SolucionesJugador.getsInstance(c, 1).setSiMejor(c, 2, 10);
        pantalla.restart().resume();
        // Runs pending layout work so the rebound card can be found and read.
        Anfitrion.idle();
        // A single 10-move record on level 2 of series 1 counts as both solved and perfect.
        assertEquals("1", texto(tarjeta(lista, 0), R.id.serie_resueltos));
        assertEquals("1", texto(tarjeta(lista, 0), R.id.serie_perfectos));
    }

    @Test
    public void unaTarjetaPorNivelConVistaPreviaRecordsYColor() {
        Anfitrion.nuevoProceso();
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 1, 3);
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 2, 4);
        // Series 2 with 3 levels, seeded as in the first test but with 4 moves on level 2.
        ElegirNivelActivity a = Anfitrion.iniciar(ElegirNivelActivity.class, niveles(2, 3)).get();
        assertEquals(a.getString(R.string.texto_series) + " 2 - " + a.getString(R.string.app_name), a.getSupportActionBar().getTitle());
        RecyclerView lista = a.findViewById(R.id.recycler_elegir_nivel);
        assertEquals(3, lista.getAdapter().getItemCount());
        // Traced per level: level 1 record 3 equals best 3, perfect color; level 2 record 4 is
        // above best 2, solved color; level 3 has no record, shown as 0, unsolved color.
        int[] colores = {R.color.color_nivel_perfecto, R.color.color_nivel_resuelto, R.color.color_nivel_sin_resolver};
        String[] records = {"3", "4", "0"};
        String[] mejores = {"3", "2", "8"};
        for (int i = 0; i < 3; i++) {
            View tarjeta = tarjeta(lista, i);
            assertEquals(String.valueOf(i + 1), texto(tarjeta, R.id.nivel_numero_nivel));
            assertEquals(mejores[i], texto(tarjeta, R.id.nivel_mejor_solucion));
            assertEquals(records[i], texto(tarjeta, R.id.nivel_solucion_jugador));
            assertEquals(ResourcesCompat.getColor(a.getResources(), colores[i], null),
                    ((CardView) tarjeta).getCardBackgroundColor().getDefaultColor());
            // The board preview is the first child of the card's layout; a width above 0 shows it
            // took part in the layout pass.
            TableroView previa = (TableroView) ((ViewGroup) tarjeta.findViewById(R.id.nivel_relative_layout)).getChildAt(0);
            assertTrue(previa.esPreview());
            assertTrue(previa.getWidth() > 0);
        }
    }

    @Test
    public void pulsarUnNivelAbreElJuegoAlVolverSeActualizaYRotarLoConserva() {
        ActivityController<ElegirNivelActivity> pantalla = Anfitrion.iniciar(ElegirNivelActivity.class, niveles(2, 3));
        RecyclerView lista = pantalla.get().findViewById(R.id.recycler_elegir_nivel);
        // Position 1 is level 2, so the game screen gets series 2 and level 2.
        tarjeta(lista, 1).performClick();
        Intent abierta = shadowOf(pantalla.get()).getNextStartedActivity();
        assertEquals(JuegoActivity.class.getName(), abierta.getComponent().getClassName());
        assertEquals(2, abierta.getIntExtra("juego_activity_intent_nivel_set", 0));
        assertEquals(2, abierta.getIntExtra("juego_activity_intent_nivel", 0));

        pantalla.pause().stop();
        // A record of 2 equals level 2's best of 2, so the card turns from the solved color to the
        // perfect color.
        SolucionesJugador.getsInstance(c, 2).setSiMejor(c, 2, 2);
        pantalla.restart().resume();
        Anfitrion.idle();
        View tarjeta = tarjeta(lista, 1);
        assertEquals("2", texto(tarjeta, R.id.nivel_solucion_jugador));
        assertEquals(ResourcesCompat.getColor(c.getResources(), R.color.color_nivel_perfecto, null),
                ((CardView) tarjeta).getCardBackgroundColor().getDefaultColor());

        // Recreating, as a rotation does, must keep the series, the clicked level and the 3 loaded
        // levels.
        pantalla.recreate();
        assertEquals(2, pantalla.get().series);
        assertEquals(2, pantalla.get().selectedLevel);
        assertEquals(3, pantalla.get().levels.size());
    }
}
