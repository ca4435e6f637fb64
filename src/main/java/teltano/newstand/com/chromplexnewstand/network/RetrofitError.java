/*
 * Maps a failure to a short message for the user: a SocketTimeoutException gives Connection
 * Timeout, and any other throwable, null included, gives Problem Network Connection.
 */
package teltano.newstand.com.chromplexnewstand.network;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Class for mapping Retrofit Error
 */
public class RetrofitError {

    /*
    * Manipulating Error
    */

    public static String resultError(Throwable t) {
        String result = "Problem Network Connection";
        if (t instanceof SocketTimeoutException) {
            result = "Connection Timeout";

        } else if (t instanceof UnknownHostException) {
            result = "Problem Network Connection";

        } else {
            result = "Problem Network Connection";
        }

        return result;
    }

}
