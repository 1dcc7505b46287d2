package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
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
