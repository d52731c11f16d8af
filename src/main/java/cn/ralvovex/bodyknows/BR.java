/*
 * Declares two integer constants: _all is 0 and viewModel is 1.
 */
package cn.ralvovex.bodyknows;

public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
