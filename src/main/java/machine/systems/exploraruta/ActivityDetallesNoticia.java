package machine.systems.exploraruta;

import SQLITE.DBHelper;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Muestra la noticia guardada en la base local con el id que recibe en el extra "idNoticia";
 * tocar la imagen la descarga completa y la abre en un visor.
 */
public class ActivityDetallesNoticia extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalles_noticia);

        final String idNoticia = getIntent().getStringExtra("idNoticia");
        // idNoticia, titulo, descripcion, fecha, autor, extra, urlImagen
        final String[] noticia = new DBHelper(this).obtenerNoticia(idNoticia);

        ((TextView) findViewById(R.id.tvTitulo)).setText(noticia[1]);
        ((TextView) findViewById(R.id.tvDescripcion)).setText(noticia[2]);
        ((TextView) findViewById(R.id.tvFecha)).setText(noticia[3]);
        ((TextView) findViewById(R.id.tvAutor)).setText(noticia[4]);

        ImageView imagen = (ImageView) findViewById(R.id.imgNoticia);
        new BajarMinitatura(imagen, this, idNoticia).execute(noticia[6]);
        imagen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new BajarImagen(ActivityDetallesNoticia.this, idNoticia).execute(noticia[6]);
            }
        });
    }
}
