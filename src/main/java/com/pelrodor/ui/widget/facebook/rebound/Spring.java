package com.pelrodor.ui.widget.facebook.rebound;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
 * <p>
 * A damped spring moving a value towards its end value. It is advanced by its
 * {@link BaseSpringSystem} while it is not at rest.
 */
public class Spring {

  private static final double REST_THRESHOLD = 0.005;
  /** Longer frames are integrated in steps of at most this many seconds. */
  private static final double MAX_STEP = 0.004;
  /** A frame longer than this (e.g. after a pause) counts as this long. */
  private static final double MAX_FRAME = 0.064;

  private final BaseSpringSystem mSpringSystem;
  private final CopyOnWriteArrayList<SpringListener> mListeners =
      new CopyOnWriteArrayList<SpringListener>();
  private SpringConfig mConfig = new SpringConfig(230, 22);
  private double mValue;
  private double mVelocity;
  private double mEndValue;
  private boolean mAtRest = true;

  Spring(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public Spring setSpringConfig(SpringConfig config) {
    mConfig = config;
    return this;
  }

  public Spring addListener(SpringListener listener) {
    mListeners.add(listener);
    return this;
  }

  public double getCurrentValue() {
    return mValue;
  }

  public boolean isAtRest() {
    return mAtRest;
  }

  /**
   * Starts moving towards the value.
   */
  public Spring setEndValue(double endValue) {
    if (mEndValue == endValue && mAtRest) {
      return this;
    }
    mEndValue = endValue;
    for (SpringListener listener : mListeners) {
      listener.onSpringEndStateChange(this);
    }
    if (mAtRest) {
      mAtRest = false;
      for (SpringListener listener : mListeners) {
        listener.onSpringActivate(this);
      }
    }
    mSpringSystem.activateSpring(this);
    return this;
  }

  void advance(double seconds) {
    if (mAtRest) {
      return;
    }
    double remaining = Math.min(seconds, MAX_FRAME);
    while (remaining > 0) {
      double dt = Math.min(remaining, MAX_STEP);
      double force = -mConfig.tension * (mValue - mEndValue) - mConfig.friction * mVelocity;
      mVelocity += force * dt;
      mValue += mVelocity * dt;
      remaining -= dt;
    }
    if (Math.abs(mVelocity) < REST_THRESHOLD && Math.abs(mValue - mEndValue) < REST_THRESHOLD) {
      mValue = mEndValue;
      mVelocity = 0;
      mAtRest = true;
    }
    for (SpringListener listener : mListeners) {
      listener.onSpringUpdate(this);
    }
    if (mAtRest) {
      for (SpringListener listener : mListeners) {
        listener.onSpringAtRest(this);
      }
    }
  }
}
