package machine.systems.exploraruta;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Muestra las tres listas de estadisticas (TopLugares, TopFraccionamientos y TopRutas).
 */
public class EstadisticasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estadisticas);
    }
}
