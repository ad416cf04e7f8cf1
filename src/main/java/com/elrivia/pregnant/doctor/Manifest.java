/*
 * Holds the custom permission name string used for push messages as a compile-time constant.
 */
package com.elrivia.pregnant.doctor;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.elrivia.pregnant.doctor.permission.JPUSH_MESSAGE";
  }
}
