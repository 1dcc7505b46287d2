package com.pelrodor.ui.widget.facebook.rebound;

import java.util.ArrayList;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
 * <p>
 * Advances its moving springs each time its looper ticks, and stops the looper when all of them
 * are at rest.
 */
public class BaseSpringSystem {

  private final SpringLooper mSpringLooper;
  private final ArrayList<Spring> mActiveSprings = new ArrayList<Spring>();
  private boolean mIdle = true;
  private double mLastTime;

  public BaseSpringSystem(SpringLooper springLooper) {
    mSpringLooper = springLooper;
    mSpringLooper.setSpringSystem(this);
  }

  public Spring createSpring() {
    return new Spring(this);
  }

  public boolean getIsIdle() {
    return mIdle;
  }

  void activateSpring(Spring spring) {
    if (!mActiveSprings.contains(spring)) {
      mActiveSprings.add(spring);
    }
    if (mIdle) {
      mIdle = false;
      mLastTime = 0;
      mSpringLooper.start();
    }
  }

  /**
   * @param time milliseconds since the looper was started
   */
  public void loop(double time) {
    double seconds = (time - mLastTime) / 1000.0;
    mLastTime = time;
    for (Spring spring : new ArrayList<Spring>(mActiveSprings)) {
      spring.advance(seconds);
      if (spring.isAtRest()) {
        mActiveSprings.remove(spring);
      }
    }
    if (mActiveSprings.isEmpty()) {
      mIdle = true;
      mSpringLooper.stop();
    }
  }
}
