package machine.systems.exploraruta;

import static org.junit.Assert.assertEquals;
import static servicio.ServicioWeb.QUEJAS;

import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuejaTest extends PruebaBase {

    @Test
    public void quejaEnviaReporte() {
        int antes = QUEJAS.size();
        enviar(abrir("El chofer no se detuvo"));
        assertEquals("Enviado", titulo());
        assertEquals(Map.of("fecha", "15/3/2024", "hora", "14:30", "lugar", "Plaza de la Patria", "unidad", "1234",
                "ruta", "3", "reporte", "El chofer no se detuvo", "correo", "ana@correo.mx"), QUEJAS.get(antes));
    }

    @Test
    public void quejaVaciaOServidorCaido() {
        int antes = QUEJAS.size();
        ActivityQueja a = abrir(" ");
        enviar(a);
        assertEquals("Error al enviar", titulo());
        a.url = a.url.replace("correo.php", "nada.php");
        a.findViewById(R.id.enviarQueja).performClick();
        esperar(() -> "El servidor no responde".equals(ultimoToast()));
        assertEquals(antes, QUEJAS.size());
    }

    @Test
    public void quejaSinConexion() {
        ActivityQueja a = abrir("Tarde");
        sinConexion();
        a.findViewById(R.id.enviarQueja).performClick();
        assertEquals("Revise su conexión a internet", ultimoToast());
    }

    static ActivityQueja abrir(String reporte) {
        ActivityQueja a = Robolectric.buildActivity(ActivityQueja.class).setup().get();
        ((DatePicker) a.findViewById(R.id.fechaQueja)).updateDate(2024, 2, 15);
        TimePicker t = a.findViewById(R.id.horaQueja);
        t.setCurrentHour(14);
        t.setCurrentMinute(30);
        int[] ids = {R.id.etDondeOcurrio, R.id.etNumeroCamion, R.id.rutaQueja, R.id.etQueja, R.id.etCorreo};
        String[] textos = {"Plaza de la Patria", "1234", "3", reporte, "ana@correo.mx"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setText(textos[i]);
        }
        return a;
    }

    static void enviar(ActivityQueja a) {
        a.findViewById(R.id.enviarQueja).performClick();
        esperar(() -> ultimoDialogo() instanceof AlertDialog);
    }

    static String titulo() {
        return ((TextView) ultimoDialogo().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }
}
