package com.cmcm;

import java.util.List;

/**
 * Array helpers for the permission wrapper.
 */
public class ArrayUtils {

    /**
     * Copies the list into an int array in list order; a null list gives an empty array.
     */
    public static int[] toArray(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            // Unboxing: a null element throws NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }
}
