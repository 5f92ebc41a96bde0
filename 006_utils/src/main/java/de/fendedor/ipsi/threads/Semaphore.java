package de.fendedor.ipsi.threads;

import java.util.concurrent.CountDownLatch;

/**
 * A count that threads can wait on until it has been decremented to zero. Once released it
 * stays released.
 */
public class Semaphore {

    private final CountDownLatch latch;

    public Semaphore(int initialCount) {
        latch = new CountDownLatch(initialCount);
    }

    public void decrement() {
        latch.countDown();
    }

    /**
     * Blocks until the count has reached zero; returns at once afterwards.
     */
    public void waitForRelease() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
