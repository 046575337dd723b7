/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.zalralor.devpackage;

public final class Manifest {
   public static final class permission {
      public static final String C2D_MESSAGE = "com.zalralor.app_61347.permission.C2D_MESSAGE";
   }
}
