package com.pelrodor.ui.widget.facebook.rebound;

/**
 * Implementation of {@link SpringLooper} that advances the spring system by an explicitly
 * supplied time step.
 */
public class SteppingLooper extends SpringLooper {

  /**
   * mStarted gates step(): steps taken before start() or after stop() are ignored and report not
   * idle.
   */
  private boolean mStarted;
  private long mLastTime;

  /**
   * Start the looper and reset the elapsed time.
   */
  @Override
  public void start() {
    mStarted = true;
    mLastTime = 0L;
  }

  /**
   * Advance the spring system by the given time step.
   *
   * @param timestep
   * @return true if the spring system is idle after the step
   */
  public boolean step(long timestep) {
    boolean idle = false;
    if (mSpringSystem != null && mStarted) {
      // The clock restarts at 0 on start() and advances only by the supplied steps.
      long time = mLastTime + timestep;
      mSpringSystem.loop(time);
      mLastTime = time;
      idle = mSpringSystem.getIsIdle();
    }
    return idle;
  }

  @Override
  public void stop() {
    mStarted = false;
  }
}
