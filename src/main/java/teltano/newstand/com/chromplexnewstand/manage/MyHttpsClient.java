package teltano.newstand.com.chromplexnewstand.manage;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * HttpClient for Volley's HttpClientStack. https goes through the platform's default trust store.
 */
public class MyHttpsClient extends DefaultHttpClient {

    public MyHttpsClient(Context context) {
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // Volley's dispatcher threads share this client, so the connection manager must be
        // thread safe.
        return new ThreadSafeClientConnManager(getParams(), registry);
    }
}
