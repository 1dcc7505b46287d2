package com.pelrodor.biz.task;

import android.os.AsyncTask;

/**
 * A local background job with no progress reports: the subclass overrides doInBackground and,
 * if it needs the result on the main thread, onPostExecute.
 */
public abstract class EasyLocalTask<Params, Result> extends AsyncTask<Params, Void, Result> {
}
