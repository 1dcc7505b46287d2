package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
 * <p>
 * Stiffness (tension) and damping (friction) of a {@link Spring}.
 */
public class SpringConfig {

  public double tension;
  public double friction;

  public SpringConfig(double tension, double friction) {
    this.tension = tension;
    this.friction = friction;
  }
}
