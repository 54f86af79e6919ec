package machine.systems.exploraruta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rutas (MapaActivity): numero de ruta, su imagen y sus dos trazos en el mapa de RutasActivity. */
public class RutasTest extends PruebaBase {

    static String puntos(PolylineOptions l) {
        StringBuilder s = new StringBuilder();
        for (LatLng p : l.getPoints()) {
            s.append(p.latitude).append(',').append(p.longitude).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void rutaMuestraImagenYTrazosEnElMapa() {
        MapaActivity a = Robolectric.buildActivity(MapaActivity.class).setup().get();
        Spinner rutas = a.findViewById(R.id.spinner1);
        ImageButton imagen = a.findViewById(R.id.ImageButton1);
        esperar(() -> rutas.getAdapter() != null && a.linea != null);
        assertEquals("7", rutas.getItemAtPosition(6));
        rutas.setSelection(6);
        esperar(() -> "Ruta 7".equals(ultimoToast()) && a.listado2.size() == 8);
        assertEquals(R.drawable.siete, shadowOf(imagen.getDrawable()).getCreatedFromResId());
        ((ViewGroup) imagen.getParent()).getChildAt(2).performClick();
        Intent i = abierta(a);
        assertEquals(RutasActivity.class.getName(), i.getComponent().getClassName());
        RutasActivity r = Robolectric.buildActivity(RutasActivity.class, i).setup().get();
        GoogleMap m = ((SupportMapFragment) r.getSupportFragmentManager().findFragmentById(R.id.map2)).getMap();
        assertEquals(2, m.lineas.size());
        assertEquals("21.8793,-102.2489 21.884,-102.265 21.8868,-102.2794 21.8818,-102.296", puntos(m.lineas.get(0)));
        assertEquals("21.8818,-102.296 21.883,-102.28 21.881,-102.264 21.8793,-102.2489", puntos(m.lineas.get(1)));
    }

    @Test
    public void respuestaTardiaDeOtraRutaSeDescarta() {
        MapaActivity a = Robolectric.buildActivity(MapaActivity.class).setup().get();
        Spinner rutas = a.findViewById(R.id.spinner1);
        esperar(() -> rutas.getAdapter() != null && a.linea != null);
        rutas.setSelection(6);
        esperar(() -> a.listado.size() == 8);
        // La respuesta de la ruta 3, elegida antes que la 7, llega despues
        assertEquals("3", rutas.getItemAtPosition(2));
        rutas.getOnItemSelectedListener().onItemSelected(rutas, null, 2, 2);
        esperarHilos(MapaActivity.class);
        assertEquals("21.8793", a.listado.get(0));
        assertEquals("21.8818", a.listado2.get(0));
    }
}
