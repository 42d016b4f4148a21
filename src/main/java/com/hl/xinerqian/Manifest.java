package com.hl.xinerqian;

public final class Manifest {
  
  /**
   * Constant for the app's own push-message permission, so other code can refer to it by name.
   */
  public static final class permission {
    /** Permission that this application registers for receiving message from the remote service . */ 
    public static final String JPUSH_MESSAGE = "com.hl.xinerqian.permission.JPUSH_MESSAGE"; 
  }
}
