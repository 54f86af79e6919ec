/*
 * Checks that the drawer rows built by CustomListAdapter from the Funciones arrays match the real
 * navigation menu of MapaActivity. The activity supplies both the context and the menu. Each row
 * at position n must carry the title and the icon resource of menu item n.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import funciones.Funciones;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CustomListAdapter con los arreglos del drawer de Funciones, en una lista junto al menu de una pantalla nueva. */
public class CustomListAdapterTest extends PruebaBase {

    @Test
    public void filasDelDrawerEnElOrdenDelMenu() {
        MapaActivity a = Robolectric.buildActivity(MapaActivity.class).setup().get();
        Funciones f = new Funciones(a);
        ListView lista = new ListView(a);
        lista.setAdapter(new CustomListAdapter(a, f.arrayImagenesDrawer(), f.arrayTextoDrawer()));
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // The counts are compared first, because the loop only walks the menu and would not notice
        // extra adapter rows.
        assertEquals(menu.size(), lista.getAdapter().getCount());
        for (int n = 0; n < menu.size(); n++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View fila = lista.getAdapter().getView(n, null, lista);
            assertEquals(menu.getItem(n).getTitle().toString(), ((TextView) fila.findViewById(R.id.itemName)).getText().toString());
            // Drawable objects differ between row and menu, so they are compared by the resource
            // id Robolectric records when a drawable is created.
            assertEquals(shadowOf(menu.getItem(n).getIcon()).getCreatedFromResId(),
                    shadowOf(((ImageView) fila.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        }
    }
}
