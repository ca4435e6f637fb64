/*
 * Receives the dashboard loader's outcomes: a status code, a failure, or an item-removal request.
 */
package teltano.newstand.com.chromplexnewstand.viewmodel;

public interface CallBackServiceResponse {
    void result(int statusCode);
    void failure(Throwable throwable);
    void removeItem();
}
