/*
 * Runs named tasks one at a time: enqueue stores a command name with its Runnable and starts work
 * only if nothing is marked running, and processNext takes the oldest entry and hands it to
 * TuyaExecutor.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LaserMapParseQueue {
    private static final String TAG = LaserMapParseQueue.class.getSimpleName();

    private  LinkedList<Pair<String, Runnable>> commandQueue = new LinkedList<>();
    private AtomicBoolean isRunning = new AtomicBoolean(false);


    public synchronized void enqueue(String command, Runnable runnable) {

        // A null runnable or an empty command is dropped, but the queue is still started if it is
        // idle.
        if (runnable != null && !TextUtils.isEmpty(command)) {
            commandQueue.add(new Pair(command, runnable));
            L.d(TAG, "IN   Command= " + command);
        }
        if (!isRunning.get()) {
            processNext();

        }


    }
    public synchronized void processNext() {
        if (isQueueEmpty()) {
            isRunning.set(false);
            L.d(TAG, "dequeue but queue is empty finish ");
            return;
        }
        // isRunning stays true after this dispatch until a later processNext call finds the queue
        // empty, so enqueues made in between only add entries, and the next entry runs only when
        // processNext is called again.
        isRunning.set(true);
        Pair<String, Runnable> run = commandQueue.poll();
        L.d(TAG, "OUT  command=" + run.first);
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(run.second);
    }

    private boolean isQueueEmpty() {
        if (commandQueue == null) {
            return true;
        }
        return commandQueue.isEmpty();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {

    }
}
