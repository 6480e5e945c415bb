/*
 * Wires the items of the game options menu to actions and holds the setting toggles that
 * MainActivity's buttons also call. The constructor finds each item by id, hides restart, and sets
 * the sound and graphics titles from the current state. It then attaches listeners that run the
 * matching method and play the click sound. The restart, sound and graphics listeners also report
 * their item id through Callback. Mute lives in the Sonido sound player and the mode in the
 * Graficos object passed in, and each toggle also writes the new value to the given preferences.
 */
package com.torvetro.juegos.klotski.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.activities.InstruccionesActivity;
import com.torvetro.juegos.klotski.android.activities.PoliticaPrivacidadActivity;

public class MenuJuego
{
    // Callback.
    public interface Callback
    {
        void callback(int itemID, Object param);
    }

    private Graficos mGraficos;
    /**
     * Kept as fields because their titles change after construction and their ids are read back by
     * the getters below.
     */
    private MenuItem mSonidoItem, mGraficosItem;

    public MenuJuego(final Menu menu, final Activity activity, Graficos graficos, final SharedPreferences preferences, final Callback callback)
    {
        // Guarda la clase Gráficos.
        mGraficos = graficos;

        // Capturar el botón de comenzar un nuevo juego.
        final MenuItem restart = menu.findItem(R.id.menu_restart);
        mSonidoItem = menu.findItem(R.id.menu_juego_sonido);
        mGraficosItem = menu.findItem(R.id.menu_juegos_graficos);
        final MenuItem masJuegos = menu.findItem(R.id.menu_juegos_mas_juegos);
        final MenuItem compartir = menu.findItem(R.id.menu_juego_compartir);
        final MenuItem creditos = menu.findItem(R.id.menu_juego_creditos);
        final MenuItem instrucciones = menu.findItem(R.id.menu_juego_instrucciones);
        final MenuItem politicaPrivacidad = menu.findItem(R.id.menu_privacidad);

        // Desactivamos el botón restart
        restart.setEnabled(false);
        restart.setVisible(false);

        // Actualizar items.
        actualizarItemMenuSonido(activity);
        actualizarItemMenuGraficos(activity);

        // Respuesta al botón de reiniciar el juego.
        restart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Llamar al callback de los eventos.
                if (callback != null)
                {
                    callback.callback(restart.getItemId(), null);
                }

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de cambiar el estado de los sonidos.
        mSonidoItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Invertir los sonidos.
                sonido(activity, preferences, MainActivity.KEY_MUTE);

                // Actualizar el item.
                actualizarItemMenuSonido(activity);

                // Llamar al callback de los eventos.
                if (callback != null)
                {
                    // The callback runs after the toggle and the title update, so the receiver
                    // already sees the new state.
                    callback.callback(mSonidoItem.getItemId(), null);
                }

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de cambiar los gráficos.
        mGraficosItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Invertir los gráficos.
                graficos(preferences, MainActivity.KEY_GRAFICOS);

                // Actualizar el item.
                actualizarItemMenuGraficos(activity);

                // Llamar al callback de los eventos.
                if (callback != null)
                {
                    callback.callback(mGraficosItem.getItemId(), null);
                }

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de otros juegos.
        masJuegos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Otros juegos.
                masJuegos(activity);

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de compartir el juego.
        compartir.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Compartir.
                compartir(activity);

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de créditos.
        creditos.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Créditos.
                creditos(activity);

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Respuesta al botón de instrucciones.
        instrucciones.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Instrucciones
                instrucciones(activity);

                // Sonido
                Sonido.click.play();

                return true;
            }
        });

        // Evento Política de privacidad.
        politicaPrivacidad.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // Sonido
                Sonido.click.play();

                // Intent
                Intent intent = new Intent(activity, PoliticaPrivacidadActivity.class);
                activity.startActivity(intent);
                // Unlike the other listeners, this one plays the click before acting and sends
                // nothing to the callback.
                return true;
            }
        });
    }

    /**
     * Package-private id getters let MainActivity.callback tell which item fired.
     */
    int getSonidoMenuItemID()
    {
        return mSonidoItem.getItemId();
    }

    int getGraficosMenuItemID()
    {
        return mGraficosItem.getItemId();
    }

    /**
     * Reads mute from the sound player, not from preferences, so the title shows the player's
     * current flag.
     */
    public void actualizarItemMenuSonido(Context context)
    {
        // Sonidos.
        boolean mute = Sonido.getManager(context).getSoundPlayer().getMute();
        String textoMute = context.getString((mute) ? R.string.on : R.string.off);
        mSonidoItem.setTitle(String.format("%s %s", context.getString(R.string.texto_boton_sonido), textoMute));
    }

    /**
     * Menu titles use the plain flat colour and wood strings rather than the vertical ones on the
     * title button; any other mode leaves the title as it was.
     */
    public void actualizarItemMenuGraficos(Context context)
    {
        // Gráficos
        switch (mGraficos.getModo())
        {
            case Graficos.COLOR_PLANO:
                mGraficosItem.setTitle(context.getString(R.string.texto_color_plano));
                break;

            case Graficos.MADERA:
                mGraficosItem.setTitle(context.getString(R.string.texto_madera));
                break;
        }
    }

    /**
     * Flips the player's mute flag and stores the new value under key. For example, false becomes
     * true in both the player and the preference. Both callers pass KEY_MUTE.
     */
    public void sonido(Context context, SharedPreferences preferences, String key)
    {
        // Invertir los sonidos.
        boolean mute = Sonido.getManager(context).getSoundPlayer().getMute();
        Sonido.getManager(context).getSoundPlayer().setMute(!mute);

        // Guardar el par clave / valor.
        preferences.edit().putBoolean(key, !mute).apply();
    }

    /**
     * Sends a text taken from the string resources through the system chooser, to apps that accept
     * plain text.
     */
    void compartir(Context context)
    {
        // Compartir.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.play_store_torvetro));
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.titulo_chooser)));
    }

    /**
     * Opens the first address with ACTION_VIEW, and if no app handles it, retries with the second
     * address. If the retry also finds no handler, that ActivityNotFoundException reaches the
     * caller.
     */
    void masJuegos(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.torvetro_market)));
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Usar el protocolo http.
            intent.setData(Uri.parse(context.getString(R.string.torvetro_http)));
            context.startActivity(intent);
        }
    }

    /**
     * Needs an Activity rather than a Context because the dialog is built on it; the single OK
     * button only dismisses it.
     */
    void creditos(Activity activity)
    {
        // Create dialog box
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(activity)
                .setMessage(R.string.texto_creditos)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        // Dismiss dialog.
                        dialog.dismiss();
                    }
                });

        // Show dialog.
        mAlertDialogBuilder.show();
    }

    /**
     * Starts the instructions screen from the given context.
     */
    void instrucciones(Context context)
    {
        // Iniciar Instrucciones Activity
        Intent instruccionesIntent = new Intent(context, InstruccionesActivity.class);
        context.startActivity(instruccionesIntent);
    }

    /**
     * Two-way toggle: wood becomes flat colour and any other mode becomes wood. It then stores the
     * chosen mode under key, which MainActivity.onCreate reads back on the next launch.
     */
    void graficos(SharedPreferences preferences, String key)
    {
        // Invertir los gráficos.
        int modo = (mGraficos.getModo() == Graficos.MADERA) ? Graficos.COLOR_PLANO : Graficos.MADERA;

        // Fijos los gráficos.
        mGraficos.setModo(modo);

        // Guardar el par clave / valor.
        preferences.edit().putInt(key, modo).apply();
    }
}
