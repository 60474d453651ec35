/*
 * Random permutation of indices kept with its inverse, which can grow by inserting new entries at
 * random places.
 */
package com.google.android.gms.internal.ads;

import java.util.Arrays;
import java.util.Random;

public final class II {
    public final Random a;
    public final int[] b;
    public final int[] c;

    public II() {
        this(new Random());
    }

    /**
     * Inserts insertionCount entries, valued 0 to insertionCount-1 in shuffled order, at sorted
     * random positions from 0 to b.length, and shifts each existing nonnegative value up by
     * insertionCount. Example: b=[1,0], one insertion at position 1 gives [2,0,1].
     */
    public final II a(int insertionCount) {
        int[] newPositions = new int[insertionCount];
        int[] shuffledInsertionIndices = new int[insertionCount];

        // Generate random insertion positions and shuffle
        for (int i = 0; i < insertionCount; i++) {
            newPositions[i] = a.nextInt(b.length + 1);
            // Inside-out shuffle: slot i takes the value of a random slot up to i, and that slot
            // takes i.
            int swapIndex = a.nextInt(i + 1);
            shuffledInsertionIndices[i] = shuffledInsertionIndices[swapIndex];
            shuffledInsertionIndices[swapIndex] = i;
        }

        Arrays.sort(newPositions);

        int[] mergedTraversalOrder = new int[b.length + insertionCount];
        int originalIndex = 0;
        int insertionIndex = 0;

        for (int i = 0; i < b.length + insertionCount; i++) {
            if (insertionIndex < insertionCount && originalIndex == newPositions[insertionIndex]) {
                mergedTraversalOrder[i] = shuffledInsertionIndices[insertionIndex++];
            } else {
                int value = b[originalIndex++];
                mergedTraversalOrder[i] = value >= 0 ? value + insertionCount : value;
            }
        }

        return new II(mergedTraversalOrder, new Random(a.nextLong()));
    }

    public II(Random random) {
        this(new int[0], random);
    }

    // Real constructor
    public II(int[] base, Random random) {
        b = base;
        a = random;
        c = new int[base.length];
        // c is the inverse of b, so b must hold each index from 0 to length-1 exactly once.
        for (int i = 0; i < base.length; i++) {
            c[base[i]] = i;
        }
    }
}
