package teltano.newstand.com.chromplexnewstand.manipulation.blurbehind;

/**
 * Simple listener that handles callback when the blur operation is complete.
 */
public interface OnBlurCompleteListener {

    /**
     * Called when the blur operation has finished; carries no result and takes no arguments.
     */
    void onBlurComplete();

}
