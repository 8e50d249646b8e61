package synevio.utils;

/**
 * A priority queue of {@link PooledTask}s kept as a binary heap starting at
 * index 1; the head always holds the task with the earliest scheduled time.
 */
class PriorityTaskQueue {
	private PooledTask[] heap = new PooledTask[128];
	private int size = 0; // # of entries in heap

	void add(PooledTask task) {
		size++;
		if (size == heap.length) {
			PooledTask[] heapClone = new PooledTask[2 * heap.length];
			System.arraycopy(heap, 0, heapClone, 0, size);
			heap = heapClone;
		}
		heap[size] = task;
		siftUp(size);
	}

	PooledTask peek() {
		return heap[1];
	}

	void poll() {
		heap[1] = heap[size];
		heap[size--] = null;
		siftDown(1);
	}

	void rescheduleHead(long time) {
		heap[1].scheduledTime = time;
		siftDown(1);
	}

	boolean isEmpty() {
		return (size == 0);
	}

	/** cleaning all entries from heap */
	void clear() {
		for (int i = 1; i <= size; i++) {
			heap[i] = null;
		}
		size = 0;
	}

	/** moves the task at k up until its parent is not later */
	private void siftUp(int k) {
		while (k > 1) {
			if (heap[k >> 1].scheduledTime <= heap[k].scheduledTime) {
				break;
			}
			PooledTask tmp = heap[k >> 1];
			heap[k >> 1] = heap[k];
			heap[k] = tmp;
			k >>= 1;
		}
	}

	/** moves the task at k down until no child is earlier */
	private void siftDown(int k) {
		while (true) {
			int j = k << 1;
			if (j > size) {
				break;
			}
			// Pick the smaller of the 2 children
			if (j < size
					&& heap[j].scheduledTime > heap[j + 1].scheduledTime) {
				j++;
			}
			if (heap[k].scheduledTime <= heap[j].scheduledTime) {
				break;
			}
			PooledTask tmp = heap[j];
			heap[j] = heap[k];
			heap[k] = tmp;
			k = j;
		}
	}
}
