package com.pelrodor.ui.widget.facebook.rebound;

/**
 * An interface for listening for physics loop advances from the BaseSpringSystem.
 */
public interface SpringSystemListener {

  /**
   * Called each time the BaseSpringSystem advances a frame.
   */
  void onBeforeIntegrate(BaseSpringSystem springSystem);

  /**
   * Called after BaseSpringSystem finishes updating the springs it is configured with.
   */
  void onAfterIntegrate(BaseSpringSystem springSystem);
}
