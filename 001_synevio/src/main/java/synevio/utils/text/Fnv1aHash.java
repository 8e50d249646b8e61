/*
 * Computes the 32-bit FNV-1a hash of a byte range. It starts from the standard offset basis, then
 * for each byte XORs in its unsigned value and multiplies by the FNV prime, letting int overflow
 * wrap. hashRange takes a running hash, so a hash can be built over several ranges. An empty range
 * returns the start value.
 */
package synevio.utils.text;

public class Fnv1aHash {
    public static final int hash(final byte[] array, final int off, final int length) {
        return hashRange(Fnv1aHash.offset_basis, array, off, length);
    }

    public static final int hashStep(final int hash, final byte b) {
        return (hash ^ (b & 0xff)) * Fnv1aHash.prime;
    }

    public static final int hashRange(int hash, final byte[] array, final int off, final int length) {
        int i = off;
        for (int end = off + length; i < end; hash = hashStep(hash, array[i++])) {}
        return hash;
    }
    private static final int prime = 16777619;
    private static final int offset_basis = -2128831035;
}
