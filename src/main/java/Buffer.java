/**
 * A fixed five-slot circular queue in which deposit and fetch each advance their own index modulo
 * size. Deposit locks spaces (starting at 5) and releases elements (starting at 0), and fetch does
 * the reverse, so writes and reads stay paired.
 */
class Buffer {
	private int size = 5;
	private Object[] store;
	private int inptr, outptr;
	private Semaphore spaces,elements;
	
	public Buffer() {
		store = new Object[size];
		inptr=0;
		outptr=0;
		spaces = new Semaphore(size);
		elements = new Semaphore(0);
	}
	
	public void deposit(Object value) {
		spaces.lock();
		store[inptr] = value;
		inptr = (inptr + 1) % size;
		elements.release();
	}
	
	public Object fetch() {
		elements.lock();
		Object value = store[outptr];
		outptr = (outptr + 1) % size;
		spaces.release();
		return value;
	}
	
	// Returns the most recently deposited element, or null if the buffer is empty
	public Object peek() {
		if (elements.spareLocks>0)
			return store[(inptr+size-1)%size];
		else
			return null;
	}
}
