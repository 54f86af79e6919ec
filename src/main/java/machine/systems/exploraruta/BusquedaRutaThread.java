/*
 * Runs on a background thread: it reads the search text and the selected route from the activity's
 * views, rewrites the name for a query string, and fetches the filtro2 data through leer4. It then
 * posts back to the main thread, where the list is rebuilt from the parsed rows and two toasts are
 * shown.
 */
package machine.systems.exploraruta;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Toast;

class BusquedaRutaThread extends Thread{

    final UbicacionClickListener listener;

    BusquedaRutaThread(UbicacionClickListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.autocom = (AutoCompleteTextView)listener.activity.findViewById(R.id.nav_view);
        final String name = listener.activity.autocom.getText().toString().trim();
        // Only three rewrites are applied, so any other character reaches the URL unchanged:
        // "Peñón Azul" becomes "Peñón%20Azul", then "Peñon%20Azul", then "Pe%F1on%20Azul".
        final String name2 = name.replace(" ", "%20");
        final String name3 = name2.replace("ó", "o");
        final String name4 = name3.replace("ñ", "%F1");

        Spinner listado3 = (Spinner) listener.activity.findViewById(R.id.tabs);
        final String ruta = listado3.getSelectedItem().toString();

        final String fraccs = name + " -Ruta "+ ruta;

        // leer4 blocks on the network, so it is called here off the main thread; it yields null if
        // the request throws, and the parsers then return empty results.
        final String Resultado = listener.activity.leer4(name4,ruta);
        listener.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listener.activity.cargaListado4(listener.activity.obtDatosJSON4(Resultado), listener.activity.obtRutJSON4(Resultado));
                Toast.makeText(listener.activity, fraccs, Toast.LENGTH_LONG).show();
                Toast.makeText(listener.activity, "Para ver mas detalles, seleccione otra ruta", Toast.LENGTH_LONG).show();

            }
        });
    }
}
