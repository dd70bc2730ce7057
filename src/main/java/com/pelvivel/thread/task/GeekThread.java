package com.pelvivel.thread.task;

import com.pelvivel.thread.ThreadPriority;

/**
 * A task with a priority; subclasses do their work in run() after super.run().
 */
public class GeekThread implements Runnable, Comparable<GeekThread> {
    private final ThreadPriority priority;

    public GeekThread(ThreadPriority priority) {
        this.priority = priority;
    }

    public ThreadPriority getPriority() {
        return priority;
    }

    @Override
    public void run() {
        Thread.currentThread().setName("GeekThread-" + priority);
    }

    @Override
    public int compareTo(GeekThread other) {
        return other.priority.compareTo(priority);
    }
}
