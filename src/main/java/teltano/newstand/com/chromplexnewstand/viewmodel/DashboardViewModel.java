/*
 * Loads one page of articles for a chosen category through Retrofit, turns the returned JSON array
 * into Dashboard_Item objects and appends them to the caller's list. The constructor stores that
 * list and the listener and builds the API service. getData picks the URL and enqueues the call,
 * whose callback parses the body and reports through result, failure or removeItem. The pending
 * call is kept so destroy can cancel it, which also suppresses the failure callback.
 */
package teltano.newstand.com.chromplexnewstand.viewmodel;

import android.content.Context;
import android.util.Log;

import teltano.newstand.com.chromplexnewstand.item.Dashboard_Item;
import teltano.newstand.com.chromplexnewstand.network.NetHandle;
import teltano.newstand.com.chromplexnewstand.network.connection.HandlingBaseConnection;
import teltano.newstand.com.chromplexnewstand.network.rest.RestClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DashboardViewModel {
    private Context context;
    /**
     * The caller owns this list; each parsed page is appended to it in place, so the caller sees
     * the new items without any copy being handed back.
     */
    private ArrayList<Dashboard_Item> items;
    /**
     * Holds only the most recent request; calling getData again replaces it, so destroy cancels
     * just that one.
     */
    private Call<ResponseBody> call;
    private RestClient.ApiInterface service;
    private CallBackServiceResponse callBackServiceResponse;
    public DashboardViewModel(Context context,ArrayList<Dashboard_Item> items,CallBackServiceResponse callBackServiceResponse){
        this.context = context;
        this.items = items;
        this.callBackServiceResponse = callBackServiceResponse;
        service = RestClient.getClient(context);
    }

    public void getData(int category,int page){
        // Categories 0 to 5 map to all content, editorial, news, review, tutorial and event URLs
        // for the page. Any other number leaves the URL empty, and the request is still made with
        // it.
        String url="";
        switch (category){
            case 0:
                url= new HandlingBaseConnection().AllContent(page);
                break;
            case 1:
                url= new HandlingBaseConnection().CategoryEditorial(page);
                break;
            case 2:
                url= new HandlingBaseConnection().CategoryNews(page);
                break;
            case 3:
                url = new HandlingBaseConnection().CategoryReview(page);
                break;
            case 4:
                url = new HandlingBaseConnection().CategoryTutorial(page);
                break;
            case 5:
                url = new HandlingBaseConnection().CategoryEvent(page);
                break;
        }
        call = service.getAllcontent(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Connectivity is checked only after the response arrives, so when
                // NetHandle.status returns false even a received response is reported as a
                // failure.
                if (NetHandle.status(context)) {
                    if (response.isSuccessful()) {
                        if (!response.equals("[]")) {
                            // Any parse error stops the loop and reports the failure; the page's
                            // items are only appended once all of them have been read.
                            try {
                                String responsedata = response.body().string();
                                JSONArray jsonArray = new JSONArray(responsedata);
                                ArrayList<Dashboard_Item> page = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String title = jsonObject.getString("title");
                                    String contentdate = jsonObject.getString("date");
                                    JSONObject authorObject = jsonObject.getJSONObject("author");
                                    String authordata = authorObject.getString("first_name") + " " + authorObject.getString("last_name");
                                    JSONObject termsObject = jsonObject.getJSONObject("terms");
                                    JSONArray categoryArray = termsObject.getJSONArray("category");
                                    // Only the first category's name is kept; an empty category
                                    // array throws here, and the whole page is then reported as a
                                    // failure.
                                    JSONObject categoryObject = categoryArray.getJSONObject(0);
                                    String categorydata = categoryObject.getString("name");
                                    // Removes every T, so the date and time parts end up joined
                                    // directly in the stored string.
                                    contentdate = contentdate.replace("T", "");
                                    String id = jsonObject.getString("ID");
                                    JSONObject featuredImageObject = jsonObject.getJSONObject("featured_image");
                                    JSONObject attachmentMetaObject = featuredImageObject.getJSONObject("attachment_meta");
                                    JSONObject sizesObject = attachmentMetaObject.getJSONObject("sizes");
                                    JSONObject imageObject;
                                    // Fall back to the medium size when no medium_large image exists
                                    try {
                                        imageObject = sizesObject.getJSONObject("medium_large");
                                    } catch (Exception e) {
                                        // If the medium size is also absent, this throws and the
                                        // whole page fails.
                                        imageObject = sizesObject.getJSONObject("medium");
                                    }
                                    String contentimage = imageObject.getString("url");
                                    Dashboard_Item item = new Dashboard_Item();
                                    item.setId(id);
                                    item.setImage(contentimage);
                                    item.setTitle(title);
                                    item.setDate(contentdate);
                                    item.setAuthor(authordata);
                                    item.setCategory(categorydata);
                                    page.add(item);
                                }
                                // When earlier pages are already in the list, the listener's
                                // removeItem runs before this page is added, so it acts on the
                                // list as it stood before the append.
                                if (!items.isEmpty()){
                                    callBackServiceResponse.removeItem();
                                }
                                items.addAll(page);
                                // Reports 200 whatever 2xx code the server sent, since only
                                // successful responses reach this point.
                                callBackServiceResponse.result(200);
                            } catch (Exception e) {
                                Log.d("Error", String.valueOf(e.getMessage()));
                                callBackServiceResponse.failure(e);
                            }
                        } else {
                            Log.d("Error", "empty");
                        }
                    } else {
                        // Non-2xx responses are wrapped in HttpException, from which the listener
                        // can read the status code.
                        callBackServiceResponse.failure(new HttpException(response));
                    }
                }else {
                    callBackServiceResponse.failure(new Throwable("No Network Connection"));
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call cancelled by destroy also ends here; this check keeps a cancellation from
                // being reported as a failure.
                if (!call.isCanceled()){
                    callBackServiceResponse.failure(t);
                }

            }
        });
    }


    /**
     * Does nothing before the first getData, because call is still null then.
     */
    public void destroy(){
        if (call!=null){
            call.cancel();
        }
    }
}
