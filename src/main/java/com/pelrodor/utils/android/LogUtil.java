/*
 * Offers static logging calls at five Android levels. Each overload forwards the level, an
 * optional throwable, and a message with format arguments to one private log method. That method
 * has an empty body, so every call has no effect, including the no-argument forms.
 */
package com.pelrodor.utils.android;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "ZyTec-LOG-TAG:";

    public static void v(Throwable t) {
        // A null message goes in the message slot and leaves the varargs array empty, so only the
        // throwable is carried.
        log(Log.VERBOSE, t, null);
    }

    /**
     * The message is any Object, and args may be empty; both pass to log unchanged with no
     * throwable.
     */
    public static void v(Object message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    public static void v(Throwable t, Object message, Object... args) {
        log(Log.VERBOSE, t, message, args);
    }

    public static void d(Throwable t) {
        log(Log.DEBUG, t, null);
    }

    public static void d(Object message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void d(Throwable t, Object message, Object... args) {
        log(Log.DEBUG, t, message, args);
    }

    public static void i(Throwable t) {
        log(Log.INFO, t, null);
    }

    public static void i(Object message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void i(Throwable t, Object message, Object... args) {
        log(Log.INFO, t, message, args);
    }

    public static void w(Throwable t) {
        log(Log.WARN, t, null);
    }

    public static void w(Object message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void w(Throwable t, Object message, Object... args) {
        log(Log.WARN, t, message, args);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void e(Object message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable t, Object message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    // Logging is disabled; all messages are discarded.
    private static void log(int type, Throwable t, Object message, Object... args) {
    }

    public static void i() {
        // The no-argument forms send the same fixed placeholder text through the message overload
        // at their level.
        i("....");
    }

    public static void d() {
        d("....");
    }

    public static void e() {
        e("....");
    }

    public static void v() {
        v("....");
    }

    public static void w() {
        w("....");
    }
}
