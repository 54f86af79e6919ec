package machine.systems.exploraruta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import servicio.ServicioWeb;

/**
 * Base de las pruebas: arranca el servicio web sustituto y espera a los hilos de las pantallas.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    @BeforeClass
    public static void servicio() {
        ServicioWeb.iniciar();
    }

    /** Corre el hilo principal hasta que se cumpla la condicion (los hilos de red terminan). */
    public static void esperar(BooleanSupplier condicion) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("La condicion no se cumplio a tiempo");
    }

    public static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** La siguiente pantalla que abrio la actividad, o null. */
    public static Intent abierta(Activity actividad) {
        return shadowOf(actividad).getNextStartedActivity();
    }

    /** El dispositivo queda sin red activa. */
    public static void sinConexion() {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
