/*
 * Declares an empty class with no fields or methods.
 */
package teltano.newstand.com.chromplexnewstand.manage;

public class PicassoData {

}
