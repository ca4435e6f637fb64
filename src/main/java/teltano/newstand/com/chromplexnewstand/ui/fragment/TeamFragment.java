/*
 * Fetches one site page whose full URL arrives in the "url" argument, then shows its content in a
 * WebView. The request is made in onViewCreated through the shared RestClient and kept in a field.
 * onDestroy can then cancel it, and the failure callback ignores that cancel. A successful body is
 * parsed as a JSON array, and the "content" of its first element is wrapped in an HTML page with
 * CSSContentControl's head markup. Every outcome hides the progress bar, and each error also shows
 * a toast.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.manage.CSSContentControl;
import teltano.newstand.com.chromplexnewstand.network.RetrofitError;
import teltano.newstand.com.chromplexnewstand.network.rest.RestClient;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one site page, fetched from the "url" argument, in a WebView.
 */
public class TeamFragment extends Fragment {
    private ProgressBar progressBar;
    private WebView content;
    /**
     * Held so that onDestroy can cancel the request while it is still running.
     */
    private Call<ResponseBody> call;

    /**
     * The URL goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static TeamFragment newInstance(String url) {
        TeamFragment f = new TeamFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);
        progressBar = view.findViewById(R.id.progressbar);
        content = view.findViewById(R.id.content);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument is sent as the whole request URL, so the Retrofit base URL is not used
        // here.
        call = RestClient.getClient(getActivity()).getAllcontent(getArguments().getString("url"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The page lookup answers with an array; the page is its first element. A bad
                // body takes the progress bar down with a message.
                try {
                    // Retrofit returns a null body for a non-2xx response, so such a response
                    // throws here and ends in the catch with a toast. An empty array fails at
                    // getJSONObject(0) in the same way.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    String contentdata = jsonArray.getJSONObject(0).getString("content");
                    progressBar.setVisibility(View.GONE);
                    // The CSS goes in the head and the page's HTML in the body, so the site's
                    // content shows with the app's styling.
                    String datahtml = "<html><head>" + new CSSContentControl().csscontrol() + "</head><body>" + contentdata + "</body></html>";
                    // The base URL is empty and the history URL is null, so the page is loaded
                    // straight from the string.
                    content.loadDataWithBaseURL("", datahtml, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), RetrofitError.resultError(e), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Calls cancelled by onDestroy are not reported, since the fragment is gone.
                if (!call.isCanceled()) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), RetrofitError.resultError(t), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // call is only assigned in onViewCreated, so it is null if the fragment is destroyed
        // before its view is made.
        if (call != null) {
            call.cancel();
        }
    }
}
