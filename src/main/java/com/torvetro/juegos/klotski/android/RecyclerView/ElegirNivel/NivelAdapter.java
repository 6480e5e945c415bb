/*
 * Feeds a list of Nivel entries to a RecyclerView, one card per level. onCreateViewHolder inflates
 * the card and attaches a click listener. onBindViewHolder fills the texts, stores the list
 * position in the card's view id, inserts the level's board view and picks the card colour. The
 * click listener reads that id back to find the Nivel and passes it to the activity, so a card
 * must be bound before its click can resolve. onViewRecycled removes the board view again so that
 * another card can take it.
 */
package com.torvetro.juegos.klotski.android.RecyclerView.ElegirNivel;

import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.SolucionesJugador;
import com.torvetro.juegos.klotski.android.activities.ElegirNivelActivity;

import java.util.Collections;
import java.util.List;

public class NivelAdapter extends RecyclerView.Adapter<NivelAdapter.ViewHolder> {
    private ElegirNivelActivity mElegirNivelActivity;
    private List<Nivel> mNiveles = Collections.emptyList();

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView numero;
        TextView mejorSolucion;
        TextView solucionJugador;

        RelativeLayout relativeLayout;

        CardView cardView;

        ViewHolder(View view) {
            super(view);

            numero = view.findViewById(R.id.nivel_numero_nivel);
            mejorSolucion = view.findViewById(R.id.nivel_mejor_solucion);
            solucionJugador = view.findViewById(R.id.nivel_solucion_jugador);

            relativeLayout = view.findViewById(R.id.nivel_relative_layout);

            cardView = view.findViewById(R.id.nivel_cardView);
        }
    }

    public NivelAdapter(ElegirNivelActivity elegirNivelActivity, List<Nivel> niveles) {
        mNiveles = niveles;
        mElegirNivelActivity = elegirNivelActivity;
    }

    @Override
    public NivelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nivel, parent, false);

        vista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The view id holds the adapter position set in onBindViewHolder, so this looks up
               // the Nivel the clicked card currently shows.
               mElegirNivelActivity.onClick(mNiveles.get(v.getId()));
            }
        });

        ViewHolder vh = new ViewHolder(vista);
        return vh;
    }

    @Override
    public void onBindViewHolder(NivelAdapter.ViewHolder holder, int position) {
        // A reused holder gets a new id on every bind, which keeps the click lookup in step with
        // the position it now shows.
        holder.itemView.setId(position);
        holder.numero.setText(String.valueOf(mNiveles.get(position).numero));
        holder.mejorSolucion.setText(String.valueOf(mNiveles.get(position).mejorSolucion));
        holder.solucionJugador.setText(String.valueOf((mNiveles.get(position).solucionJugador)));

        // The board view belongs to the Nivel, not to the holder. An Android view can have only
        // one parent, so it is removed in onViewRecycled before another card can add it.
        holder.relativeLayout.addView(mNiveles.get(position).tableroView);

        int res_id;
        int verde, amarillo;

        verde = mNiveles.get(position).solucionJugador;
        amarillo = mNiveles.get(position).mejorSolucion;

        Resources theme = mElegirNivelActivity.getResources();

        // Example: a player score of 12 against a best of 15 gives the perfect colour, since 12 <=
        // 15. A player score of 20 against a best of 15 gives the solved colour.
        if (verde == SolucionesJugador.SIN_RESOLVER) {
            res_id = R.color.color_nivel_sin_resolver;
        } else if (verde <= amarillo) {
            res_id = R.color.color_nivel_perfecto;
        } else {
            res_id = R.color.color_nivel_resuelto;
        }

        int color = ResourcesCompat.getColor(theme, res_id, null);
        holder.cardView.setCardBackgroundColor(color);

    }

    @Override
    public void onViewRecycled(NivelAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);

        holder.relativeLayout.removeAllViews();
    }

    @Override
    public int getItemCount() {
        return mNiveles.size();
    }
}
