/*
 * Runs a contact form with a navigation drawer. Enviar reads the four form fields on a new thread,
 * URL-encodes them and passes them to leer. leer sends them as a GET query to the site's mail
 * script and returns the response body, or null on failure, and the outcome is shown as toasts
 * back on the UI thread. Tapping a drawer entry starts the activity whose label matches, and sitio
 * opens SitioActivity.
 */
package com.example.slaye.exploraruta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ContactoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerlayout;
    private ListView listview;
    /**
     * These drawer labels come from R.array.menu. onItemClick maps a tapped position back to its
     * label, so the labels must equal the strings tested there.
     */
    private String menu[];
    private ActionBarDrawerToggle drawerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto_anterior);


        drawerlayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        listview = (ListView)findViewById(R.id.drawerlist);
        menu = getResources().getStringArray(R.array.menu);


        listview.setAdapter(new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_1,
                menu));

        listview.setOnItemClickListener(this);

        drawerListener = new ActionBarDrawerToggle(this,drawerlayout,
        R.drawable.menu,
        R.string.open,
        R.string.close);


        // Registering the toggle lets it follow the drawer's open and close events.
        drawerlayout.setDrawerListener(drawerListener);

    }

    /**
     * It takes a View so it can serve as a layout onClick handler; the view itself is not used.
     */
    public void sitio(View view){
        Intent i = new Intent(this, SitioActivity.class);
        startActivity(i);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contacto, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void Enviar (View view){
        // Android forbids network calls on the main thread, so the request runs on a plain Thread
        // and only the toasts are posted back.
        Thread nt = new Thread(){


            @Override
            public void run() {
                final EditText nombre = (EditText)findViewById(R.id.editText1);
                final EditText correo = (EditText)findViewById(R.id.editText2);
                final EditText asunto = (EditText)findViewById(R.id.editText3);
                final EditText mensaje = (EditText)findViewById(R.id.editText4);
                String name = nombre.getText().toString();
                // Each value is escaped whole (spaces as %20), so a line break, & or = in a field
                // cannot break the URL or the query string.
                String name2 = Uri.encode(name);
                String mail = correo.getText().toString();
                String mail2 = Uri.encode(mail);
                String body = asunto.getText().toString();
                String body2 = Uri.encode(body);
                String msg = mensaje.getText().toString();
                String msg2 = Uri.encode(msg);
                // leer returns null when the request failed; the second toast then shows the
                // error instead of the success text.
                final String resultado = leer(name2,mail2,body2,msg2);

                ContactoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContactoActivity.this, "Enviando...", Toast.LENGTH_LONG).show();
                        // Two long toasts are queued, so the success or error text shows after
                        // "Enviando...".
                        Toast.makeText(ContactoActivity.this, resultado != null ? "Su mensaje ha sido enviado correctamente" : "Se produjo un error al enviar el mensaje", Toast.LENGTH_LONG).show();
                    }
                });
            }

        };nt.start();
    }

    public String leer(String nombre,String correo,String asunto,String mensaje){
        // The values arrive already encoded by Enviar, and joining them with & and = here works
        // only because that encoding escaped those characters. For example, the name "Ana Ruiz"
        // arrives as Ana%20Ruiz, giving nombre=Ana%20Ruiz&correo=...
        String parametros ="nombre=" +nombre+"&"+"correo=" +correo+"&"+"asunto=" +asunto+"&"+"mensaje="+mensaje;

        HttpClient cliente = new DefaultHttpClient();
        HttpContext contexto = new BasicHttpContext();
        HttpGet httpget = new HttpGet("http://www.rutas-sitio.example/android/mail.php?" + parametros);
        // The result stays null if execute or reading the body throws, since every exception is
        // swallowed. The status code is never checked, so any response whose body can be read
        // counts as success.
        String resultado = null;
        try{
            HttpResponse response = cliente.execute(httpget, contexto);
            resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
        }catch (Exception e){
        }
        return resultado;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each label is tested separately. A label matching none of the tests starts nothing, and
        // "Contacto" starts a new copy of this same activity.
        String name = menu [position];

        if (name.equals("Inicio")) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }

        if (name.equals("Como Llegar")) {
            Intent cll = new Intent(this, LlegarActivity.class);
            startActivity(cll);
        }
        if (name.equals("Busquedas")) {
            Intent i = new Intent(this, ListadoActivity.class);
            startActivity(i);
        }
        if (name.equals("Rutas")) {
            Intent r = new Intent(this, MapaActivity.class);
            startActivity(r);
        }

        if(name.equals("Contacto")){
            Intent t = new Intent (this, ContactoActivity.class);
            startActivity(t);
        }

        if(name.equals("Version Web")){
            Intent w = new Intent(this, SitioActivity.class);
            startActivity(w);
        }

    }

}
