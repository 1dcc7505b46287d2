/*
 * Requires each concrete module fragment to implement a refresh callback.
 */
package com.pelrodor.ui.base;

public abstract class BaseMoudleFragment extends BaseFragment {

  public abstract void onFragmentRefresh();
}
