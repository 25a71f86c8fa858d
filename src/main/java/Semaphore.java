/**
 * Counting semaphore for Buffer: lock takes a permit, waiting while none is spare, and release
 * gives one back.
 */
class Semaphore {
	public volatile int spareLocks;
	
	public Semaphore(int locks) {
		spareLocks = locks;
	}
	
	public synchronized void lock() {
		while (spareLocks==0) {
			try {
				// Interrupts are ignored; the loop goes on waiting until a permit is spare.
				wait();
			} catch (InterruptedException e) {}
		}
		spareLocks--;
	}
	
	public synchronized void release() {
		spareLocks++;
		// Only one permit has come back, so waking one waiter is enough.
		notify();
	}
}
