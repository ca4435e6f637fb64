/*
 * Full-screen image viewer, built on the framework android.app.Fragment rather than the support
 * Fragment, that shows the image at the "urls" argument. onCreateView inflates the layout and
 * binds its views. It then starts a Glide load whose progress bar disappears when the load
 * finishes, whether it succeeds or fails, and wires the back button to the host's back handling.
 */
package teltano.newstand.com.chromplexnewstand.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import teltano.newstand.com.chromplexnewstand.R;
import teltano.newstand.com.chromplexnewstand.ui.DetailActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class Fragment_OpenImage extends Fragment {
    String urls;
    ImageView openimage;
    ImageButton back;
    ProgressBar progressBar;
    View view;

    /**
     * Pass the image address here; onCreateView reads it back from the arguments.
     */
    public static final Fragment_OpenImage newInstance(String urls) {
        Fragment_OpenImage f = new Fragment_OpenImage();
        Bundle args = new Bundle();
        args.putString("urls", urls);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_openimage, container, false);
        urls = getArguments().getString("urls");
        // initUI reads from view, so view must be assigned first.
        initUI();
        Glide.with(getActivity()).load(urls).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on with its own handling of the outcome, such as
                // setting the image; this listener only hides the progress bar.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(openimage);
        // The back button forwards to the host's onBackPressed, and the cast requires the host to
        // be DetailActivity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailActivity) getActivity()).onBackPressed();
            }
        });
        return view;
    }

    void initUI() {
        openimage = view.findViewById(R.id.imageviewopen);
        back = view.findViewById(R.id.back);
        progressBar = view.findViewById(R.id.progressbar);
    }

}
