package myg.xiaomi.caldanor;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name sits under the vn.sytavo prefix, not this class's package.
     */
    public static final String C2D_MESSAGE="vn.sytavo.permission.C2D_MESSAGE";
  }
}
