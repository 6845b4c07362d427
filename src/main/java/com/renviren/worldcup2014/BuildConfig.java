package com.renviren.worldcup2014;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
