/*
 * Drives the older LlegarActivity and ListadoActivity through real clicks. Each test types names,
 * taps search, waits with esperar for the asynchronous results, and then checks toasts, the route
 * spinner, the list rows, the extras sent to MapaGoogle and the markers and lines drawn on that
 * map.
 */
package com.example.slaye.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

import machine.systems.exploraruta.PruebaBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Como Llegar y Busquedas de las pantallas anteriores, con su mapa. */
public class BusquedasAnterioresTest extends PruebaBase {

    @Test
    public void comoLlegarMuestraRutasYMapa() {
        // buscar opens LlegarActivity, fills origin and destination, and taps button1.
        LlegarActivity a = buscar("Fraccionamiento Las Cañadas", "Plaza de la Patria");
        // La ruta 3 queda elegida sola: filtro.php y sus dos trazos
        esperar(() -> ShadowToast.showedToast("Fraccionamiento Las Cañadas-Plaza de la Patria-Ruta 3") && "3".equals(((Spinner) a.findViewById(R.id.spinner3)).getSelectedItem()) && a.linea != null);
        // Each row is "FRACC | CALLE | SENTIDO | TIEMPO", one row per direction: Ida takes 10 and
        // Regreso takes 12.
        assertEquals("[FRACC: Fraccionamiento Las Cañadas | CALLE: Av. de las Cañadas | SENTIDO: Ida | TIEMPO: 10, "
                + "FRACC: Fraccionamiento Las Cañadas | CALLE: Av. de las Cañadas | SENTIDO: Regreso | TIEMPO: 12]",
                filas(a.findViewById(R.id.listView1)).toString());

        // button3 opens the map of the current result.
        a.findViewById(R.id.button3).performClick();
        Intent i = abierta(a);
        assertEquals(MapaGoogle.class.getName(), i.getComponent().getClassName());
        // coordenadas is the origin point, which the camera centers on (21.8465). coordenadas2 is
        // the destination, matching marker 1 at 21.8818.
        assertEquals("21.8465,-102.3189", i.getStringExtra("coordenadas"));
        assertEquals("21.8818,-102.2960", i.getStringExtra("coordenadas2"));
        // MapaGoogle is built with the same intent, so it draws from these extras.
        GoogleMap mapa = mapa(Robolectric.buildActivity(MapaGoogle.class, i).setup().get(), R.id.map);
        assertEquals("Fraccionamiento Las Cañadas", mapa.marcadores.get(0).getTitle());
        assertEquals(21.8818, mapa.marcadores.get(1).getPosition().latitude, 0);
        assertEquals("Plaza de la Patria", mapa.marcadores.get(1).getTitle());
        assertEquals(21.8465, mapa.camara.centro.latitude, 0);
        // There are two lines: the first is red with four points, and the second starts at the
        // destination longitude, -102.2960.
        assertEquals(2, mapa.lineas.size());
        assertEquals(Color.RED, mapa.lineas.get(0).getColor());
        assertEquals(4, mapa.lineas.get(0).getPoints().size());
        assertEquals(-102.2960, mapa.lineas.get(1).getPoints().get(0).longitude, 0);
    }

    @Test
    public void comoLlegarSinRutaDirectaPideOtrosFraccionamientos() {
        // These two places have no direct route between them.
        LlegarActivity a = buscar("Fraccionamiento Las Cañadas", "Fraccionamiento Ojocaliente");
        Spinner rutas = a.findViewById(R.id.spinner3);
        // A non-null spinner adapter marks the end of the search, even when the adapter is empty.
        esperar(() -> rutas.getAdapter() != null);
        assertEquals("Por favor pruebe con otros fraccionamientos", ultimoToast());
        assertEquals(0, rutas.getAdapter().getCount());
        assertEquals(0, ((ListView) a.findViewById(R.id.listView1)).getAdapter().getCount());
    }

