package com.pelvivel.thread;

/**
 * Which pool runs a task.
 */
public enum ThreadType {
    NORMAL_THREAD, BACKGROUND_THREAD
}
