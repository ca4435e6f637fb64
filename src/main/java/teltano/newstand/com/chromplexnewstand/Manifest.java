/*
 * Holds one permission name as a string constant inside a nested permission class.
 */
package teltano.newstand.com.chromplexnewstand;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "teltano.newstand.com.chromplexnewstand.permission.C2D_MESSAGE";
  }
}
