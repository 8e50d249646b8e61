package synevio;

/**
 * Sorts an array in place with a merge sort; subclasses compare two entries of {@link #array} by index.
 */
abstract class MergeSorter {
    protected Object[] array;

    public void sort(Object[] values) {
        array = values;
        Object[] merged = values.clone();
        mergeSort(merged, values, 0, values.length);
        array = null;
    }

    /** Negative, zero or positive as entry {@code first} sorts before, with or after entry {@code second}. */
    public abstract int compare(int first, int second);

    // sorts target[low, high) using source as scratch; both hold the same entries on entry
    private void mergeSort(Object[] source, Object[] target, int low, int high) {
        if (high - low < 2) return;
        int middle = (low + high) >>> 1;
        mergeSort(target, source, low, middle);
        mergeSort(target, source, middle, high);
        array = source;
        int p = low, q = middle;
        for (int i = low; i < high; i++) {
            if (q >= high || (p < middle && compare(p, q) <= 0)) target[i] = source[p++];
            else target[i] = source[q++];
        }
    }
}
