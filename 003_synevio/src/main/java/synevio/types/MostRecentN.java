/*
 * Keeps the last N added values in a fixed-size ring buffer, overwriting the oldest once full.
 * mRecent indexes the newest slot and mNumItems counts live entries, so the oldest sits at mRecent
 * - mNumItems + 1, wrapped. Cleared slots are set back to INVALID_VALUE.
 */
package synevio.types;

public class MostRecentN<T>{
	protected int mRecent;
	protected int mNumItems = 0;
	protected Object[] mValues;
	public T INVALID_VALUE = null;
	public MostRecentN(int count, T invalidValue) {
		INVALID_VALUE = invalidValue;
		mValues = new Object[count];
		if (INVALID_VALUE != null){
			for (int i = 0; i < mValues.length; ++i){
				mValues[i] = INVALID_VALUE;
			}
		}
		reset();
	}
	
	public int capacity(){
		return mValues.length;
	}
	
	public void reset(){
		remove(mNumItems);
		mRecent = 0;
		mNumItems = 0;
	}

	public void add(T value) {
		// The index advances before the write, so the first add after reset lands in slot 1. With
		// capacity 3, adding a, b, c, d fills slots 1, 2, 0 and then overwrites slot 1.
		mRecent = ((((mRecent) + (1)) % (mValues.length)));
		mValues[mRecent] = value;
		if ((((mNumItems) < (mValues.length)))) {
			mNumItems = (((mNumItems) + (1)));
		}
	}
	
	public T remove(int count){
		T top = top();
		// A count above size() is clamped, so removing more than is held just empties the buffer.
		count = ((((count) > (mNumItems)))) ? (mNumItems) : (count);
		assert count <= mNumItems && count >= 0;
		for (int i = 0; ((i) < (count)); ++i) {
			mNumItems = ((mNumItems) - (1));
			mValues[mRecent] = INVALID_VALUE;
			// Steps back to the previous-newest slot, wrapping from 0 to the last index.
			mRecent = ((((--mRecent) < (0)))) ? ((mValues.length - 1)) : (mRecent);
		}
		return top;
	}
	
	/** removes items from the bottom*/
	public T removeBottom(int count){
		T bottom = bottom();
		count = ((((count) > (mNumItems)))) ? (mNumItems) : (count);
		assert count <= mNumItems && count >= 0;
		// Example: capacity 3 after adding a, b, c gives mRecent 0 and mNumItems 3, so i is -2,
		// which wraps to slot 1 where a was written.
		int i = (((int) ((((mRecent - mNumItems)) + 1))));
		i = i<0?(i+mValues.length):i;
		i = i>=mValues.length?0:i;
		// Clears forward from the oldest entry and leaves mRecent alone.
		for (int j = 0; ((j) < (count)); ++j) {
			mNumItems = ((mNumItems) - (1));
			mValues[i] = INVALID_VALUE;
			i = (((int) ((((i) + (1)))))%(mValues.length));
		}
		return bottom;
	}

	public T top() {
		if ((((mNumItems) == (0)))) {
			return INVALID_VALUE;
		}
		assert mNumItems >= 1;
		return ((T)(mValues[((int) (mRecent))]));
	}
	
	public T bottom() {
		if ((((mNumItems) == (0)))) {
			return INVALID_VALUE;
		}
		assert mNumItems >= 1;
		int i = (((int) ((((mRecent - mNumItems)) + 1))));
		i = i<0?(i+mValues.length):i;
		i = i>=mValues.length?0:i;
		return ((T)(mValues[i]));
	}
	
	public T top(int e) {
		assert (e >= 0 && e < mNumItems);
		// e counts back from the newest entry, so e = 0 is top().
		int i = (((int) ((((mRecent) - (e))))));
		i = i>=0?i:(i+mValues.length);
		return ((T)(mValues[i]));
	}
	
	public T bottom(int e) {
		assert (e >= 0 && e < mNumItems);
		int i = (((int) ((((mRecent - mNumItems)) + (1+e)))));
		i = i>=0?i:(i+mValues.length);
		return ((T)(mValues[i]));
	}
	
	public int size(){
		return mNumItems;
	}
	
	

	public void setTop(double value) {
		mValues[mRecent] = value;
	}
	
	public void dup(){
		add(top());
	}
	

	/**
	 * os needs room for size() entries; it is filled oldest-first, then reversed if backToFront.
	 */
	public T[] elements(T[] os, boolean backToFront) {
		int i = (((int) ((((mRecent - mNumItems)) + (1)))));
		i = i>=0?i:(i+mValues.length);
		int j = 0;
		for (int count = 0; ((count) < (mNumItems)); ++count) {
			os[j++] = (((T)(mValues[i])));
			i = (i+1)>=mValues.length?0:(i+1);
		}
		if ((backToFront)) {
			for (int k = 0, m = ((mNumItems) - (1)) ;((k) < (m)); ++k, --m) {
				Object swap = os[k];
				os[k] = os[m];
				os[m] = (((T)(swap)));
			}
		}
		return os;
	}
}
