/*
 * Shows a dialog that cannot be cancelled when a board is solved, comparing the player's move
 * count with the best known count to pick its background and message. Both buttons play a click
 * sound and dismiss the dialog, and one of them opens the level-selection screen first.
 */
package com.torvetro.juegos.klotski.android.Dialogos;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.Sonido.Sonido;
import com.torvetro.juegos.klotski.android.activities.JuegoActivity;

public class DialogoTableroResuelto {
    public static void mostrar(final JuegoActivity a, final int movimientos, final int mejorMovimientos) {
        final View view = a.getLayoutInflater().inflate(R.layout.dialogo_tablero_resuelto, null);

        // Because the dialog cannot be cancelled, back and outside taps do nothing, so it only
        // closes through the two buttons wired below.
        final AlertDialog d = new AlertDialog.Builder(a, R.style.DialogoTheme)
                .setView(view)
                .setCancelable(false)
                .create();

        view.findViewById(R.id.boton_nuevo_nivel_dialogo_tablero_resuelto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sonido.click.play();
                a.startElegirNivelActivity();
                d.dismiss();
            }
        });

        view.findViewById(R.id.boton_ok_dialogo_tablero_resuelto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sonido.click.play();
                d.dismiss();
            }
        });


        // Only using more moves than the best gets the not-perfect background, so equal and lower
        // counts share the perfect one.
        if (movimientos > mejorMovimientos) {
            view.setBackgroundResource(R.drawable.fondo_dialogo_resuelto_no_perfecto);
        } else {
            view.setBackgroundResource(R.drawable.fondo_dialogo_resuelto_perfecto);
        }

        String texto;
        if (movimientos > mejorMovimientos) {
            // For example, 30 moves against a best of 25 builds the message from both numbers
            // around the two string pieces.
            texto = a.getString(R.string.nivel_completado_normal_0) + movimientos + a.getString(R.string.nivel_completado_normal_1) + mejorMovimientos;
        } else if(movimientos == mejorMovimientos) {
            texto = a.getString(R.string.nivel_completado_mejor_solucion);
        } else {
            // Reached only when the player beat the stored best, such as 20 moves against 25.
            texto = a.getString(R.string.nivel_completado_nueva_mejor_solucion);
        }
        ((TextView)view.findViewById(R.id.texto_dialogo_tablero_resuelto)).setText(texto);

        d.show();
    }
}
