package de.fraunhofer.ipsi.agilo.common.util;

/**
 * A gate that opens once it has been released as often as its initial count.
 * Releasing an open gate has no effect.
 */
public class CountDownLatch {

	private final java.util.concurrent.CountDownLatch latch;

	public CountDownLatch(int count) {
		this.latch = new java.util.concurrent.CountDownLatch(count);
	}

	/** Blocks until the count has reached zero. */
	public void acquire() throws InterruptedException {
		latch.await();
	}

	/** Decrements the count. */
	public void release() {
		latch.countDown();
	}

	/** @return the releases still missing before the gate opens */
	public long getCurrentCount() {
		return latch.getCount();
	}
}
