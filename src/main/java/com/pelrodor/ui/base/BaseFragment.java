package com.pelrodor.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelrodor.ui.widget.WaitingView;

/**
 * Fragment base: looks views up in its own inflated view and borrows the host's waiting view.
 */
public class BaseFragment extends Fragment {

  public View findViewById(int id) {
    return getView().findViewById(id);
  }

  public WaitingView getWaitingView() {
    return ((BaseActivity) getActivity()).getWaitingView();
  }
}
