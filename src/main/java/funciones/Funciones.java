/*
 * Holds helpers shared by the newer screens, all tied to the one Activity given to the
 * constructor. That activity supplies the context for intents, toasts, dialogs, system services
 * and runOnUiThread. Besides fixed resource arrays for route images and the drawer, it maps
 * NavigationView ids to screens, checks the network, validates the contact form and shows the GPS
 * dialog. descargarTop fetches a ranked list on a background thread and hands the adapter back to
 * the main thread.
 */
package funciones;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import machine.systems.exploraruta.ActivityNoticias;
import machine.systems.exploraruta.ActivityQueja;
import machine.systems.exploraruta.ContactoActivity;
import machine.systems.exploraruta.EstadisticasActivity;
import machine.systems.exploraruta.ListViewAdapterEstadisticas;
import machine.systems.exploraruta.ListadoActivity;
import machine.systems.exploraruta.LlegarActivity;
import machine.systems.exploraruta.MapaActivity;
import machine.systems.exploraruta.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Funciones generales que comparten las pantallas nuevas. Se construye en los inicializadores de
 * campo, antes de onCreate, por eso el constructor solo guarda la actividad.
 */
public class Funciones {

    /**
     * Base URL; descargarTop adds "/android/top.php?categoria=" and the category to it.
     */
    String ip = "http://www.servidor.example";
    /**
     * Used for every context-dependent call below, so each method acts on the screen that built
     * this object.
     */
    Activity actividad;

    public Funciones(Activity actividad) {
        this.actividad = actividad;
    }

    /**
     * Imagenes de las rutas; el indice es el numero de ruta menos uno.
     */
    public int[] arrayImagenesRutas() {
        // Holds fifty drawables, where route n sits at index n - 1. For example, route 7 is index
        // 6, which is R.drawable.seven. descargarTop passes this array to the statistics adapter.
        return new int[]{R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
                R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine, R.drawable.ten, R.drawable.eleven,
                R.drawable.twelve, R.drawable.thirten, R.drawable.fourten, R.drawable.fiften, R.drawable.sixten,
                R.drawable.seventen, R.drawable.eightten, R.drawable.nineten, R.drawable.twenty, R.drawable.twentyone,
                R.drawable.twentytwo, R.drawable.twentythree, R.drawable.twentyfour, R.drawable.twentyfive, R.drawable.twentysix,
                R.drawable.twentyseven, R.drawable.twentyeight, R.drawable.twentynine, R.drawable.thirty, R.drawable.thirtyone,
                R.drawable.thirtytwo, R.drawable.thirtythree, R.drawable.thirtyfour, R.drawable.thirtyfive, R.drawable.thirtysix,
                R.drawable.thirtyseven, R.drawable.thirtyeight, R.drawable.thirtynine, R.drawable.forty, R.drawable.fortyone,
                R.drawable.fortytwo, R.drawable.fortythree, R.drawable.fortyfour, R.drawable.fortyfive, R.drawable.fortysix,
                R.drawable.fortyseven, R.drawable.fortyeight, R.drawable.fortynine, R.drawable.fifty};
    }

    //Iconos y textos del drawer, en el orden del menu del NavigationView
    public Integer[] arrayImagenesDrawer() {
        // Holds seven icons whose positions line up one to one with the seven labels of
        // arrayTextoDrawer.
        return new Integer[]{R.drawable.ic_llegar, R.drawable.ic_busquedas, R.drawable.ic_rutas,
                R.drawable.ic_noticias, R.drawable.ic_estadisticas, R.drawable.ic_quejas, R.drawable.ic_contacto};
    }

    public String[] arrayTextoDrawer() {
        return new String[]{"Cómo llegar", "Búsquedas", "Rutas", "Noticias", "Estadísticas", "Quejas", "Contacto"};
    }

