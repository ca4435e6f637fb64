/*
 * Runs one page of a post search and appends the results to a list already bound to an adapter.
 * Each instance owns its own Volley queue in the queue field. The constructor builds the URL, the
 * request and the listeners, then starts the queue, and both listeners stop it through stopCon
 * when the reply or the failure arrives. Results and errors reach the user only through the views
 * passed in: the adapter refresh, the two progress bars, the not-found layout and toasts. The
 * caller owns feedItemList and can keep the instance to stop the queue with stopCon.
 */
package teltano.newstand.com.chromplexnewstand.network;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import teltano.newstand.com.chromplexnewstand.adapter.Dashboard_Adapter;
import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.manage.MyHttpsClient;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class for downloading Json News Feed search results
 */
public class SearchUtil {
    /**
     * Set once by the constructor and read by stopCon; the listeners reach it through the
     * enclosing instance.
     */
    RequestQueue queue;
    /**
     * Appends one page of search results to feedItemList and refreshes fsAdapter. Page 1 reports
     * progress with progressbar; later pages use progressbarbottom.
     */
    public SearchUtil(final LinearLayout linnotfound, String title, final int pageination,
                      final Activity activity, final List<Dashboard_Item> feedItemList,
                      final Dashboard_Adapter fsAdapter,
                      final ProgressBar progressbar, final SmoothProgressBar progressbarbottom){
        HttpClient httpclient = new MyHttpsClient(activity);
        queue= Volley.newRequestQueue(activity,new HttpClientStack(httpclient));
        // Search encodes the title, and pageination selects which ten-result page comes back.
        String url  = new HandlingBaseConnection().Search(title,pageination);
        final Response.Listener<String> stringListener =
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // The queue serves this one request, so it is stopped once answered.
                        stopCon();
                        try {
                            // An empty array means this page has no matches; the same bar is
                            // hidden as on success, but the adapter is not refreshed.
                            if (!response.equals("[]")) {
                                JSONArray jsonArray = new JSONArray(response);
                                // Each post needs an author, terms.category with at least one
                                // entry, and featured_image sizes. A missing key aborts the rest
                                // of the page; items already added stay in the list, and the catch
                                // refreshes the adapter for them.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String content = object.getString("title");
                                    String contentdate = object.getString("date");

                                    JSONObject authorObject = object.getJSONObject("author");
                                    String authordata = authorObject.getString("first_name") + " " + authorObject.getString("last_name");

                                    JSONObject termsObject = object.getJSONObject("terms");
                                    JSONArray categoryArray = termsObject.getJSONArray("category");
                                    JSONObject categoryObject = categoryArray.getJSONObject(0);
                                    String categorydata = categoryObject.getString("name");

                                    // Removes the T between the date and time parts, matching the
                                    // format MoreActicleUtil stores.
                                    contentdate = contentdate.replace("T", "");
                                    String id = object.getString("ID");
                                    JSONObject featuredImageObject = object.getJSONObject("featured_image");
                                    JSONObject attachmentMetaObject = featuredImageObject.getJSONObject("attachment_meta");
                                    JSONObject sizesObject = attachmentMetaObject.getJSONObject("sizes");
                                    // medium_large is preferred, and medium is used when it is
                                    // absent; a post with neither aborts the page as the loop
                                    // comment describes.
                                    JSONObject imageObject;
                                    try {
                                        imageObject = sizesObject.getJSONObject("medium_large");
                                    } catch (Exception e) {
                                        imageObject = sizesObject.getJSONObject("medium");
                                    }
                                    String contentimage = imageObject.getString("url");
                                    Dashboard_Item item = new Dashboard_Item();
                                    item.setTitle(content);
                                    item.setDate(contentdate);
                                    item.setImage(contentimage);
                                    item.setId(id);
                                    item.setAuthor(authordata);
                                    item.setCategory(categorydata);
                                    // Items are appended rather than replacing earlier pages, so
                                    // the list grows across calls with higher pageination.
                                    feedItemList.add(item);
                                }
                                // The adapter is refreshed once per page rather than once per
                                // item.
                                fsAdapter.notifyDataSetChanged();
                                if(pageination!=1){
                                    progressbarbottom.setVisibility(View.GONE);
                                }else {
                                    progressbar.setVisibility(View.GONE);
                                }
                            } else {
                                Log.d("Error", "empty");
                                if(pageination!=1){
                                    progressbarbottom.setVisibility(View.GONE);
                                }else {
                                    progressbar.setVisibility(View.GONE);
                                }
                            }
                            // This runs after either branch, so the not-found view appears only
                            // when no page so far has produced an item; an empty later page after
                            // earlier results does not show it.
                            if (feedItemList.isEmpty()) {
                                Toast.makeText(activity,"Not Found",Toast.LENGTH_SHORT).show();
                                linnotfound.setVisibility(View.VISIBLE);
                            }
                        } catch (final Exception je) {
                            // On a parse failure both bars are hidden whatever the page, and the
                            // adapter is refreshed for any items added before the failure; the
                            // not-found check is skipped.
                            fsAdapter.notifyDataSetChanged();
                            progressbar.setVisibility(View.GONE);
                            progressbarbottom.setVisibility(View.GONE);
                            Log.d("Error", je.getMessage());
                        }
                    }

                };

        Response.ErrorListener errorListener =
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        // On a network or HTTP failure the queue is stopped, both bars are hidden
                        // and RetrofitError turns the error into a toast message; the list and
                        // adapter are left untouched.
                        stopCon();
                        progressbar.setVisibility(View.GONE);
                        progressbarbottom.setVisibility(View.GONE);
                        Toast.makeText(activity, RetrofitError.resultError(error), Toast.LENGTH_SHORT).show();
                    }
                };

        StringRequest getRequest =
                new StringRequest(Request.Method.GET, url, stringListener, errorListener) {
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Responses over 10000 bytes are marked not cacheable before Volley
                        // decides whether to store the parsed reply, so large result pages stay
                        // out of its disk cache.
                        if (response.data.length > 10000) {
                            setShouldCache(false);
                        }
                        return super.parseNetworkResponse(response);
                    }
                };

        queue.add(getRequest);
        queue.start();

    }

    /**
     * Stops this instance's queue and swallows any exception, so the listeners and outside callers
     * can call it without guarding.
     */
    public void stopCon(){
        try {
            queue.stop();
        }catch (Exception e){

        }
    }
}
