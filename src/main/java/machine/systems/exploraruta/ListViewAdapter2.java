/*
 * Builds list rows showing a title and two images. Each image is chosen from the shared imagenes
 * array by the route number at the same position in rutas and rutas2. Both route arrays must cover
 * every titulos position, and every entry must be a whole number from 1 to imagenes.length.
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

public class ListViewAdapter2 extends BaseAdapter {
    // Declare Variables
    Context context;
    ArrayList<String> titulos;
    String[] rutas;
    String[] rutas2;
    int[] imagenes;
    LayoutInflater inflater;

    public ListViewAdapter2(Context context, ArrayList<String> titulos, String[] rutas, String[] rutas2, int[] imagenes) {
        this.context = context;
        this.titulos = titulos;
        this.rutas = rutas;
        this.rutas2 = rutas2;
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
    public View getView(int position, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Uses the list_row2 layout, which holds the title plus the two image views looked up
        // below; a new row is inflated on every call.
        View itemView = inflater.inflate(R.layout.list_row2, parent, false);

        // Locate the TextView in list_row2.xml
        TextView txtTitle = (TextView) itemView.findViewById(R.id.list_row_title);


        // Locate the ImageViews in list_row2.xml
        ImageView imgImg = (ImageView) itemView.findViewById(R.id.list_row_image);
        ImageView imgImg2 = (ImageView) itemView.findViewById(R.id.list_row_image2);

        txtTitle.setText(titulos.get(position));

        // Route numbers start at 1, image indices at 0
        String x = rutas[position];
        int y = Integer.parseInt(x);
        y--;

        // The second route gets the same offset: rutas "1" and rutas2 "5" select imagenes[0] and
        // imagenes[4].
        String x2 = rutas2[position];
        int y2 = Integer.parseInt(x2);
        y2--;

        imgImg.setImageResource(imagenes[y]);
        imgImg2.setImageResource(imagenes[y2]);

        return itemView;
    }
}
