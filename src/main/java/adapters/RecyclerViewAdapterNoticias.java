/*
 * Feeds a RecyclerView from a list of ItemNoticia. Each bind fills a RowHolderNoticias with the
 * title, date and description, starts a BajarMinitatura task for the row's image URL, and makes
 * the card open ActivityDetallesNoticia with the item's id as the "idNoticia" extra. The stored
 * context is used both for the image task and to start the activity.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import machine.systems.exploraruta.ActivityDetallesNoticia;
import machine.systems.exploraruta.BajarMinitatura;
import machine.systems.exploraruta.R;

public class RecyclerViewAdapterNoticias extends RecyclerView.Adapter<RowHolderNoticias> {

    Context context;
    private List<ItemNoticia> listaNoticias;


    public RecyclerViewAdapterNoticias(Context context, List<ItemNoticia> listaNoticias) {
        this.context = context;
        this.listaNoticias = listaNoticias;
    }

    @Override
    public RowHolderNoticias onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia, null);
        RowHolderNoticias rowHolderNoticias = new RowHolderNoticias(view);
        return rowHolderNoticias;
    }


    @Override
    public void onBindViewHolder(RowHolderNoticias holder, int position) {

        // The item is declared final so the anonymous click listener below can capture it.
        final ItemNoticia itemNoticia = listaNoticias.get(position);
        // This runs on every bind, so a recycled holder drops the icon of the row it showed
        // before.
        holder.iconoNoticia.setImageResource(R.drawable.newspaper);
        holder.titulo.setText(itemNoticia.getTitulo());
        holder.fecha.setText(itemNoticia.getFecha());
        holder.descripcion.setText(itemNoticia.getDescripcion());
        new BajarMinitatura(holder.iconoNoticia, context, itemNoticia.getIdNoticia()).execute(itemNoticia.getImageUrl());

        holder.cardView.setOnClickListener (new View.OnClickListener(){
            @Override
            public void onClick (View v){

                Intent i = new Intent(context,ActivityDetallesNoticia.class);
                i.putExtra("idNoticia",itemNoticia.getIdNoticia());
                context.startActivity(i);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (listaNoticias != null) ? listaNoticias.size() : 0;
    }
}
