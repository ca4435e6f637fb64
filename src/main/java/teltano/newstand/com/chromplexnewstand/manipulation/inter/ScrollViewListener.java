package teltano.newstand.com.chromplexnewstand.manipulation.inter;

import teltano.newstand.com.chromplexnewstand.manipulation.ScrollViewManual;

/**
 * Callback for scroll changes of a ScrollView
 */
public interface ScrollViewListener {

    /**
     * Receives both the new and the previous scroll offsets of the view that moved.
     */
    void onScrollChanged(ScrollViewManual scrollView, int scrollX, int scrollY, int oldX, int oldY);

}
