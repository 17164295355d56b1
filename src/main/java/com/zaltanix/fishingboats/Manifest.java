/*
 * Declares two custom push permission names as string constants, each prefixed with the app
 * package.
 */
package com.zaltanix.fishingboats;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zaltanix.fishingboats.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.zaltanix.fishingboats.permission.MIPUSH_RECEIVE";
  }
}
