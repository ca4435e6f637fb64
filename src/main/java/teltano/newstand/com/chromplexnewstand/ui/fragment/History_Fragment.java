package teltano.newstand.com.chromplexnewstand.ui.fragment;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.network.connection.CacheConnection;

/**
 * Lists the articles this device has opened. It is Bookmarks_Fragment reading the history node
 * with its own layout.
 */
public class History_Fragment extends Bookmarks_Fragment {

    @Override
    protected int getLayout() {
        return R.layout.fragment_history;
    }

    @Override
    protected String getPath(String model, String id_android) {
        return new CacheConnection().getFirHistory(model, id_android);
    }
}
