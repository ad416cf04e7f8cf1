package com.elrivia.pregnant.doctor;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
