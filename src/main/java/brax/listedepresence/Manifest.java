/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package brax.listedepresence;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="brax.listedepresence.permission.C2D_MESSAGE";
  }
}
