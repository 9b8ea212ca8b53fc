package com.ValtaTix.aralienhunter.mainmenu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
