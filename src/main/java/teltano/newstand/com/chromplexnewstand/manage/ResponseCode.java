/*
 * Maps 404, 408 and 500 to text labels; any other status returns the literal string "null", not a
 * null reference.
 */
package teltano.newstand.com.chromplexnewstand.manage;

public class ResponseCode {
    public String getResponsecode(int responsecode){
        String status = "null";
        switch (responsecode){
            case 404:
                status="Not found";
                break;
            case 408:
                status="Connetion Time Out";
                break;
            case 500:
                status="Internal Server Error";
                break;

        }
        return status;
    }
}
