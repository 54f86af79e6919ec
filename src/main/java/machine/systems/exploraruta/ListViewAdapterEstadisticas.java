/*
 * Fills list rows with a title and a route image, as the single-image adapter does, and also makes
 * each title tappable to open ListadoActivity for that place. The image index comes from
 * rutas[position] minus one, and the row count follows titulos.
 */
package machine.systems.exploraruta;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapterEstadisticas extends BaseAdapter {
    // Declare Variables
    Context context;
    String texto;
    ArrayList<String> titulos;
    String[] rutas;
    int[] imagenes;

    LayoutInflater inflater;

    public ListViewAdapterEstadisticas(Context context, ArrayList<String> titulos, String[] rutas, int[] imagenes) {
        this.context = context;
        this.titulos = titulos;
        this.rutas = rutas;
        this.imagenes = imagenes;
    }

    @Override
    public int getCount() {
        return titulos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * position is final so the click listener created below can still read it after getView
     * returns.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.list_row, parent, false);

        // Locate the TextView in list_row.xml
        TextView txtTitle = (TextView) itemView.findViewById(R.id.list_row_title);

        // Locate the ImageView in list_row.xml
        ImageView imgImg = (ImageView) itemView.findViewById(R.id.list_row_image);

        txtTitle.setText(titulos.get(position));

        // Route numbers start at 1, image indices at 0
        String x = rutas[position];

        // A rutas value of "4" selects imagenes[3]; values must be integers from 1 to
        // imagenes.length.
        int y = Integer.parseInt(x);
        y--;
        imgImg.setImageResource(imagenes[y]);




        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,ListadoActivity.class);

                // The title is trimmed before it is sent as the "lugar" extra, so " Centro "
                // arrives as "Centro"; the listener is bound to the title text only, not the whole
                // row.
                i.putExtra("lugar", titulos.get(position).trim());
                context.startActivity(i);

            }
        });

        return itemView;
    }
}
