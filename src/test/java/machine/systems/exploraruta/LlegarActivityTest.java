/*
 * End-to-end tests of the route search screen (LlegarActivity) against the web service started by
 * PruebaBase. The tests type an origin and a destination, search, and read the direct-route rows,
 * the route spinner and the coordinate lists. They also follow the screens the search opens:
 * Transbordar when there is no direct route, and MapaGoogle for the map. The helpers share state
 * through the fields a and lista, so abrir must run before escribir or the row helpers; buscar and
 * buscarDirecta chain opening, typing and the search click. Other tests cover filling the origin
 * from GPS, drawer navigation, the back button, suggestions and the empty and offline checks.
 */
package machine.systems.exploraruta;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

/** Cómo llegar (LlegarActivity) y las pantallas que abre: Transbordar y MapaGoogle. */
public class LlegarActivityTest extends PruebaBase {

    static final String CANADAS = "Fraccionamiento Las Cañadas", PLAZA = "Plaza de la Patria";
    /**
     * Set by abrir, and null until it runs; each test gets a fresh screen.
     */
    LlegarActivity a;
    ListView lista;

    void abrir() {
        a = Robolectric.buildActivity(LlegarActivity.class).setup().get();
        lista = a.findViewById(R.id.listView1);
    }

    /** El usuario toca el campo (Robolectric guarda aparte el foco de getCurrentFocus) y escribe. */
    void escribir(int id, String texto) {
        AutoCompleteTextView campo = a.findViewById(id);
        campo.requestFocus();
        shadowOf(a).setCurrentFocus(campo);
        campo.setText(texto);
    }

    void buscar(String origen, String destino) {
        abrir();
        escribir(R.id.autoCompleteTextView1, origen);
        escribir(R.id.autoCompleteTextView2, destino);
        a.findViewById(R.id.button1).performClick();
    }

    /** Busca con ruta directa y espera la lista, el spinner y su filtro (que se dispara al llenarse). */
    void buscarDirecta() {
        buscar(CANADAS, PLAZA);
        esperarFiltro();
    }

    void esperarFiltro() {
        // All three conditions are needed: the destination coordinates, the filled second list and
        // the toast that the spinner filter shows, so that assertions run only after the filter
        // pass has finished.
        esperar(() -> a.coor2 != null && a.listado2.size() > 0
                && "Para ver mas detalles, seleccione otra ruta".equals(ultimoToast()));
    }

