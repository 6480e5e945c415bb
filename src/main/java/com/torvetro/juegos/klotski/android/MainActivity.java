/*
 * Runs the title screen: a board of blocks is drawn behind the layout, and each menu button is
 * moved on top of one of its blocks. A Graficos object and a preferences file hold the graphics
 * mode and the mute flag. onCreate loads both settings and the ad banner, and onCreateOptionsMenu
 * builds a MenuJuego that toggles them. Taps on the buttons or on menu items call the same
 * MenuJuego methods, then refresh the labels and request a new layout of the board. The board is
 * built once, on the first onResume, and colocarBotones reads it on each window focus change.
 */
package com.torvetro.juegos.klotski.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.activities.ElegirSerieActivity;
import com.torvetro.juegos.klotski.android.logica.Tablero;
import com.torvetro.juegos.klotski.android.logica.bloques.Bloque;
import com.torvetro.juegos.klotski.android.utiles.AdViewLoader;
import com.torvetro.juegos.klotski.android.vistas.TableroView;
import com.torvetro.juegos.klotski.android.vistas.bloques.BloqueView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements MenuJuego.Callback
{
    /**
     * Preference file and key names shared with MenuJuego, which writes the same keys under
     * MainActivity.KEY_MUTE and MainActivity.KEY_GRAFICOS when a setting is toggled.
     */
    public static final String ARCHIVO_PREFERENCES = "preferences";
    public static final String KEY_MUTE = "MUTE";
    public static final String KEY_GRAFICOS = "GRAFICOS";
    public static final int SET_ANTIGUO = 1;
    /**
     * Passed as the last argument of AdViewLoader.crearAdView when the banner is created in
     * onCreate.
     */
    public static final int RELOAD_TIME_AD_LISTENER = 5000;

    /**
     * Filled by capturarVariablesLayout; colocarBotones puts them over the board blocks in a fixed
     * order, with Jugar first and Sonido last.
     */
    private Button mBotonJugar, mBotonSonido, mBotonInstrucciones,
            mBotonGraficos, mBotonCreditos,
            mBotonCompartir, mBotonMasJuegos;

    private Graficos mGraficos;
    private SharedPreferences mSharedPreferences;

    /**
     * Null until crearTableroFondo runs on the first onResume; every requestLayout and
     * colocarBotones call on it relies on that having happened.
     */
    private TableroView mTableroView;
    private RelativeLayout mTableroInterior;
    private MenuJuego mMenuJuego;
    private AdView mAdView;
    /**
     * Makes sure the background board is added to mTableroInterior only once, although onResume
     * runs each time the activity comes back to the foreground.
     */
    private boolean mTableroViewCreado;
    /**
     * Graphics mode last seen by this screen. onPause refreshes it, and onResume compares it with
     * mGraficos to request a new layout when they differ.
     */
    private int mModoGrafico;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inicializar los anuncios.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Contenido
        setContentView(R.layout.activity_main);

        // Colocar la toolbar.
        setSupportActionBar(findViewById(R.id.main_toolbar));

        // Capturar las variables.
        capturarVariablesLayout();

        // Cargar las preferencias.
        mSharedPreferences = getSharedPreferences(ARCHIVO_PREFERENCES, MODE_PRIVATE);

        // Cargar la forma como se dibujan las Imagenes.
        mGraficos = new Graficos(MainActivity.this);
        // With no saved value the mode defaults to flat colour. MenuJuego.graficos writes this key.
        int modoGraficos = mSharedPreferences.getInt(KEY_GRAFICOS, Graficos.COLOR_PLANO);
        mGraficos.setModo(modoGraficos);
        // Read back from mGraficos rather than from the preference, so it holds whatever mode
        // setModo kept.
        mModoGrafico = mGraficos.getModo();

        // Controlar el volúmen con las teclas.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Colocar el AdView para las propagandas.
        mAdView = AdViewLoader.crearAdView(this, R.id.ad_view_main, getString(R.string.test_device_id), RELOAD_TIME_AD_LISTENER);
        // Gives the ad view at least the height of a smart banner on this screen before any ad has
        // loaded.
        mAdView.setMinimumHeight(AdSize.SMART_BANNER.getHeightInPixels(this));

        // Leer los sonidos
        boolean mute = mSharedPreferences.getBoolean(KEY_MUTE, false);
        // The saved flag is pushed into the sound player first, because actualizarSonido builds
        // the button label from the player, not from the preferences.
        Sonido.getManager(this).getSoundPlayer().setMute(mute);
        actualizarSonido();

        // Flag para un momento inicial.
        mTableroViewCreado = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Colocar el menú
        getMenuInflater().inflate(R.menu.menu_juego, menu);
        // MenuJuego is created only here, so mMenuJuego stays null until the options menu exists;
        // onMenuOpened and callback check for that.
        mMenuJuego = new MenuJuego(menu, this, mGraficos, mSharedPreferences, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu)
    {
        // Sonido.
        if (menu != null)
        {
            Sonido.click.play();

            if (mMenuJuego != null)
            {
                // Los controles del menú.
                mMenuJuego.actualizarItemMenuGraficos(this);
                // Titles are refreshed on every opening, because the title buttons can change both
                // settings without going through the menu.
                mMenuJuego.actualizarItemMenuSonido(this);
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Recargar los sonidos.
        Sonido.getManager(this).reload();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Liberar los sonidos.
        Sonido.getManager(this).release();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reanudar el AdView.
        mAdView.resume();

        // Actualizar el contenido del botón de gráficos.
        actualizrBotonGraficos();

        // The board is created here rather than in onCreate. From then on, colocarBotones and the
        // requestLayout calls can use mTableroView.
        if (!mTableroViewCreado)
        {
            // Tablero fondo.
            crearTableroFondo();
            mTableroViewCreado = true;
        }

        // Cambio de los gráficos, actualizar.
        if (mModoGrafico != mGraficos.getModo())
        {
            mModoGrafico = mGraficos.getModo();
            mTableroView.requestLayout();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Actualizar la posición del contenido de los botones.
        colocarBotones();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pausar el AdView.
        mAdView.pause();

        mModoGrafico = mGraficos.getModo();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Destruir el AdView.
        mAdView.destroy();
    }

    /**
     * Handles taps on the title buttons by view id, and every tap plays the click sound first. The
     * sound and graphics cases also refresh the matching menu item so that the button and the menu
     * show the same state.
     */
    public void onClick(View v)
    {
        Sonido.click.play();

        int id = v.getId();
        switch (id)
        {
            case R.id.boton_jugar:
                Intent intent = new Intent(this, ElegirSerieActivity.class);
                startActivity(intent);
                break;

            case R.id.boton_sonido:
                // Toggles mute and saves it under KEY_MUTE, then relabels the button with the new
                // state.
                mMenuJuego.sonido(this, mSharedPreferences, KEY_MUTE);
                actualizarSonido();
                if (mMenuJuego != null)
                {
                    mMenuJuego.actualizarItemMenuSonido(this);
                }
                break;

            case R.id.boton_instrucciones:
                mMenuJuego.instrucciones(this);
                break;

            case R.id.boton_graficos:
                // Swaps flat colour and wood and saves the mode, then relabels the button and
                // requests a new layout of the board so it picks up the new mode.
                mMenuJuego.graficos(mSharedPreferences, KEY_GRAFICOS);
                actualizrBotonGraficos();
                mTableroView.requestLayout();
                if (mMenuJuego != null)
                {
                    mMenuJuego.actualizarItemMenuGraficos(this);
                }
                break;

            case R.id.boton_creditos:
                mMenuJuego.creditos(this);
                break;

            case R.id.boton_compartir:
                mMenuJuego.compartir(this);
                break;

            case R.id.boton_mas_juegos:
                mMenuJuego.masJuegos(this);
                break;
        }
    }

    /**
     * Called by MenuJuego after an item has already changed its setting. Only the graphics and
     * sound ids need work here; the restart id and any other id do nothing.
     */
    @Override
    public void callback(int itemID, Object param)
    {
        // Objetos del menú no existen.
        if (mMenuJuego == null)
        {
            return;
        }

        if (itemID == mMenuJuego.getGraficosMenuItemID())
        {
            // Actualizar los gráficos.
            actualizrBotonGraficos();
            mTableroView.requestLayout();
        }
        else if (itemID == mMenuJuego.getSonidoMenuItemID())
        {
            // Actualizar los sonidos.
            actualizarSonido();
            mTableroView.requestLayout();
        }
    }

    /**
     * Label is the sound button text, one space, then the on or off string, picked from the
     * current mute flag of the sound player.
     */
    private void actualizarSonido()
    {
        boolean mute = Sonido.getManager(this).getSoundPlayer().getMute();
        String textoMute = getString((mute) ? R.string.on : R.string.off);
        mBotonSonido.setText(String.format("%s %s", getString(R.string.texto_boton_sonido), textoMute));
    }

    private void capturarVariablesLayout()
    {
        mTableroInterior = findViewById(R.id.tablero_main);
        mBotonJugar = findViewById(R.id.boton_jugar);
        mBotonSonido = findViewById(R.id.boton_sonido);
        mBotonInstrucciones = findViewById(R.id.boton_instrucciones);
        mBotonGraficos = findViewById(R.id.boton_graficos);
        mBotonCreditos = findViewById(R.id.boton_creditos);
        mBotonCompartir = findViewById(R.id.boton_compartir);
        mBotonMasJuegos = findViewById(R.id.boton_mas_juegos);
        // Cleared so the board counts as not yet created until crearTableroFondo assigns it.
        mTableroView = null;
    }

    /**
     * Builds a fixed 4 by 5 board with one master block and eight normal blocks. It wraps the
     * board in a view that ignores touch and centres it, filling mTableroInterior.
     */
    private void crearTableroFondo()
    {
        // Un Tablero
        Tablero tablero = new Tablero(4, 5);
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_MASTER, 3, 1, 0); // Parte de arriba.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 2, 0, 0); // 1era. y 2da. fila en lado izquierdo.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 2, 3, 0); // 1era. y 2da. fila en lado derecho.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 2, 0, 2); // 2da. y 3ra. fila en lado izquierdo.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 2, 3, 2); // 2da. y 3ra. fila en lado derecho.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 1, 1, 2); // tercera fila centrada.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 1, 1, 3); // cuarta fila centrada.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 0, 0, 4); // ultima fila en lado izquierdo.
        tablero.nuevoBloque(MainActivity.this, Bloque.TIPO_NORMAL, 0, 3, 4); // ultima fila en lado derecho.

        // Crear vista del tablero de fondo.
        mTableroView = new TableroView(MainActivity.this, mGraficos, false, tablero, null, null);
        // With touch off the board is only a backdrop, and taps go to the buttons placed over its
        // blocks.
        mTableroView.setTouchingEnable(false);

        // Colocarlo.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Autocentrar.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 makes the board the first child of mTableroInterior, so it is drawn beneath the
        // other children.
        mTableroInterior.addView(mTableroView, 0, params);
    }

    /**
     * Walks the board's children in order and gives each BloqueView the next button from the list,
     * shrunk to fit the block and centred on it. Once all seven buttons are used, any further
     * blocks get no button.
     */
    private void colocarBotones()
    {
        List<Button> listaBotones = new ArrayList<Button>();
        listaBotones.add(mBotonJugar);
        listaBotones.add(mBotonInstrucciones);
        listaBotones.add(mBotonGraficos);
        listaBotones.add(mBotonCreditos);
        listaBotones.add(mBotonCompartir);
        listaBotones.add(mBotonMasJuegos);
        listaBotones.add(mBotonSonido);
        // Board offset inside its parent. Block positions are relative to the board, so this
        // offset is added to line the buttons up with the blocks.
        float hByTablero = mTableroView.getX();
        float vByTablero = mTableroView.getY();
        int boton = 0;
        boolean colocarJugar = true;
        for (int bloque = 0; bloque < mTableroView.getChildCount(); bloque++)
        {
            // Bloque i-ésimo
            View view = mTableroView.getChildAt(bloque);
            if ((view instanceof BloqueView) && (boton < listaBotones.size()))
            {
                // Este es el primero donde colocaré el botón Jugar
                if (colocarJugar)
                {
                    colocarJugar = false;
                    boton = 0;
                }

                // Capturar el botón.
                Button buttonBloque = listaBotones.get(boton);

                // Ancho.
                if (buttonBloque.getWidth() > view.getWidth())
                {
                    // Only shrinks, never grows: a button narrower than its block keeps its own
                    // width.
                    buttonBloque.setWidth(view.getWidth());
                }

                // Altura.
                if (buttonBloque.getHeight() > view.getHeight())
                {
                    buttonBloque.setHeight(view.getHeight());
                }

                // Horizontal centrado.
                buttonBloque.setX(view.getX() + view.getWidth() / 2f + hByTablero - Math.min(buttonBloque.getWidth(), view.getWidth()) / 2f);

                // Vertical centrado.
                buttonBloque.setY(view.getY() + view.getHeight() / 2f + vByTablero - Math.min(buttonBloque.getHeight(), view.getHeight()) / 2f);

                // Próximo botón.
                boton++;
            }
        }
    }

    /**
     * Sets the button text from the current mode, using the vertical variants of the strings; any
     * mode other than flat colour or wood leaves the text unchanged.
     */
    private void actualizrBotonGraficos()
    {
        switch (mGraficos.getModo())
        {
            case Graficos.COLOR_PLANO:
                mBotonGraficos.setText(getString(R.string.texto_color_plano_vertical));
                break;

            case Graficos.MADERA:
                mBotonGraficos.setText(getString(R.string.texto_madera_vertical));
                break;
        }
    }
}
