/*
 * Lists the transfer options between an origin and a destination, under a banner ad and a toolbar
 * whose back arrow closes the screen. onCreate encodes both names, then a worker thread calls leer
 * to fetch the server's JSON array. Back on the UI thread the same text is parsed three times:
 * into display strings, and into the first and second route of each record. cargaListado then
 * hands all three to ListViewAdapter2 along with the route images from Funciones.
 */
package machine.systems.exploraruta;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import funciones.Funciones;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class Transbordar extends AppCompatActivity {

    String ip = "http://www.transit-app.example";
    TextView nombres;
    ListViewAdapter2 adapter;

    Funciones funciones = new Funciones(this);
    /**
     * Field initializers run when the activity object is built, before onCreate, so funciones and
     * this array exist by the time cargaListado runs.
     */
    int imagenes[] = funciones.arrayImagenesRutas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transbordar);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //cerrar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        String origen = bundle.getString("nombre");
        String destino = bundle.getString("nombre2");

        // Uri.encode escapes every character but "ñ" and "ó"; "ó" becomes "o" and "ñ" becomes
        // %F1, its Latin-1 byte.
        String nombre = Uri.encode(origen, "ñó");
        nombre = nombre.replace("ó", "o");
        nombre = nombre.replace("ñ", "%F1");
        String nombre2 = Uri.encode(destino, "ñó");
        nombre2 = nombre2.replace("ó", "o");
        nombre2 = nombre2.replace("ñ", "%F1");

        // The title shows the names as received, not the encoded forms sent to the server.
        String ambos = origen + " - " + destino;

        nombres = (TextView) findViewById(R.id.textView);
        nombres.setText(ambos);

        final String name4 = nombre;
        final String name5 = nombre2;

        // The request runs off the main thread. Parsing and list setup are posted back with
        // runOnUiThread, because views may only be touched on the UI thread.
        Thread tr = new Thread() {
            @Override
            public void run() {
                final String Resultado = leer(name4, name5);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All three parsers walk the same records in the same order, so list row i
                        // matches ruta1[i] and ruta2[i].
                        cargaListado(obtDatosJSON(Resultado), obtRutJSON(Resultado), obtRutJSON2(Resultado));

                    }
                });
            }
        };
        tr.start();
    }

    public void cargaListado(ArrayList<String> datos, String[] ruta1, String[] ruta2) {

        ListView lista = (ListView) findViewById(R.id.listView1);

        adapter = new ListViewAdapter2(this, datos, ruta1, ruta2, imagenes);
        lista.setAdapter(adapter);
        StringBuilder builder = new StringBuilder();
        for (String i : ruta2){
            builder.append(i+" ");
        }
    }

    public String leer(String F1, String F2) {
        // F1 and F2 arrive already encoded by onCreate and are joined as they are. For origin
        // "Centro" and destination "Norte", the query is ?fracc=Centro&fracc2=Norte.
        String parametros = "?fracc=" + F1 + "&fracc2=" + F2;
        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet(ip+"/android/transborda.php" + parametros);
        // On any network failure the result stays null. The parsers then throw inside their own
        // try blocks and return an empty list or an all-null array; obtDatosJSON also shows a toast.
        String resultado = null;
        try {
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");

        } catch (Exception e) {
        } finally {
            // Runs whether the request succeeded or failed, and releases the client's connections.
            cliente.getConnectionManager().shutdown();
        }
        return resultado;

    }

    public ArrayList<String> obtDatosJSON(String response) {

        ArrayList<String> listado = new ArrayList<>();
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {

                // Each record must have "Ruta", "F2" and "Ruta2". A missing key throws; the catch
                // shows the toast, and only the records already added stay in the list. A record
                // with Ruta 5, F2 Centro and Ruta2 12 shows as "Toma la ruta: 5", "Baja en:
                // Centro" and "Toma la ruta: 12" on three lines.
                String registro = "Toma la ruta: " + json.getJSONObject(i).getString("Ruta")
                        + "\n" + "Baja en: " + json.getJSONObject(i).getString("F2")
                        + "\n" + "Toma la ruta: " + json.getJSONObject(i).getString("Ruta2");
                listado.add(registro);

            }

        } catch (Exception e) {
            // Una respuesta que falta o no se puede leer se avisa; la lista no se da por completa
            funciones.toastMsg("No se pudieron obtener los transbordos");
        }

        return listado;
    }

    public String[] obtRutJSON(String response) {
        // 80 slots when the response cannot be read; otherwise one per record.
        String[] lista = new String[80];
        try {
            JSONArray json = new JSONArray(response);
            // Once parsing succeeds, the array is resized to the record count. If a later record
            // lacks "Ruta", the slots from that record on stay null.
            lista = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                String registro = json.getJSONObject(i).getString("Ruta");
                lista[i] = registro;
            }
        } catch (Exception e) {
        }
        return lista;
    }

    public String[] obtRutJSON2(String response) {
        // Sized as in obtRutJSON, here for the "Ruta2" field.
        String[] lista = new String[80];
        try {
            JSONArray json = new JSONArray(response);
            // As in obtRutJSON, a record without "Ruta2" leaves its own slot and every later one
            // null.
            lista = new String[json.length()];
            for (int i = 0; i < json.length(); i++) {
                String registro = json.getJSONObject(i).getString("Ruta2");
                lista[i] = registro;
            }
        } catch (Exception e) {
        }
        return lista;
    }
}
