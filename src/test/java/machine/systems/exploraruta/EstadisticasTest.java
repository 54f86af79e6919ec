/*
 * Tests the statistics screen, where three top lists (places, neighbourhoods, routes) are filled
 * from the service after the screen opens. filas turns each list into a "title/icon;" string so
 * that its order and icons can be compared in one assertion. A test then taps a place row and
 * checks that it opens the listing screen for that place.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EstadisticasTest extends PruebaBase {

    @Test
    public void estadisticasMuestraLosTopsYAbreBusqueda() {
        Activity a = Robolectric.buildActivity(EstadisticasActivity.class).setup().get();
        // Cada lista (listViewL/F/R) es la vista de su fragmento y lleva el id de este
        ListView l = a.findViewById(R.id.topLugares), f = a.findViewById(R.id.topFraccionamientos), r = a.findViewById(R.id.topRutas);
        // The adapters are only set once the data arrives, so the test waits until all three lists
        // have one.
        esperar(() -> l.getAdapter() != null && f.getAdapter() != null && r.getAdapter() != null);
        // The icon part is the resource entry name, so a row whose image was created from
        // R.drawable.three contributes "Plaza de la Patria/three;".
        assertEquals("Plaza de la Patria/three;Centro Comercial Altaria/fourten;Estación del Ferrocarril/seven;"
                + "Hospital Hidalgo/three;", filas(l));
        assertEquals("Fraccionamiento Las Cañadas/three;Colonia Jesús Terán/fourten;Fraccionamiento Ojocaliente/seven;"
                + "Fraccionamiento Pirules/twentyfive;", filas(f));
        assertEquals("Las Cañadas - Centro/three;Ojocaliente - Plaza de la Patria/seven;Pirules - Centro/twentyfive;"
                + "Jesús Terán - Altaria/fourten;Circuito Oriente/forty;", filas(r));
        // Row 1 is the second place, Centro Comercial Altaria; tapping its title must send that
        // name as the "lugar" extra.
        fila(l, 1).findViewById(R.id.list_row_title).performClick();
        Intent i = abierta(a);
        assertEquals(ListadoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Centro Comercial Altaria", i.getStringExtra("lugar"));
    }

    static View fila(ListView v, int n) {
        return v.getAdapter().getView(n, null, v);
    }

    /**
     * Concatenates every row in adapter order; an empty adapter gives "".
     */
    static String filas(ListView v) {
        String s = "";
        for (int n = 0; n < v.getAdapter().getCount(); n++) {
            View fila = fila(v, n);
            int imagen = shadowOf(((ImageView) fila.findViewById(R.id.list_row_image)).getDrawable()).getCreatedFromResId();
            s += ((TextView) fila.findViewById(R.id.list_row_title)).getText() + "/"
                    + v.getResources().getResourceEntryName(imagen) + ";";
        }
        return s;
    }
}
