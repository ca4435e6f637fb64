/*
 * ScrollView that passes each scroll change on to a single optional ScrollViewListener. Setting a
 * new listener replaces the old one.
 */
package teltano.newstand.com.chromplexnewstand.manipulation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import teltano.newstand.com.chromplexnewstand.manipulation.inter.ScrollViewListener;

/**
 * ScrollView that reports every scroll change to a ScrollViewListener.
 */
public class ScrollViewManual extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    public ScrollViewManual(Context context) {
        super(context);
    }

    public ScrollViewManual(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewManual(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView's own handling runs first, so the listener sees a scroll state that is
        // already up to date; when no listener is set, the change is not reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