    @Test
    public void busquedasFiltraPorRutaYAbreMapa() {
        ListadoActivity a = Robolectric.buildActivity(ListadoActivity.class).setup().get();
        ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView1)).setText("Plaza de la Patria");
        a.findViewById(R.id.button1).performClick();
        Spinner rutas = a.findViewById(R.id.spinner3);
        // Waits for three things together: routes loaded, a line drawn, and the result list cut
        // below five rows.
        esperar(() -> rutas.getAdapter() != null && a.linea != null && a.adapter.getCount() < 5);
        List<String> numeros = new ArrayList<>();
        for (int n = 0; n < rutas.getCount(); n++) {
            numeros.add((String) rutas.getItemAtPosition(n));
        }
        // containsAll allows extra routes; on failure the message prints the numbers that were
        // actually found.
        assertTrue(numeros.toString(), numeros.containsAll(List.of("3", "7", "25")));

        // linea is cleared, so the next wait only passes once selecting route 7 draws again.
        a.linea = null;
        rutas.setSelection(numeros.indexOf("7"));
        // The toast text has a space before the hyphen: "Plaza de la Patria -Ruta 7".
        esperar(() -> ShadowToast.showedToast("Plaza de la Patria -Ruta 7") && a.linea != null && filas(a.findViewById(R.id.listView1)).size() == 2);
        assertTrue(filas(a.findViewById(R.id.listView1)).get(1).contains("CALLE: Calle Moctezuma | SENTIDO: Regreso | TIEMPO: 7"));

        a.findViewById(R.id.button3).performClick();
        Intent i = abierta(a);
        assertEquals(MapaGoogle.class.getName(), i.getComponent().getClassName());
        assertEquals("21.8818,-102.2960", i.getStringExtra("coordenadas"));
        assertEquals("Plaza de la Patria", i.getStringExtra("nombre"));
        // key and key2 are string lists; only their first entries are checked, 21.8793 and
        // 21.8818.
        assertEquals("21.8793", i.getStringArrayListExtra("key").get(0));
        assertEquals("21.8818", i.getStringArrayListExtra("key2").get(0));
    }

    @Test
    public void nombreConComillasSeBuscaSinCerrarLaPantalla() {
        // El nombre va escapado entero; el servicio no lo conoce y no da rutas
        ListadoActivity a = Robolectric.buildActivity(ListadoActivity.class).setup().get();
        ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView1)).setText("Fraccionamiento \"Pirules\"");
        // The name contains double quotes. The activity must keep running and end with an empty
        // route adapter.
        a.findViewById(R.id.button1).performClick();
        esperar(() -> ((Spinner) a.findViewById(R.id.spinner3)).getAdapter() != null);
        assertEquals(0, a.adapter.getCount());

        // The same quoted name used as origin in LlegarActivity ends with the "try other" toast.
        LlegarActivity b = buscar("Fraccionamiento \"Pirules\"", "Plaza de la Patria");
        esperar(() -> ((Spinner) b.findViewById(R.id.spinner3)).getAdapter() != null);
        assertEquals("Por favor pruebe con otros fraccionamientos", ultimoToast());
    }

    @Test
    public void mapaAntesDeBuscarNoAbreNada() {
        // Recien abierta la pantalla: sin sugerencias cargadas ni coordenadas
        LlegarActivity a = Robolectric.buildActivity(LlegarActivity.class).setup().get();
        // With no search done, button3 starts nothing, so abierta gives null.
        a.findViewById(R.id.button3).performClick();
        assertNull(abierta(a));
        ListadoActivity b = Robolectric.buildActivity(ListadoActivity.class).setup().get();
        // ListadoActivity behaves the same way.
        b.findViewById(R.id.button3).performClick();
        assertNull(abierta(b));
    }

    /**
     * Shared with PantallasAnterioresTest's style of driving: it builds the screen, types both
     * fields and taps search, returning at once without waiting.
     */
    static LlegarActivity buscar(String origen, String destino) {
        LlegarActivity a = Robolectric.buildActivity(LlegarActivity.class).setup().get();
        ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView1)).setText(origen);
        ((AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView2)).setText(destino);
        a.findViewById(R.id.button1).performClick();
        return a;
    }

    /** Los textos de las filas de la lista. */
    static List<String> filas(ListView lista) {
        List<String> textos = new ArrayList<>();
        for (int n = 0; n < lista.getAdapter().getCount(); n++) {
            // Each row is built with getView, and its list_row_title text is read.
            textos.add(((TextView) lista.getAdapter().getView(n, null, lista).findViewById(R.id.list_row_title)).getText().toString());
        }
        return textos;
    }

    static GoogleMap mapa(android.support.v4.app.FragmentActivity a, int id) {
        // The fragment under that id is cast to SupportMapFragment, and its map is returned.
        return ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(id)).getMap();
    }
}
