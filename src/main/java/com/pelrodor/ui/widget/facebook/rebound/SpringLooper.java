package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Stand-in for the part of Facebook's Rebound library this app uses (own small implementation).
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
