package com.pro.nozeo;

/**
 * Wrapper class for AndroidManifest values.
 */
@SuppressWarnings("unused")
public final class Manifest {

  /**
   * Nested name mirrors the manifest's permission section, so code refers to it as
   * Manifest.permission.C2D_MESSAGE.
   */
  public static final class permission {
    /**
     * Must match the permission name declared in AndroidManifest.xml exactly.
     */
    public static final String C2D_MESSAGE = "com.pro.nozeo.permission.C2D_MESSAGE";
  }
}
