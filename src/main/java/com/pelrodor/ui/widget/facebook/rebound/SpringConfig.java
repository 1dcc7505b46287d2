package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Stand-in for the part of Facebook's Rebound library this app uses (own small implementation).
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
