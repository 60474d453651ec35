/*
 * Object storage whose resize re-lays entries into a new array by masking indices.
 */
package app.sync;

import syncbase.Base;

public final class RingBuffer extends Base {
    public Object[] buffer;

    public int count;

    public long head;

    public long tail;

    public final int capacity;

    public RingBuffer(int cap, int defaultV, int reserved) {
        capacity = cap;
    }

    public final long size() {
        return Math.min(head, tail);
    }

    /**
     * newMask is the new array length and newCapacity the number of entries copied from index
     * size(); masking assumes power-of-two lengths. Example: old length 4, new length 8, start 3,
     * two entries: old[3] lands in new[3], old[0] in new[4].
     */
    public final Object[] resize(Object[] oldBuffer, int newCapacity, int newMask) {
        if (newMask <= 0) {
            throw new IllegalStateException("Buffer size overflow".toString());
        }

        Object[] newBuffer = new Object[newMask];
        buffer = newBuffer;

        if (oldBuffer != null) {
            long head = size();

            for (int i = 0; i < newCapacity; i++) {
                int index = (int) (head + i);
                newBuffer[index & (newMask - 1)] = oldBuffer[index & (oldBuffer.length - 1)];
            }
        }

        return newBuffer;
    }
}
