package machine.systems.exploraruta;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Muestra la pagina de Facebook del servicio, como SitioActivity muestra la version web.
 */
public class FacebookActivity extends AppCompatActivity {

    WebView facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new WebView(this);
        setContentView(facebook);
        facebook.loadUrl(getString(R.string.facebook_url));
    }
}