    static View fila(ListView l, int n) {
        return l.getAdapter().getView(n, null, l);
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int imagen(View fila, int id) {
        return shadowOf(((ImageView) fila.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String punto(LatLng p) {
        // Concatenating doubles drops trailing zeros, so -102.2960 prints as "-102.296"; the
        // string fields coor and coor2 keep the service's four decimals.
        return p.latitude + "," + p.longitude;
    }

    @Test
    public void comoLlegarMuestraRutasDirectas() {
        abrir();
        View boton = a.findViewById(R.id.button1);
        escribir(R.id.autoCompleteTextView1, CANADAS);
        // The search button stays hidden until both fields have text.
        assertEquals(View.INVISIBLE, boton.getVisibility());
        escribir(R.id.autoCompleteTextView2, PLAZA);
        assertEquals(View.VISIBLE, boton.getVisibility());
        boton.performClick();
        esperarFiltro();
        Spinner rutas = a.findViewById(R.id.spinner3);
        // Route 3 gives two rows, one per direction (Ida and Regreso), but the spinner lists the
        // route only once.
        assertEquals(2, lista.getCount());
        View f = fila(lista, 0);
        assertEquals("Fracc: " + CANADAS + "\n Calle: Av. de las Cañadas\n Sentido: Ida | Tpo: 10m", texto(f, R.id.list_row_title));
        assertEquals(R.drawable.three, imagen(f, R.id.list_row_image));
        assertEquals(1, rutas.getCount());
        assertEquals("3", rutas.getItemAtPosition(0));
        assertEquals("21.8465,-102.3189", a.coor);
        assertEquals("21.8818,-102.2960", a.coor2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void filtroPorRutaRecargaListaYTrazos() {
        buscarDirecta();
        assertEquals(2, lista.getCount());
        assertTrue(texto(fila(lista, 1), R.id.list_row_title).endsWith("Sentido: Regreso | Tpo: 12m"));
        // listado and listado2 hold latitude and longitude as alternating strings, so eight
        // entries are four points.
        assertEquals(8, a.listado.size());
        assertEquals("[21.8465, -102.3189, 21.8590, -102.3102]", a.listado.subList(0, 4).toString());
        assertEquals(8, a.listado2.size());
        assertEquals("[21.8818, -102.2960]", a.listado2.subList(0, 2).toString());
    }

    @Test
    public void nombreConComillasLlegaATransbordarSinFoco() {
        abrir();
        ((TextView) a.findViewById(R.id.autoCompleteTextView1)).setText("Fraccionamiento \"Pirules\"");
        ((TextView) a.findViewById(R.id.autoCompleteTextView2)).setText(PLAZA);
        a.findViewById(R.id.button1).performClick();
        // peekNextStartedActivity does not consume the intent, so abierta can still read it
        // afterwards.
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        Transbordar t = Robolectric.buildActivity(Transbordar.class, abierta(a)).setup().get();
        ListView l = t.findViewById(R.id.listView1);
        esperar(() -> l.getAdapter() != null);
        assertEquals(0, l.getCount());
    }

    @Test
    public void sinRutaDirectaAbreTransbordar() {
        // No direct route joins these two places, so the search opens Transbordar and passes both
        // names as extras.
        buscar(CANADAS, "Fraccionamiento Ojocaliente");
        esperar(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = abierta(a);
        assertEquals(Transbordar.class.getName(), i.getComponent().getClassName());
        assertEquals(CANADAS, i.getStringExtra("nombre"));
        assertEquals("Fraccionamiento Ojocaliente", i.getStringExtra("nombre2"));

        Transbordar t = Robolectric.buildActivity(Transbordar.class, i).setup().get();
        ListView l = t.findViewById(R.id.listView1);
        esperar(() -> l.getAdapter() != null);
        assertEquals(CANADAS + " - Fraccionamiento Ojocaliente", ((TextView) t.findViewById(R.id.textView)).getText().toString());
        assertEquals(2, l.getCount());
        View f = fila(l, 0);
        // A row gives the first route, the transfer stop and the second route; list_row_image2
        // holds the icon of the second route, which is route 40 in the second row.
        assertEquals("Toma la ruta: 3\nBaja en: Plaza de la Patria\nToma la ruta: 7", texto(f, R.id.list_row_title));
        assertEquals(R.drawable.three, imagen(f, R.id.list_row_image));
        assertEquals(R.drawable.seven, imagen(f, R.id.list_row_image2));
        assertEquals(R.drawable.forty, imagen(fila(l, 1), R.id.list_row_image2));
    }

    @Test
    public void mapaDeLaBusquedaConMarcadoresYRutas() {
        buscarDirecta();
        // The row click and the map button must each open MapaGoogle with the same extras; abierta
        // consumes one intent per call, so the row's intent is read before the button is clicked.
        lista.performItemClick(fila(lista, 0), 0, 0);
        Intent deFila = abierta(a);
        a.findViewById(R.id.button3).performClick();
        Intent i = abierta(a);
        for (Intent x : new Intent[]{deFila, i}) {
            assertEquals(MapaGoogle.class.getName(), x.getComponent().getClassName());
            assertEquals(PLAZA, x.getStringExtra("nombre2"));
            assertEquals(8, x.getStringArrayListExtra("key").size());
        }

        MapaGoogle m = Robolectric.buildActivity(MapaGoogle.class, i).setup().get();
        // The map object exposes the camera, markers and polylines it was given, read directly
        // here: the camera centred on the origin at zoom 14, one marker each for origin and
        // destination, and two four-point lines.
        GoogleMap g = ((SupportMapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals("21.8465,-102.3189", punto(g.camara.centro));
        assertEquals(14, g.camara.zoom, 0);
        assertEquals(2, g.marcadores.size());
        assertEquals(CANADAS, g.marcadores.get(0).getTitle());
        assertEquals("21.8465,-102.3189", punto(g.marcadores.get(0).getPosition()));
        assertEquals(PLAZA, g.marcadores.get(1).getTitle());
        assertEquals("21.8818,-102.296", punto(g.marcadores.get(1).getPosition()));
        assertEquals(2, g.lineas.size());
        assertEquals(4, g.lineas.get(0).getPoints().size());
        assertEquals("21.859,-102.3102", punto(g.lineas.get(0).getPoints().get(1)));
        assertEquals(4, g.lineas.get(1).getPoints().size());
        assertEquals("21.879,-102.301", punto(g.lineas.get(1).getPoints().get(1)));
    }

    @Test
    public void ubicacionActualLlenaOrigenYAvisaSiGpsApagado() {
        abrir();
        ShadowLocationManager gps = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        View icono = a.findViewById(R.id.ubicacionActual);
        // With GPS off, the tap shows a dialog. With GPS on, the last known fix near Ojocaliente
        // fills the origin. A later simulated fix near Las Cañadas changes it again, so the screen
        // keeps receiving location updates after the first fix.
        gps.setProviderEnabled(GPS_PROVIDER, false);
        icono.performClick();
        assertTrue(ultimoDialogo().isShowing());
        assertEquals("Active el GPS para usar su ubicación actual", texto(ultimoDialogo().getWindow().getDecorView(), android.R.id.message));

        gps.setProviderEnabled(GPS_PROVIDER, true);
        Location aqui = new Location(GPS_PROVIDER);
        aqui.setLatitude(21.8790);
        aqui.setLongitude(-102.2495);
        gps.setLastKnownLocation(GPS_PROVIDER, aqui);
        icono.performClick();
        TextView origen = a.findViewById(R.id.autoCompleteTextView1);
        esperar(() -> origen.getText().toString().equals("Fraccionamiento Ojocaliente"));
        aqui.setLatitude(21.8470);
        aqui.setLongitude(-102.3180);
        gps.simulateLocation(aqui);
        esperar(() -> origen.getText().toString().equals("Fraccionamiento Las Cañadas"));
    }

    @Test
    public void menuLateralAbreCadaPantallaYAtrasCierraPrimero() {
        abrir();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // ids and pantallas are parallel arrays: menu item n must open screen n, including this
        // same screen.
        int[] ids = {R.id.nav_llegar, R.id.nav_busquedas, R.id.nav_rutas, R.id.nav_noticias,
                R.id.nav_estadisticas, R.id.nav_quejas, R.id.nav_contacto};
        Class<?>[] pantallas = {LlegarActivity.class, ListadoActivity.class, MapaActivity.class,
                ActivityNoticias.class, EstadisticasActivity.class, ActivityQueja.class, ContactoActivity.class};
        for (int n = 0; n < ids.length; n++) {
            assertTrue(menu.performIdentifierAction(ids[n], 0));
            assertEquals(pantallas[n].getName(), abierta(a).getComponent().getClassName());
        }

        DrawerLayout cajon = a.findViewById(R.id.drawerlayout);
        // The drawer opens without animation. The first back press must only close it, and the
        // loop drives the closing animation by advancing the main looper 100 ms at a time and
        // calling computeScroll. Only the second press finishes the activity.
        cajon.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        for (int k = 0; k < 10; k++) { // los cuadros de la animacion de cierre
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            cajon.computeScroll();
        }
        assertFalse(cajon.isDrawerOpen(GravityCompat.START));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sugerenciasEnAmbosCampos() {
        abrir();
        for (int id : new int[]{R.id.autoCompleteTextView1, R.id.autoCompleteTextView2}) {
            AutoCompleteTextView campo = a.findViewById(id);
            esperar(() -> campo.getAdapter() != null);
            // Each field starts with four suggestions; typing "Ojo" must filter that field's list
            // down to the single matching name.
            assertEquals(4, campo.getAdapter().getCount());
            escribir(id, "Ojo");
            esperar(() -> campo.getAdapter().getCount() == 1);
            assertEquals("Fraccionamiento Ojocaliente", campo.getAdapter().getItem(0));
        }
    }

    @Test
    public void camposVaciosYSinConexion() {
        abrir();
        View boton = a.findViewById(R.id.button1);
        escribir(R.id.autoCompleteTextView1, CANADAS);
        // A destination of two spaces counts as empty: the button stays hidden, a forced click
        // shows the warning, and the map button is never shown.
        escribir(R.id.autoCompleteTextView2, "  ");
        assertEquals(View.INVISIBLE, boton.getVisibility());
        boton.performClick();
        assertEquals("No deje campos vacíos", ultimoToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button3).getVisibility());

        // Offline with both fields valid, the search stops at the connection warning.
        sinConexion();
        escribir(R.id.autoCompleteTextView2, PLAZA);
        boton.performClick();
        assertEquals("Verifique su conexión a internet", ultimoToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button3).getVisibility());
    }
}
