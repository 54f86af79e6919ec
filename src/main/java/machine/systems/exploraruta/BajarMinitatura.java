package machine.systems.exploraruta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image and shows it at half size in the given ImageView; nombreImagen is stored but
 * not used here.
 */
public class BajarMinitatura extends AsyncTask<String,Void,Bitmap>
{
    Context context;
    String nombreImagen;
    ImageView iv;

    public BajarMinitatura (ImageView iv, Context context, String nombreImagen)
    {
        this.iv = iv;
        this.context = context;
        this.nombreImagen = nombreImagen;
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        String urlImagen = params[0];
        Bitmap miniaturaImagen;

            try
            {
                // obtenemos el objeto que regreso el web service e la imagen
                InputStream is = new URL(urlImagen).openStream();
                // lo convertimos a un mapa de bits para poder desplejarlo e modificarlo
                miniaturaImagen = BitmapFactory.decodeStream(is);
                is.close();

                // Obtener las dimensiones de la imagen y dividirlas entre 2
                int width = miniaturaImagen.getWidth() / 2;
                int height = miniaturaImagen.getHeight() / 2;

                // cambiar las dimensiones de la imagne
                miniaturaImagen = Bitmap.createScaledBitmap(miniaturaImagen,width,height, true);
            }
            catch (FileNotFoundException e)
            {
                // Failures fall back to the bundled placeholder so the ImageView never gets null
                // from a network error.
                miniaturaImagen =
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.newspaper);
                Log.e("FNFE", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            catch (Exception e)
            {
                miniaturaImagen =
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.newspaper);
                Log.e("Error", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

        // regresamos la imagen si no ha habido un error en el proceso, o
        // una imagen cualquiera si el link de descarga no es valido
        return miniaturaImagen;
    }

    @Override
    protected void onPostExecute(Bitmap imagenDescargada)
    {

        // Runs on the UI thread, so setting the bitmap here is allowed.
        iv.setImageBitmap(imagenDescargada);


    }
}
