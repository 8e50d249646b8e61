package synevio.utils;

public class QuantileTracker {
	
	/** 
	 * The window size, the last samples in insertion order, the same
	 * samples kept sorted ascending, and the sample counter, which is
	 * -1 while no value has been added.
	 */
	int capacity;
	double[] window;
	double[] sorted;
	int size;

	/** 
	 * The constructor for the Quantile Tracker. 
	 * That receives an window size.
	 */
	public QuantileTracker(int windowSize) {
		this.capacity = windowSize;
		window = new double[capacity];
		sorted = new double[capacity];
		size = -1;
	}

	/** 
	 * Returns the sample at the given quantile of the values in the window.
	 */	
	public double quantile(double quantile) {
		assert (size != -1);
		int rank = (int) (quantile * Math.min(capacity, size)) - 1;
		if (rank < 0) rank = 0;
		return sorted[rank];
	}

	/** 
	 * Adds a sample, dropping the oldest one once the window is full.
	 */	
	public void addSample(double value) {
		if(size == -1) {
			size = 1;
			window[0] = value;
			sorted[0] = value;
			return;
		}

		size++;
		if (size > capacity) {
			final double expired = window[(size - 1) % capacity];
			// locate the expired value in the sorted array
			int i = 0;
			while (sorted[i] != expired) {
				i++;
			}
			// shift the following values down over it
			while ((i + 1) < capacity) {
				sorted[i] = sorted[i + 1];
				i++;
			}
			if(size > 1000000) size = size - capacity;
		}
		// Place new value in window
		window[(size - 1) % capacity] = value;
		// sort, insertion sort as we maintain ordered array
		int i = Math.min(capacity, size) - 1;
		boolean done = false;

		while (!done) {
			if ((i > 0 && sorted[i - 1] > value))
				sorted[i] = sorted[--i];
			else {
			 	sorted[i] = value;
			 	done = true;
			}
		}

	}

	/** 
	 * Method that resets the size to -1.
	 */	
	public void reset() {
		size = -1;
	}

	public boolean isEmpty() {
		return size == -1;
	}
	
}
