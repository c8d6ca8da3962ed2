/*
 * Declares this app's own C2D_MESSAGE permission name as a string constant.
 */
package evrerex.hdwallpapers;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "evrerex.hdwallpapers.permission.C2D_MESSAGE";
  }
}
