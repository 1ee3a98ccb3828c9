package com.elmelin.controlsdk;

/**
 * Holds the resource ids of the library project.
 */
public final class R {
  private R() {}

  /** Resource type `com.elmelin.controlsdk:string`. */
  public static final class string {
    private string() {}

    public static final int app_name = 2131558441;
  }
}
