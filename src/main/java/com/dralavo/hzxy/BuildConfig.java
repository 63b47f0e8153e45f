package com.dralavo.hzxy;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
