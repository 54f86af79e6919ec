/*
 * Shows a contact screen with a banner ad, a navigation drawer and handlers that open other
 * screens or send a contact message. Enviar reads four text fields, checks the connection and the
 * fields through f, then starts a background thread that calls leer. leer sends the fields as
 * query parameters of an HTTP GET and returns the response body. On any exception it returns null
 * after queueing an error toast. Only a non-null result leads to the success toasts, which are
 * posted back to the main thread.
 */
package machine.systems.exploraruta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.slaye.exploraruta.SitioActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import funciones.Funciones;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ContactoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

	  private String[] menu;

		   private DrawerLayout drawerlayout;
		    private ListView listview;

	/**
	 * Message that leer shows when the request throws.
	 */
	String error = "Se produjo un error al enviar el mensaje";
	CustomListAdapter adapter;
	private ActionBarDrawerToggle drawerListener;
	//creamos nuestro objeto para las funciones generales
	Funciones f = new Funciones(this);
	//obtenemos los array generales para los drawers
	//desde Funciones.java, que son usados por muchas activity
	Integer[] imagenesDrawer = f.arrayImagenesDrawer();
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so f and both
	 * drawer arrays are built from this activity before its layout exists.
	 */
	String[] textoDrawer = f.arrayTextoDrawer();



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacto);

		// load banner ad, en la parte de abajo
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// A default request with no extra options; the ad loads into the view asynchronously.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
		// Written out in full because the imported ActionBarDrawerToggle name refers to the v4
		// class, which is used only for the drawerListener field.
		android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.open, R.string.close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
	}

	/**
	 * Takes a View so it can serve as a layout click handler; it opens SitioActivity without
	 * checking the connection.
	 */
	public void sitio(View view)
    {
        startActivity(new Intent(this, SitioActivity.class));
    }

	@Override
	public void onBackPressed()
	{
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

		int id = item.getItemId();
		f.switchDrawer(id);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawerlayout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Opens FacebookActivity only when f.verificarConexion() passes, and otherwise shows a toast.
	 */
	public void facebook(View view)
	{

		// verificar si el dispositivo se encuentra conectado a la red
		if(f.verificarConexion()) {
			startActivity(new Intent(this, FacebookActivity.class));
		} else {
			f.toastMsg("Verifique su conexión a internet");
		}

	}


	/**
	 * Sends the contact form. The %20 copies are used only for validation; leer receives the raw
	 * text and encodes it itself.
	 */
	public void Enviar(View V)
	{

		// esta activity cuenta con la parte de mandar el correo de contacto, no confundir
		// con la de quejas
		final EditText nombre = (EditText)findViewById(R.id.editText1);
		final EditText correo = (EditText)findViewById(R.id.editText2);
		final EditText asunto = (EditText)findViewById(R.id.editText3);
		EditText mensaje = (EditText)findViewById(R.id.editText4);
		final String name = nombre.getText().toString();
		final String namew = name.replace(" ", "%20");
		final String mail = correo.getText().toString();
		final String mailw = mail.replace(" ", "%20");
		final String body = asunto.getText().toString();
		final String bodyw = body.replace(" ", "%20");
		final String msg = mensaje.getText().toString();
		final String msgw = msg.replace(" ", "%20");

		// The connection is checked before the fields, so an offline user sees only the connection
		// message.
		if(!f.verificarConexion()) {
			f.toastMsg("Verifique su conexión a internet");
		} else if (!f.validaFormContacto(namew, mailw, bodyw, msgw)) {
			Toast.makeText(this, "No deje campos vacíos", Toast.LENGTH_SHORT).show();
		} else {
				// The request runs on a new thread because the HTTP call blocks; the toasts are
				// posted back with runOnUiThread.
				Thread nt = new Thread()
				{
					public void run()
					{
						// leer devuelve null cuando falla, y entonces ya mostro el mensaje de error.
						if (leer(name,mail,body,msg) != null)
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								// Both toasts are queued one after the other, and both appear only
								// after leer has already returned a body.
								Toast.makeText(ContactoActivity.this, "Enviando...", Toast.LENGTH_LONG).show();
								Toast.makeText(ContactoActivity.this, "Su mensaje ha sido enviado correctamente", Toast.LENGTH_LONG).show();


							}});
					}};nt.start();

			}


	}


	/**
	 * Blocking call that must run off the main thread. It returns the response body decoded as
	 * UTF-8, or null on any exception.
	 */
	public String leer(String nombre, String correo, String asunto, String mensaje)
	{
		// Uri.encode escapes each value, so "Hola mundo" is sent as Hola%20mundo, and an & or =
		// inside a field cannot split the query.
		String parametros= "nombre=" + Uri.encode(nombre) + "&correo=" + Uri.encode(correo) + "&asunto="+ Uri.encode(asunto) + "&mensaje=" + Uri.encode(mensaje);
		String resultado = null;

		// A new client is made for every call, and its connections are shut down in finally
		// whether or not the request succeeded.
		HttpClient cliente = new DefaultHttpClient();
		HttpContext contexto = new BasicHttpContext();
		HttpGet httpget = new HttpGet("http://www.servicio.example/android/mail.php?"+parametros);

		try
		{
			// The status code is not checked: a body returned with an error status still counts as
			// a result.
			HttpResponse response = cliente.execute(httpget, contexto);
			resultado = EntityUtils.toString(response.getEntity(), "UTF-8");
		} 

		catch (Exception e)
		{
			// leer corre en un hilo secundario; el Toast va en el hilo principal
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(ContactoActivity.this, error, Toast.LENGTH_LONG).show();
				}
			});
		}
		finally
		{
			cliente.getConnectionManager().shutdown();
		}

		return resultado;
	}


}
