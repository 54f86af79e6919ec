/*
 * Robolectric tests of the contact screen (ContactoActivity). The abrir helper fills its four text
 * fields and pulsar clicks buttons found by their visible text. The tests then check toasts,
 * started intents and the MENSAJES list kept by the web service that PruebaBase starts. MENSAJES
 * is static and shared by every test, so each test first reads its size and compares against that
 * count rather than against zero.
 */
package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.slaye.exploraruta.SitioActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static servicio.ServicioWeb.MENSAJES;

public class ContactoTest extends PruebaBase {

    @Test
    public void contactoEnviaMensaje() {
        int antes = MENSAJES.size();
        // The accented letters and the ampersand test that the text reaches the service unchanged;
        // the map comparison below checks each field exactly.
        pulsar(abrir("José Pérez", "jose@correo.mx", "Ruta 3", "Pasó tarde & lleno"), "Enviar");
        // The success toast only shows once the background send has finished, so the test polls
        // for it; the earlier "Enviando..." toast is no longer the latest and is checked with
        // showedToast instead.
        esperar(() -> "Su mensaje ha sido enviado correctamente".equals(ultimoToast()));
        assertTrue(ShadowToast.showedToast("Enviando..."));
        assertEquals(antes + 1, MENSAJES.size());
        assertEquals(Map.of("nombre", "José Pérez", "correo", "jose@correo.mx", "asunto", "Ruta 3",
                "mensaje", "Pasó tarde & lleno"), MENSAJES.get(antes));
    }

    @Test
    public void contactoAbreSitioYFacebook() {
        Activity a = abrir();
        pulsar(a, "Sitio web");
        assertEquals(SitioActivity.class.getName(), abierta(a).getComponent().getClassName());
        pulsar(a, "Facebook");
        Intent i = abierta(a);
        assertEquals(FacebookActivity.class.getName(), i.getComponent().getClassName());
        // Robolectric only records the intent without starting it, so the test builds
        // FacebookActivity from it to see which URL its web view loaded.
        FacebookActivity f = Robolectric.buildActivity(FacebookActivity.class, i).setup().get();
        assertEquals(f.getString(R.string.facebook_url), shadowOf(f.facebook).getLastLoadedUrl());
    }

    @Test
    public void contactoCampoVacioNoEnvia() {
        int antes = MENSAJES.size();
        // A subject of three spaces is rejected the same way as an empty one, and no message is
        // stored.
        pulsar(abrir("Ana", "ana@correo.mx", "   ", "Hola"), "Enviar");
        assertEquals("No deje campos vacíos", ultimoToast());
        assertEquals(antes, MENSAJES.size());
    }

    @Test
    public void contactoSinConexion() {
        int antes = MENSAJES.size();
        Activity a = abrir("Ana", "ana@correo.mx", "Ruta", "Hola");
        // The network is removed after the screen is created, so only the clicks see the device as
        // offline.
        sinConexion();
        pulsar(a, "Enviar");
        pulsar(a, "Facebook");
        // One warning per click: neither Send nor Facebook does anything else while offline, and
        // no screen is opened.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Verifique su conexión a internet", ultimoToast());
        assertNull(abierta(a));
        assertEquals(antes, MENSAJES.size());
    }

    @Test
    public void contactoSinServidorNoDiceEnviado() {
        Activity a = abrir("Ana", "ana@correo.mx", "Ruta", "Hola");
        // While this lambda runs, every connection is sent through a SOCKS proxy at a closed port,
        // so the send fails; waiting for ContactoActivity's threads inside it keeps a late toast
        // from appearing after the proxy is restored.
        sinServidor(() -> {
            pulsar(a, "Enviar");
            esperar(() -> ShadowToast.shownToastCount() > 0);
            esperarHilos(ContactoActivity.class);
        });
        // Exactly one toast: the error replaces any success message rather than following it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Se produjo un error al enviar el mensaje", ultimoToast());
    }

    /**
     * Values fill editText1 to editText4 in order; fewer values leave the remaining fields empty,
     * no values give an empty form, and more than four throws ArrayIndexOutOfBoundsException.
     */
    static Activity abrir(String... campos) {
        Activity a = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
        for (int i = 0; i < campos.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(campos[i]);
        }
        return a;
    }

    static void pulsar(Activity a, String boton) {
        ArrayList<View> v = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(v, boton, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches views whose text contains boton, ignoring case, and the first
        // match is clicked; if nothing matches, get(0) throws IndexOutOfBoundsException.
        v.get(0).performClick();
    }
}
