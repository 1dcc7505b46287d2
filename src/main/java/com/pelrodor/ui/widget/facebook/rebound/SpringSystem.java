package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Stand-in for the part of Facebook's Rebound library this app uses (own small implementation).
 * <p>
 * Spring system driven by the main thread's display frames.
 */
public class SpringSystem extends BaseSpringSystem {

  public static SpringSystem create() {
    return new SpringSystem(new AndroidSpringLooper());
  }

  private SpringSystem(SpringLooper springLooper) {
    super(springLooper);
  }
}
