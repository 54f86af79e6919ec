package machine.systems.exploraruta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
