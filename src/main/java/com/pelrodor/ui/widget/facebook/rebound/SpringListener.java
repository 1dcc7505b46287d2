package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Listener for {@link Spring} events.
 */
public interface SpringListener {

  /**
   * This method is called whenever a spring is advanced.
   */
  void onSpringUpdate(Spring spring);

  /**
   * This method is called when the Spring has reached its current configured end point and it has
   * come to rest.
   */
  void onSpringAtRest(Spring spring);

  /**
   * This method is called when the Spring's configured end point has changed.
   */
  void onSpringEndStateChange(Spring spring);

  /**
   * This method is called when the Spring begins to bring itself out of the AtRest state.
   */
  void onSpringActivate(Spring spring);
}
