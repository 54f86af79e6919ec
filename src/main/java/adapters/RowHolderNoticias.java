/*
 * Holds the five views of one item_noticia row. They are looked up once, when the holder is
 * created, so RecyclerViewAdapterNoticias can fill them on each bind without searching the layout
 * again. The fields are protected, which in Java also gives the adapter in the same package direct
 * access.
 */
package adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import machine.systems.exploraruta.R;

public class RowHolderNoticias extends RecyclerView.ViewHolder {

    protected CardView cardView;
    protected ImageView iconoNoticia;
    protected TextView titulo;
    protected TextView fecha;
    protected TextView descripcion;

    public RowHolderNoticias(View itemView){
        super(itemView);
        cardView = (CardView)itemView.findViewById(R.id.cv);
        iconoNoticia = (ImageView)itemView.findViewById(R.id.imgNoticia);
        titulo = (TextView)itemView.findViewById(R.id.tvTitulo);
        fecha = (TextView)itemView.findViewById(R.id.tvFecha);
        descripcion = (TextView)itemView.findViewById(R.id.tvDescripcion);
    }
}
