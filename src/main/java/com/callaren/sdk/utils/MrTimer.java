/*
 * Runs a callback on the main thread after a delay: doInBackground sleeps delay milliseconds on a
 * worker thread, then onPostExecute calls task.doTask. An interrupted sleep still returns true, so
 * the task then runs early rather than being dropped.
 */
package com.callaren.sdk.utils;

import static android.content.ContentValues.TAG;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

@SuppressLint("StaticFieldLeak")
public class MrTimer extends AsyncTask<Void, Void, Boolean> {

    private long delay;
    private Task task;

    public MrTimer(long delay, Task task) {
        this.delay = delay;
        this.task = task;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Log.e(TAG, "Something went wrong with making the thread sleep...");
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isDelayed) {
        if (isDelayed) {
            task.doTask();
        }
    }

    public interface Task {
        void doTask();
    }

}
