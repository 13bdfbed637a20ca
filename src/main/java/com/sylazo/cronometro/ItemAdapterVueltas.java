/*
 * Feeds a RecyclerView with laps. onCreateViewHolder inflates a card_item_vueltas row, and
 * AppsViewHolder looks up its three text views once. onBindViewHolder then fills those views from
 * the list entry at that position. The adapter keeps the list it was given and reads it on every
 * bind and count.
 */
package com.sylazo.cronometro;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ItemAdapterVueltas extends RecyclerView.Adapter<ItemAdapterVueltas.AppsViewHolder> {

    private Principal principal;
    public static class AppsViewHolder extends RecyclerView.ViewHolder {
        
        public TextView textoTiempoTotal,textoTiempoVuelta,textoPosicion;

        AppsViewHolder(View itemView) {
            super(itemView);
            textoTiempoTotal = (TextView) itemView.findViewById(R.id.textoTiempoTotal);
            textoTiempoVuelta = (TextView) itemView.findViewById(R.id.textoTiempoVuelta);
            textoPosicion = (TextView) itemView.findViewById(R.id.textoPosicion);
        }
    }

    private List<ItemsBaseVueltas> listaVisible;

    ItemAdapterVueltas(List<ItemsBaseVueltas> lista,Principal p) {
        this.principal=p;
        this.listaVisible=lista;
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.card_item_vueltas, viewGroup, false);
        return new AppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder appsViewHolder, int i) {
        // Position is shown with a trailing hash, e.g. 3 becomes 3#; the time fields are shown as
        // the stored text.
        appsViewHolder.textoPosicion.setText(Integer.toString(listaVisible.get(i).getPosicion())+"#");
        appsViewHolder.textoTiempoTotal.setText(listaVisible.get(i).getTiempoTotal());
        appsViewHolder.textoTiempoVuelta.setText(listaVisible.get(i).getTiempoVuelta());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Because the list is shared with the caller, changes to it appear only once the caller
        // notifies the adapter.
        return listaVisible.size();
    }
}
