/*
 * Tests the newer ListadoActivity. abrir builds the screen from an intent, waits for suggestions
 * and focuses the field, and the helpers read row text and row images. The tests cover a search
 * for a place, filtering by route and opening its map, blank, unknown and offline searches,
 * searching before the suggestions arrive, and filling the field from GPS, including the dialog
 * shown when GPS is off.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.*;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

/** Busquedas (ListadoActivity): un lugar, sus rutas, el filtro por ruta, su mapa y la ubicacion actual. */
public class BusquedasTest extends PruebaBase {

    /**
     * These fields are set by abrir and read by the helpers and tests.
     */
    ListadoActivity a;
    AutoCompleteTextView campo;
    ListView lista;
    Spinner rutas;

    void abrir(Intent i) {
        a = Robolectric.buildActivity(ListadoActivity.class, i).setup().get();
        campo = a.findViewById(R.id.autoCompleteTextView1);
        lista = a.findViewById(R.id.listView1);
        rutas = a.findViewById(R.id.spinner3);
        esperar(() -> campo.getAdapter() != null);
        // Gives campo focus; buscarSinFocoAntesDeLasSugerencias covers the case without it.
        shadowOf(a).setCurrentFocus(campo);
    }

    void buscar(String lugar) {
        campo.setText(lugar);
        a.findViewById(R.id.button1).performClick();
    }

    String fila(int n) {
        return ((TextView) lista.getAdapter().getView(n, null, lista).findViewById(R.id.list_row_title)).getText().toString();
    }

    int imagen(int n) {
        ImageView v = lista.getAdapter().getView(n, null, lista).findViewById(R.id.list_row_image);
        // Returns the resource id the row's drawable was created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void busquedaMuestraRutasDelLugar() {
        // The "lugar" extra fills the field before any typing.
        abrir(new Intent().putExtra("lugar", "Fraccionamiento Ojocaliente"));
        assertEquals("Fraccionamiento Ojocaliente", campo.getText().toString());
        assertEquals(4, campo.getAdapter().getCount());
        a.findViewById(R.id.button1).performClick();
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 4);
        assertEquals("Fracc: Fraccionamiento Ojocaliente\n Calle: Calle Manantial\n Sentido: Ida | Tpo: 12m", fila(0));
        // Row 0 is for route 7 and row 3 for route 40.
        assertEquals(R.drawable.seven, imagen(0));
        assertEquals(R.drawable.forty, imagen(3));
        esperar(() -> rutas.getAdapter() != null);
        assertEquals(2, rutas.getCount());
        // coor holds "lat,lng" of the place that was found.
        assertEquals("21.8793,-102.2489", a.coor);
    }

    @Test
    public void filtroPorRutaYSuMapa() {
        abrir(new Intent());
        buscar("Fraccionamiento Ojocaliente");
        // listado2 holds eight strings, four latitude/longitude pairs, as the key extra below
        // shows.
        esperar(() -> a.listado2.size() == 8 && lista.getAdapter().getCount() == 2);
        // Route "40" is selected by its position in the spinner adapter.
        rutas.setSelection(((ArrayAdapter<String>) rutas.getAdapter()).getPosition("40"));
        esperar(() -> a.listado2.get(0).equals("21.8760") && imagen(0) == R.drawable.forty);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals(R.drawable.forty, imagen(1));
        a.findViewById(R.id.button3).performClick();
        Intent i = abierta(a);
        assertEquals(MapaGoogle.class.getName(), i.getComponent().getClassName());
        assertEquals("21.8793,-102.2489", i.getStringExtra("coordenadas"));
        assertEquals("Fraccionamiento Ojocaliente", i.getStringExtra("nombre"));
        // key alternates latitude and longitude, starting at the place's point, 21.8793,-102.2489.
        assertEquals(Arrays.asList("21.8793", "-102.2489", "21.8921", "-102.2712", "21.8850", "-102.2860", "21.8760", "-102.2940"),
                i.getStringArrayListExtra("key"));
        assertEquals("21.8760", i.getStringArrayListExtra("key2").get(0));
    }

    @Test
    public void campoVacioLugarDesconocidoYSinConexion() {
        abrir(new Intent());
        // A single space counts as empty, so the toast appears and no search runs.
        buscar(" ");
        assertEquals("El campo no puede estar vacio", ultimoToast());
        buscar("Fraccionamiento Inexistente");
        esperar(() -> rutas.getAdapter() != null);
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(0, rutas.getCount());
        // The unknown place adds no new toast; the last toast is still the empty-field one.
        assertEquals("El campo no puede estar vacio", ultimoToast());
        sinConexion();
        buscar("Fraccionamiento Pirules");
        // Without a connection the search is refused with the connection toast.
        assertEquals("Verifique su conexión a internet", ultimoToast());
    }

    @Test
    public void buscarSinFocoAntesDeLasSugerencias() {
        // abrir is not used here, so campo gets no focus and the suggestions are not awaited
        // before the tap.
        a = Robolectric.buildActivity(ListadoActivity.class, new Intent().putExtra("lugar", "Fraccionamiento Ojocaliente")).setup().get();
        lista = a.findViewById(R.id.listView1);
        a.findViewById(R.id.button1).performClick();
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 4);
    }

    @Test
    public void ubicacionActualYGpsApagado() {
        abrir(new Intent());
        ShadowLocationManager gps = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(21.88);
        l.setLongitude(-102.25);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        a.findViewById(R.id.ubicacionActual).performClick();
        // With GPS on and a last known location, tapping ubicacionActual puts a place name in the
        // field.
        esperar(() -> campo.getText().toString().equals("Fraccionamiento Ojocaliente"));
        l.setLatitude(21.91);
        l.setLongitude(-102.30);
        // A new location fix changes the field again, so the screen keeps listening after the
        // first fix.
        gps.simulateLocation(l);
        esperar(() -> campo.getText().toString().equals("Fraccionamiento Pirules"));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        a.findViewById(R.id.ubicacionActual).performClick();
        // With the provider off, the tap shows the GPS dialog instead of reading a location.
        assertEquals("Active el GPS para usar su ubicación actual",
                ((TextView) ultimoDialogo().findViewById(android.R.id.message)).getText().toString());
    }
}
