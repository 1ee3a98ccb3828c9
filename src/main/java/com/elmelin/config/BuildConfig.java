package com.elmelin.config;

public final class BuildConfig {

  /**
   * Decodes a string whose characters were XOR-ed with two alternating keys,
   * starting from the last character.
   */
  public static String decodeXor(String strValue) {
    String strDecrypt;
    int keyOne = 123;
    int keyTwo = 49;
    char[] value = strValue.toCharArray();
    char[] result = new char[value.length];
    int i = value.length - 1;
    while (i >= 0) {
      result[i] = (char)(value[i--] ^ keyOne);
      if (i < 0) break;
      result[i] = (char)(value[i--] ^ keyTwo);
    }
    
    strDecrypt = new String(result);
    return strDecrypt;
  }

  
  public static final boolean DEBUG = false;

  
  public static final String APPLICATION_ID = "com.elmelin.controlsdk";

  
  public static final String BUILD_TYPE = "release";

  
  public static final String FLAVOR = "";

  
  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "1.0.1";
}
