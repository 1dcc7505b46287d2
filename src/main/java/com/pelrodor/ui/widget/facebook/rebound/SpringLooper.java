package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
 * <p>
 * Drives a {@link BaseSpringSystem}: once started it calls loop with the milliseconds elapsed
 * since start(), until stopped.
 */
public abstract class SpringLooper {

  protected BaseSpringSystem mSpringSystem;

  public void setSpringSystem(BaseSpringSystem springSystem) {
    mSpringSystem = springSystem;
  }

  public abstract void start();

  public abstract void stop();
}