    /**
     * Abre la pantalla del elemento elegido en el NavigationView.
     */
    public void switchDrawer(int id) {
        // Stays null for any id not listed below, so an unknown menu item starts no activity.
        Class<?> pantalla = null;
        if (id == R.id.nav_llegar) {
            pantalla = LlegarActivity.class;
        } else if (id == R.id.nav_busquedas) {
            pantalla = ListadoActivity.class;
        } else if (id == R.id.nav_rutas) {
            pantalla = MapaActivity.class;
        } else if (id == R.id.nav_noticias) {
            pantalla = ActivityNoticias.class;
        } else if (id == R.id.nav_estadisticas) {
            pantalla = EstadisticasActivity.class;
        } else if (id == R.id.nav_quejas) {
            pantalla = ActivityQueja.class;
        } else if (id == R.id.nav_contacto) {
            pantalla = ContactoActivity.class;
        }
        if (pantalla != null) {
            actividad.startActivity(new Intent(actividad, pantalla));
        }
    }

    public boolean verificarConexion() {
        ConnectivityManager cm = (ConnectivityManager) actividad.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // makes that case count as offline instead of throwing.
        NetworkInfo red = cm.getActiveNetworkInfo();
        return red != null && red.isConnected();
    }

    public void toastMsg(String mensaje) {
        Toast.makeText(actividad, mensaje, Toast.LENGTH_SHORT).show();
    }

    public boolean estaVacio(String texto) {
        // The text is trimmed first, so text made only of whitespace counts as empty. A null
        // argument throws NullPointerException.
        return texto.trim().isEmpty();
    }

    // Los campos llegan con los espacios cambiados por %20
    public boolean validaFormContacto(String nombre, String correo, String asunto, String mensaje) {
        // Each field gets %20 turned back into spaces before the emptiness check, so "%20%20"
        // becomes "  " and counts as empty. The && chain stops at the first empty field.
        return !estaVacio(nombre.replace("%20", " ")) && !estaVacio(correo.replace("%20", " "))
                && !estaVacio(asunto.replace("%20", " ")) && !estaVacio(mensaje.replace("%20", " "));
    }

    public void alertaGPSDesactivado() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(actividad);
        alertBuilder.setTitle("GPS desactivado");
        alertBuilder.setMessage("Active el GPS para usar su ubicación actual");
        alertBuilder.setPositiveButton("Activar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings. The negative button has a null listener, so
                // it only closes the dialog.
                actividad.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertBuilder.setNegativeButton("Cancelar", null);
        alertBuilder.show();
    }

    /**
     * Descarga la lista de la categoria ("1" lugares, "2" fraccionamientos, "3" rutas) en un hilo
     * y la coloca en la lista en el hilo principal.
     */
    public void descargarTop(final String categoria, final ListView lista) {
        Thread tr = new Thread() {
            @Override
            public void run() {
                // Both results start empty, so if the request fails early the adapter still gets
                // an empty list and a zero-length array, never null.
                final ArrayList<String> titulos = new ArrayList<String>();
                String[] rutas = new String[0];
                try {
                    HttpClient cliente = new DefaultHttpClient();
                    HttpContext contexto = new BasicHttpContext();
                    HttpGet httpget = new HttpGet(ip + "/android/top.php?categoria=" + categoria);
                    HttpResponse response = cliente.execute(httpget, contexto);
                    JSONArray json = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
                    // rutas is sized from the JSON length, and each pass writes the same index
                    // into titulos and rutas, so title i goes with route i.
                    rutas = new String[json.length()];
                    for (int i = 0; i < json.length(); i++) {
                        titulos.add(json.getJSONObject(i).getString("Titulo"));
                        rutas[i] = json.getJSONObject(i).getString("Ruta");
                    }
                } catch (Exception e) {
                }
                // rutas is reassigned above, so it can't be captured by the Runnable; this final
                // copy can.
                final String[] rutasTop = rutas;
                // Views may only be touched on the main thread, so the adapter is set through
                // runOnUiThread.
                actividad.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lista.setAdapter(new ListViewAdapterEstadisticas(actividad, titulos, rutasTop, arrayImagenesRutas()));
                    }
                });
            }
        };
        // The method returns right after starting the thread; the list fills in later, even if the
        // request failed.
        tr.start();
    }
}
