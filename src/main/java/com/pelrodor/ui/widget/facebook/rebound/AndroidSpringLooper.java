package com.pelrodor.ui.widget.facebook.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Part of the app's own copy of the Rebound spring library: only what the app uses.
 * <p>
 * {@link SpringLooper} that ticks on every display frame of the main thread.
 */
public class AndroidSpringLooper extends SpringLooper {

  private final Choreographer mChoreographer = Choreographer.getInstance();
  private boolean mStarted;
  private long mStartTime;

  private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
    @Override
    public void doFrame(long frameTimeNanos) {
      if (!mStarted || mSpringSystem == null) {
        return;
      }
      mSpringSystem.loop(SystemClock.uptimeMillis() - mStartTime);
      if (mStarted) {
        mChoreographer.postFrameCallback(mFrameCallback);
      }
    }
  };

  @Override
  public void start() {
    if (mStarted) {
      return;
    }
    mStarted = true;
    mStartTime = SystemClock.uptimeMillis();
    mChoreographer.postFrameCallback(mFrameCallback);
  }

  @Override
  public void stop() {
    mStarted = false;
    mChoreographer.removeFrameCallback(mFrameCallback);
  }
}
