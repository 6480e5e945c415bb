/*
 * Feeds a list of Serie entries to a RecyclerView, one row per series. onCreateViewHolder inflates
 * the row and attaches a click listener. onBindViewHolder writes the four counts as text and
 * stores the position in the row's view id. The listener reads that id back and passes the
 * matching Serie to the activity's onClickSerie.
 */
package com.torvetro.juegos.klotski.android.RecyclerView.ElegirSerie;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetro.juegos.klotski.android.R;
import com.torvetro.juegos.klotski.android.activities.ElegirSerieActivity;

import java.util.Collections;
import java.util.List;

public class SerieAdapter extends RecyclerView.Adapter<SerieAdapter.ViewHolder> {
    private ElegirSerieActivity mElegirSerieActivity;
    private List<Serie> mSeries = Collections.emptyList();

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView numeroSerie;
        TextView numeroNiveles;
        TextView resueltos;
        TextView perfectos;

        ViewHolder(View view) {
            super(view);

            numeroSerie = view.findViewById(R.id.serie_numero_serie);
            numeroNiveles = view.findViewById(R.id.serie_numero_niveles);
            resueltos = view.findViewById(R.id.serie_resueltos);
            perfectos = view.findViewById(R.id.serie_perfectos);
        }
    }

    public SerieAdapter(ElegirSerieActivity elegirSerieActivity, List<Serie> series) {
        mElegirSerieActivity = elegirSerieActivity;
        mSeries = series;
    }

    @Override
    public SerieAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View vista = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serie, parent, false);

        vista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id was set to the adapter position in onBindViewHolder, so it indexes
                // mSeries directly.
                mElegirSerieActivity.onClickSerie(mSeries.get(v.getId()));
            }
        });

        ViewHolder vh = new ViewHolder(vista);
        return vh;
    }

    @Override
    public void onBindViewHolder(SerieAdapter.ViewHolder holder, int position) {
        // Rebinding a recycled row overwrites the id, so the click lookup follows whichever series
        // the row now shows.
        holder.itemView.setId(position);
        // The series number gets a leading space, unlike the other counts.
        holder.numeroSerie.setText(" " + String.valueOf(mSeries.get(position).numero));
        holder.numeroNiveles.setText(String.valueOf(mSeries.get(position).niveles));
        holder.resueltos.setText(String.valueOf(mSeries.get(position).resueltos));
        holder.perfectos.setText(String.valueOf(mSeries.get(position).perfectos));
    }

    @Override
    public int getItemCount() {
        return mSeries.size();
    }
}
