/*
 * Fetches one randomly chosen page of the newest published posts and hands up to three of them to
 * a DetailActivity as suggested further reading. The constructor does all the work. It builds the
 * URL, a Volley queue over the app's HTTPS client and a GET request, then starts the queue. The
 * response listener parses posts into Dashboard_Item objects and calls setDataMore on the
 * activity. Nothing is returned or kept, so results arrive only through that callback, and a
 * failed request just stops the queue without telling the activity.
 */
package teltano.newstand.com.chromplexnewstand.network;

import android.app.Activity;
import android.util.Log;

import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.manage.MyHttpsClient;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreActicleUtil {
    /**
     * activity must be a DetailActivity, because the listener casts it to deliver the results. Any
     * other type makes the cast throw, and the catch only logs it.
     */
    public MoreActicleUtil(final Activity activity){
        // nextInt(4) gives 0..3, so the page requested is one of pages 1 to 4 of the ten-per-page
        // listing.
        int pageination = new Random().nextInt(4) + 1;
        // Filled only inside the listener; it is final so the anonymous class can capture it.
        final ArrayList<Dashboard_Item> feedItemList = new ArrayList<>();
        String url  = new HandlingBaseConnection().AllContent(pageination);
        HttpClient httpclient = new MyHttpsClient(activity);
        // Each instance builds its own request queue over the app's HTTPS client, and stops it once
        // its one request has been answered or has failed.
        final RequestQueue queue= Volley.newRequestQueue(activity,new HttpClientStack(httpclient));
        final Response.Listener<String> stringListener =
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        queue.stop();
                        try {
                            // An empty JSON array means that page has no posts; it is only logged,
                            // and setDataMore is not called.
                            if (!response.equals("[]")) {
                                JSONArray jsonArray = new JSONArray(response);
                                // start from a random offset so different articles are suggested
                                int pagerand = new Random().nextInt(4) + 1;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // The offset is raised before the first read, so reading
                                    // starts at index 2..5 when pagerand starts at 1..4, and
                                    // wraps to the start of a shorter page.
                                    pagerand = pagerand + 1;
                                    // With pagerand 3 and ten posts, the reads go to indexes 4, 5
                                    // and 6; with two posts, they go to 0 and 1.
                                    JSONObject object = jsonArray.getJSONObject(pagerand % jsonArray.length());
                                    String content = object.getString("title");
                                    String contentdate = object.getString("date");
                                    String id = object.getString("ID");
                                    // A missing key anywhere in this chain throws, which skips the
                                    // rest of the loop and setDataMore, so posts already collected
                                    // are never delivered.
                                    JSONObject featuredImageObject = object.getJSONObject("featured_image");
                                    JSONObject attachmentMetaObject = featuredImageObject.getJSONObject("attachment_meta");
                                    JSONObject sizesObject = attachmentMetaObject.getJSONObject("sizes");
                                    JSONObject authorObject = object.getJSONObject("author");
                                    String authordata = authorObject.getString("first_name") + " " + authorObject.getString("last_name");
                                    JSONObject imageObject;
                                    // Prefers the medium_large rendition and falls back to medium
                                    // when it is absent; if medium is also missing, the exception
                                    // ends the parse.
                                    try {
                                        imageObject = sizesObject.getJSONObject("medium_large");
                                    } catch (Exception e) {
                                        imageObject = sizesObject.getJSONObject("medium");
                                    }
                                    String contentimage = imageObject.getString("url");
                                    // Removes the T between the date and time parts, so the two
                                    // run together in the stored string.
                                    contentdate = contentdate.replace("T", "");
                                    Dashboard_Item item = new Dashboard_Item();
                                    item.setTitle(content);
                                    item.setDate(contentdate);
                                    item.setImage(contentimage);
                                    item.setId(id);
                                    item.setAuthor(authordata);
                                    feedItemList.add(item);
                                    // Setting i past the end ends the loop as soon as three items
                                    // are collected.
                                    if (feedItemList.size() == 3) {
                                        i = jsonArray.length() + 1;
                                    }
                                }
                                ((DetailActivity)activity).setDataMore(feedItemList);
                            } else {
                                Log.d("Error", "empty");
                            }
                        } catch (final Exception je) {
                            // Parse failures and missing fields are only logged here, and the
                            // activity receives nothing.
                            Log.d("Error", je.getMessage());
                        }
                    }

                };

        Response.ErrorListener errorListener =
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // A network failure stops the queue and is otherwise silent.
                        queue.stop();
                    }
                };

        StringRequest getRequest =
                new StringRequest(Request.Method.GET, url, stringListener, errorListener) {
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Responses over 10000 bytes are marked not cacheable before Volley
                        // decides whether to store the parsed result, so large pages stay out of
                        // its disk cache.
                        if (response.data.length > 10000) {
                            setShouldCache(false);
                        }
                        return super.parseNetworkResponse(response);
                    }
                };

        queue.add(getRequest);
        queue.start();
    }
}
