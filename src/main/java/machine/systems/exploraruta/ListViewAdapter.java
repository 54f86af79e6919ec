/*
 * Supplies list rows that show a title from titulos and an image picked from imagenes by the route
 * number stored at the same position in rutas. getCount follows titulos, so rutas must be at least
 * as long, and each entry must be a whole number from 1 to imagenes.length.
 */
package machine.systems.exploraruta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
    // Declare Variables
    Context context;
    String texto;
    ArrayList <String> titulos;
    String []rutas;
    int []imagenes;
    LayoutInflater inflater;

    public ListViewAdapter(Context context,  ArrayList <String> titulos, String[] rutas,int[] imagenes) {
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

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false gives the row the list's layout parameters
        // without adding it to the parent; a new row is inflated on every call.
        View itemView = inflater.inflate(R.layout.list_row, parent, false);

        // Locate the TextView in list_row.xml
        TextView txtTitle = (TextView) itemView.findViewById(R.id.list_row_title);


        // Locate the ImageView in list_row.xml
        ImageView imgImg = (ImageView) itemView.findViewById(R.id.list_row_image);

        txtTitle.setText(titulos.get(position));

        // Route numbers start at 1, image indices at 0
        String x = rutas[position];

        // For example, a rutas entry of "3" parses to 3 and selects imagenes[2]; a non-numeric
        // entry throws NumberFormatException here.
        int y = Integer.parseInt(x);
        y--;
        imgImg.setImageResource(imagenes[y]);


        return itemView;
    }
}
