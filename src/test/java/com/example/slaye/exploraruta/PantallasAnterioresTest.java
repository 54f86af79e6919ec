/*
 * Checks the rest of the older app: the home drawer opening each screen, Rutas showing a route
 * image and its map, Contacto sending its form and opening the site, and Version Web loading its
 * page. boton and botones find buttons by walking the visible view tree.
 */
package com.example.slaye.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.shownToastCount;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import machine.systems.exploraruta.PruebaBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import servicio.ServicioWeb;

/** Inicio, Rutas, Contacto y Version Web de las pantallas anteriores. */
public class PantallasAnterioresTest extends PruebaBase {

    @Test
    public void inicioAbreCadaPantalla() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = a.findViewById(R.id.drawerlist);
        List<Class<?>> pantallas = List.of(LlegarActivity.class, ListadoActivity.class, MapaActivity.class,
                ContactoActivity.class, SitioActivity.class);
        // Positions 1 to 5 map in order to the five screens in pantallas. The tapped position is
        // also passed as the id.
        for (int n = 1; n <= 5; n++) {
            menu.performItemClick(null, n, n);
            assertEquals(pantallas.get(n - 1).getName(), abierta(a).getComponent().getClassName());
        }
        // ContactoActivity has its own drawerlist, and its position 0 leads back to MainActivity.
        Activity contacto = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        ((ListView) contacto.findViewById(R.id.drawerlist)).performItemClick(null, 0, 0);
        assertEquals(MainActivity.class.getName(), abierta(contacto).getComponent().getClassName());
    }

    @Test
    public void rutasMuestraImagenYMapa() {
        MapaActivity a = Robolectric.buildActivity(MapaActivity.class).setup().get();
        Spinner rutas = a.findViewById(R.id.spinner1);
        // Al abrir queda elegida la ruta 1 (sin trazos en el servicio)
        esperar(() -> "Ruta 1".equals(ultimoToast()) && "[]".equals(a.linea));
        // linea is cleared so the wait below can tell when route 3 has loaded.
        a.linea = null;
        // Position 2 is the third route, which gives the "Ruta 3" toast and the tres drawable.
        rutas.setSelection(2);
        esperar(() -> "Ruta 3".equals(ultimoToast()) && a.linea != null);
        assertEquals(R.drawable.tres, shadowOf(((ImageButton) a.findViewById(R.id.ImageButton1)).getDrawable()).getCreatedFromResId());

        boton(a, "Ver mapa").performClick();
        Intent i = abierta(a);
        assertEquals(RutasActivity.class.getName(), i.getComponent().getClassName());
        GoogleMap mapa = BusquedasAnterioresTest.mapa(Robolectric.buildActivity(RutasActivity.class, i).setup().get(), R.id.map2);
        // The route map has two lines, starting at 21.8465 and 21.8818; the second has four
        // points.
        assertEquals(2, mapa.lineas.size());
        assertEquals(21.8465, mapa.lineas.get(0).getPoints().get(0).latitude, 0);
        assertEquals(21.8818, mapa.lineas.get(1).getPoints().get(0).latitude, 0);
        assertEquals(4, mapa.lineas.get(1).getPoints().size());
    }

    @Test
    public void contactoEnviaMensajeYAbreSitio() {
        Activity a = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        // The message includes accents, a newline and an ampersand, so the stored fields must come
        // back exactly as typed.
        String[] escrito = {"Ana María Ruiz", "ana.ruiz@correo.example", "Ruta 3 sin parar", "La unidad 125 no se detuvo\nen la parada & siguio"};
        int[] campos = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int n = 0; n < 4; n++) {
            ((EditText) a.findViewById(campos[n])).setText(escrito[n]);
        }
        // The count is taken first, so the check does not depend on messages from earlier tests.
        int antes = ServicioWeb.MENSAJES.size();
        // Se pulsa cada boton que muestra la pantalla: Enviar y Sitio web
        List<Button> botones = botones(a.getWindow().getDecorView(), new ArrayList<>());
        // Exactly two visible buttons are expected: Enviar and Sitio web.
        assertEquals(2, botones.size());
        for (Button b : botones) {
            b.performClick();
        }
        esperar(() -> "Su mensaje ha sido enviado correctamente".equals(ultimoToast()));
        assertEquals(antes + 1, ServicioWeb.MENSAJES.size());
        // The stored map must hold the four typed values under nombre, correo, asunto and mensaje.
        assertEquals(Map.of("nombre", escrito[0], "correo", escrito[1], "asunto", escrito[2], "mensaje", escrito[3]),
                ServicioWeb.MENSAJES.get(antes));
        // The Sitio web click started SitioActivity.
        assertEquals(SitioActivity.class.getName(), abierta(a).getComponent().getClassName());
    }

    @Test
    public void contactoSinServidorNoDiceEnviado() {
        Activity a = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        int[] campos = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int n = 0; n < 4; n++) {
            ((EditText) a.findViewById(campos[n])).setText("Hola");
        }
        // The click and the wait both run inside sinServidor.
        sinServidor(() -> {
            boton(a, "Enviar").performClick();
            // The wait is for a second toast; the last one shown must be the error, not the
            // success text.
            esperar(() -> shownToastCount() == 2);
        });
        assertEquals("Se produjo un error al enviar el mensaje", ultimoToast());
    }

    @Test
    public void versionWebCargaSuPagina() {
        Activity a = Robolectric.buildActivity(SitioActivity.class).setup().get();
        // The URL is read from the WebView with id webView1.
        assertEquals("http://www.transitomapa.example/index.php", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /** El boton con ese texto. */
    static View boton(Activity a, String texto) {
        // Returns the first visible button whose text equals texto, or null if none does.
        for (Button b : botones(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (texto.contentEquals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** Los botones que muestra la pantalla. */
    static List<Button> botones(View v, List<Button> encontrados) {
        // isShown also requires every ancestor to be visible, so buttons inside hidden containers
        // are skipped.
        if (v instanceof Button && v.isShown()) {
            encontrados.add((Button) v);
        }
        // Walks depth-first. The instanceof check in the loop condition ends the loop at once for
        // views that are not groups.
        for (int n = 0; v instanceof ViewGroup && n < ((ViewGroup) v).getChildCount(); n++) {
            botones(((ViewGroup) v).getChildAt(n), encontrados);
        }
        return encontrados;
    }
}
