/*
 * Tests the news list and news detail screens against the web service. The list is downloaded into
 * a RecyclerView and stored through DBHelper, and the sync button fetches a deleted row again.
 * Other tests cover an empty JSON reply from a local HttpServer and the offline dialog. The detail
 * screen loads an image and opens it in a viewer through a file on external storage. Images load
 * in the background, so they are recognised by bitmap width.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import SQLITE.DBHelper;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Noticias (lista, sincronizar, sin conexion) y el detalle de una noticia. */
public class NoticiasTest extends PruebaBase {

    /**
     * Gives 0 until a BitmapDrawable is set, so callers can poll until the expected width appears.
     */
    static int anchoImagen(View v) {
        ImageView i = v.findViewById(R.id.imgNoticia);
        return i.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) i.getDrawable()).getBitmap().getWidth() : 0;
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void noticiasSeDescarganYMuestran() {
        ActivityNoticias a = Robolectric.buildActivity(ActivityNoticias.class).setup().get();
        RecyclerView lista = a.findViewById(R.id.recyclerNoticias);
        esperar(() -> lista.getAdapter() != null);
        // A RecyclerView only creates its children during measure and layout; 480 by 2000 pixels
        // leaves room for all three rows.
        lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 480, 2000);
        assertEquals(3, lista.getChildCount());
        View fila = lista.getChildAt(0);
        // Width 32 identifies the list image once it has downloaded.
        esperar(() -> anchoImagen(fila) == 32);
        assertEquals("Nueva ruta 40 Circuito Oriente", texto(fila, R.id.tvTitulo));
        assertEquals("2024-03-04", texto(fila, R.id.tvFecha));
        assertTrue(texto(fila, R.id.tvDescripcion).startsWith("Desde el lunes"));
        DBHelper db = new DBHelper(a);
        // The downloaded list is also written to the local database; entry 4 of the stored row for
        // id "2" is checked.
        assertEquals("Obras Públicas", db.obtenerNoticia("2")[4]);

        // The row is deleted and the sync button is pressed; a non-null first entry means the row
        // was fetched and stored again.
        db.eliminarNoticia("2");
        a.findViewById(R.id.fabSyncBtn).performClick();
        esperar(() -> db.obtenerNoticia("2")[0] != null);

        // The first row is news "1", and tapping its card passes that id to the detail screen.
        fila.findViewById(R.id.cv).performClick();
        Intent i = abierta(a);
        assertEquals(ActivityDetallesNoticia.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("idNoticia"));
    }

    @Test
    public void respuestaSinNoticiasNoCierraLaPantalla() throws IOException {
        // Port 0 picks a free port; the reply is status 200 with a declared length of 2 for the
        // two-byte body "{}".
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        s.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        s.start();
        try {
            ActivityController<ActivityNoticias> c = Robolectric.buildActivity(ActivityNoticias.class);
            // The url is set after buildActivity but before setup(), so it is in place before the
            // screen goes through its creation steps.
            c.get().url = "http://localhost:" + s.getAddress().getPort() + "/";
            ActivityNoticias a = c.setup().get();
            // Once the progress dialog closes, the screen is still there without an adapter; the
            // finally block stops the server even if an assertion fails.
            esperar(() -> !a.progressDialog.isShowing());
            assertNull(a.recyclerView.getAdapter());
        } finally {
            s.stop(0);
        }
    }

    /** Abre el detalle de la noticia, toca su imagen y da el ancho de la imagen que abre el visor. */
    static int anchoImagenAbierta(String idNoticia) {
        ActivityDetallesNoticia a = Robolectric.buildActivity(ActivityDetallesNoticia.class,
                new Intent().putExtra("idNoticia", idNoticia)).setup().get();
        a.findViewById(R.id.imgNoticia).performClick();
        Intent[] i = new Intent[1];
        // A one-element array lets the lambda store the intent it polled for, since a lambda
        // cannot assign a local variable.
        esperar(() -> (i[0] = abierta(a)) != null);
        return BitmapFactory.decodeFile(i[0].getData().getPath()).getWidth();
    }

    @Test
    public void imagenQueNoSeDescargaSeReintenta() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Both calls use id "4" and change only the URL. The first image cannot be downloaded, yet
        // the viewer still gets a 48-pixel file. After the URL is changed, opening the detail
        // again gives the 64-pixel image, so a failed download is not kept.
        db.agregarNoticia("4", "Titulo", "Texto", "2024-04-01", "Autor", "-", "http://servicio.example/android/imagenes/falta.png");
        assertEquals(48, anchoImagenAbierta("4"));
        db.agregarNoticia("4", "Titulo", "Texto", "2024-04-01", "Autor", "-", "http://servicio.example/android/imagenes/obras.png");
        assertEquals(64, anchoImagenAbierta("4"));
    }

    @Test
    public void sinConexionMuestraDialogo() {
        // The network is removed before the screen is built, so it is offline from the start.
        sinConexion();
        Robolectric.buildActivity(ActivityNoticias.class).setup();
        Dialog d = ultimoDialogo();
        assertTrue(d.isShowing());
        assertEquals("Falló la conexión", texto(d.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
    }

    @Test
    public void detalleMuestraNoticiaYAbreImagen() {
        String url = "http://servicio.example/android/imagenes/ruta40.png";
        new DBHelper(RuntimeEnvironment.getApplication()).agregarNoticia("1", "Titulo", "Texto", "2024-03-04", "Autor", "-", url);
        ActivityDetallesNoticia a = Robolectric.buildActivity(ActivityDetallesNoticia.class,
                new Intent().putExtra("idNoticia", "1")).setup().get();
        View v = a.getWindow().getDecorView();
        assertEquals("Titulo", texto(v, R.id.tvTitulo));
        assertEquals("2024-03-04", texto(v, R.id.tvFecha));
        assertEquals("Autor", texto(v, R.id.tvAutor));
        assertEquals("Texto", texto(v, R.id.tvDescripcion));
        esperar(() -> anchoImagen(v) == 32);

        v.findViewById(R.id.imgNoticia).performClick();
        Intent[] i = new Intent[1];
        esperar(() -> (i[0] = abierta(a)) != null);
        File f = new File(Environment.getExternalStorageDirectory(), "ExploraRutaNoticias/1.jpg");
        assertEquals(64, BitmapFactory.decodeFile(f.getPath()).getWidth());
        assertEquals(Intent.ACTION_VIEW, i[0].getAction());
        assertEquals(f.getPath(), i[0].getData().getPath());
        assertEquals("image/*", i[0].getType());
    }
}
