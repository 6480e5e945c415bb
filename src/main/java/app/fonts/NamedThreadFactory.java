/*
 * Creates threads in one of two modes chosen by the constructor. The no-arg form wraps each
 * runnable in a NamedThread with its fixed prefix, while the ThreadPrefix form uses the default
 * factory and numbers each thread.
 */
package app.fonts;

import work.ThreadPrefix;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * Value 0 picks NamedThread; the ThreadPrefix constructor sets 1, which takes the default
     * branch.
     */
    public final int kind;
    public final Object prefix;
    public int counter;

    public NamedThreadFactory(ThreadPrefix threadPrefix) {
        this.kind = 1;
        this.prefix = threadPrefix;
        this.counter = 0;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 0:
                // The counter is passed as it stands and is not advanced on this path.
                return new NamedThread(runnable, (String) prefix, counter);
            default:
                Thread defaultThreadFactory = Executors.defaultThreadFactory().newThread(runnable);
                defaultThreadFactory.setName("WorkManager-WorkTimer-thread-" + this.counter);
                // Numbers start at 0, so the first thread ends in -0 and the next in -1.
                counter++;
                return defaultThreadFactory;
        }
    }

    public NamedThreadFactory() {
        this.kind = 0;
        this.prefix = "fonts-androidx";
        this.counter = 10;
    }
}
