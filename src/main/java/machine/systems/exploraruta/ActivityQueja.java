/*
 * Collects a complaint (date, time, place, unit, route, text and the sender's email) and posts it
 * to a web service. onCreate binds the form views and the send button, then sets up the toolbar
 * and navigation drawer. enviarQueja turns the form into POST parameters and shows a progress
 * dialog while the request runs. A reply of "1" or "2" each opens its own alert, and a failed
 * request shows a toast. Without a connection nothing is sent and only a toast appears.
 */
package machine.systems.exploraruta;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import funciones.Funciones;

public class ActivityQueja extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Read as plain text by enviarQueja; none are checked, so empty fields are sent as empty
     * strings.
     */
    EditText etLugar,
            etUnidad,
            etRuta,
            etReporte,
            etCorreo;
    DatePicker dpFecha;
    TimePicker tpHora;
    Button enviarQueja;
    /**
     * Shared between enviarQueja and its callbacks, which close whatever dialog the field holds.
     */
    ProgressDialog progressDialog;
    Funciones f;

    /**
     * Endpoint that receives the complaint form as POST parameters.
     */
    String url = "http://servicio.example/android/correo.php";




    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queja);

        dpFecha = (DatePicker) findViewById(R.id.fechaQueja);
        tpHora = (TimePicker) findViewById(R.id.horaQueja);
        etLugar = (EditText) findViewById(R.id.etDondeOcurrio);
        etUnidad = (EditText) findViewById(R.id.etNumeroCamion);
        etRuta = (EditText) findViewById(R.id.rutaQueja);
        etReporte = (EditText) findViewById(R.id.etQueja);
        etCorreo = (EditText) findViewById(R.id.etCorreo);
        enviarQueja = (Button) findViewById(R.id.enviarQueja);
        // f must exist before the button can be pressed, since enviarQueja calls
        // f.verificarConexion() first.
        f = new Funciones(ActivityQueja.this);

        // Each tap sends a new request; the form is not cleared after sending, so a second tap
        // posts the same complaint again.
        enviarQueja.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                enviarQueja();
            }
        });



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open, R.string.close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Gathers the form, posts it and reports the outcome. It relies on onCreate having bound every
     * view and f.
     */
    public void enviarQueja ()
    {
        // verificar si el dispositivo se encuentra conectado a internet
        if (f.verificarConexion())
        {
            // obtener todos los campos en textos para ser enviados al web service
            int dia = dpFecha.getDayOfMonth();
            // getMonth is zero-based, so adding 1 gives the calendar month: day 5 with month index
            // 2 becomes "5/3/" followed by the year.
            int mes = dpFecha.getMonth() + 1;
            int anio = dpFecha.getYear();
            String fecha = dia + "/" + mes + "/" + anio;
            // getCurrentHour gives the 24-hour value and neither part is zero-padded, so 14:05 is
            // sent as "14:5".
            String hora = tpHora.getCurrentHour() + ":" + tpHora.getCurrentMinute();
            String lugar = etLugar.getText().toString();
            String unidad = etUnidad.getText().toString() ;
            String ruta = etRuta.getText().toString();
            String reporte = etReporte.getText().toString();
            String correo = etCorreo.getText().toString();

            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("fecha", fecha);
            params.put("hora", hora);
            params.put("lugar", lugar);
            params.put("unidad", unidad);
            params.put("ruta", ruta);
            params.put("reporte", reporte);
            params.put("correo", correo);

            // The dialog opens only after all parameters are built, and both callbacks close it.
            progressDialog = ProgressDialog.show(ActivityQueja.this, "Enviando", "Espere...", true);

            client.post(url, params, new TextHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                {
                    // String.valueOf turns a missing message into the text "null", because Log
                    // rejects a null message.
                    Log.v("RESPONSE ERROR: ", String.valueOf(throwable.getMessage()));
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    // The same toast is shown for every failure, whatever the status code.
                    f.toastMsg("El servidor no responde");

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString)
                {
                    Log.v("RESPONSE SUCCESS: ", responseString);
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    // Colons become spaces before the comparison, and the reply must then equal
                    // "1" or "2" exactly.
                    String r = responseString.replace(":", " ");

                    // Any other reply, including one with surrounding whitespace, only closes the
                    // dialog and shows nothing else.
                    switch (r)
                    {
                        // A reply of "1" opens the sent confirmation.
                        case "1":
                            // El Correo fue enviado de manera exitosa
                            AlertDialog.Builder alertBuilder =
                                    new AlertDialog.Builder(ActivityQueja.this);
                            alertBuilder.setTitle("Enviado");
                            alertBuilder
                                    .setMessage("Su reporte ha sido enviado, gracias por colaborar en la mejora del servicio");
                            alertBuilder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            });
                            alertBuilder.show();
                            break;
                        // A reply of "2" opens the send error alert.
                        case "2":
                            AlertDialog.Builder alertBuilder2 =
                                    new AlertDialog.Builder(ActivityQueja.this);
                            alertBuilder2.setTitle("Error al enviar");
                            alertBuilder2
                                    .setMessage("Ha ocurrido un error reintente más tarde");
                            alertBuilder2.setNegativeButton("Aceptar", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            });
                            alertBuilder2.show();
                            break;

                    }
                }
            });
        }
        else
        {
            // Offline, the form is kept as it is and only a toast is shown.
            f.toastMsg("Revise su conexión a internet");
        }
    }


    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; only a press with the drawer already closed leaves the
        // activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // The chosen item's id goes to f.switchDrawer, then the drawer is closed; returning true
        // marks the item as selected.
        int id = item.getItemId();
        f.switchDrawer(id);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
