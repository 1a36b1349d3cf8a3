/*
 * Integer ids for bindable variables, passed to setVariable; each value is that variable's index
 * in the mapper's name table.
 */
package com.fenneno;

public class BR {
  public static final int _all = 0;
  public static final int advt = 1;
  public static final int appointment = 2;
  public static final int handler = 3;
  public static final int holiday = 4;
  public static final int object = 5;
  public static final int service = 6;
  public static final int staff = 7;
}
