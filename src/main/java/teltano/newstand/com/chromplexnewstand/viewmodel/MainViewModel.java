/*
 * Declares a callback through which a listener learns that a tab was clicked.
 */
package teltano.newstand.com.chromplexnewstand.viewmodel;

public class MainViewModel {
    public interface TabSelected{
        void clicked();
    }
}
