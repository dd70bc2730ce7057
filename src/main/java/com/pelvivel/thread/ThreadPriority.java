package com.pelvivel.thread;

/**
 * Order in which queued tasks start: a higher priority runs first.
 */
public enum ThreadPriority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
