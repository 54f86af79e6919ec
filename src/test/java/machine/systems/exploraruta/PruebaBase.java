package machine.systems.exploraruta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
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

    /** Corre la accion con el servicio inalcanzable: cada conexion se manda a un puerto cerrado. */
    public static void sinServidor(Runnable accion) {
        InetSocketAddress destino;
        try (ServerSocket cerrado = new ServerSocket(0)) {
            destino = new InetSocketAddress("127.0.0.1", cerrado.getLocalPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ProxySelector antes = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.SOCKS, destino));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            accion.run();
        } finally {
            ProxySelector.setDefault(antes);
        }
    }

    /** Espera a que terminen los hilos que lanzo la pantalla y corre lo que dejaron en el hilo principal. */
    public static void esperarHilos(Class<?> pantalla) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(pantalla.getName() + "$")) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
