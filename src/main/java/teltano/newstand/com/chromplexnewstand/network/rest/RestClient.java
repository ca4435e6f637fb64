package teltano.newstand.com.chromplexnewstand.network.rest;

import android.content.Context;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit service for the site. Every request passes its full URL, so the base URL is only
 * Retrofit's required default.
 */
public class RestClient {
    private static ApiInterface apiInterface;

    public static ApiInterface getClient(Context context) {
        // One service is built and shared by every caller.
        if (apiInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://newsportal.example/")
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }

    public interface ApiInterface {
        /**
         * The raw body is returned; callers parse the JSON themselves.
         */
        @GET
        Call<ResponseBody> getAllcontent(@Url String url);
    }
}
