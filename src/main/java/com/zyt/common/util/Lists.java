/*
 * Creates an ArrayList presized to the capacity; its size starts at zero.
 */
package com.zyt.common.util;

import java.util.ArrayList;

public final class Lists {

    private Lists() {
    }

    public static <E> ArrayList<E> newArrayList(int capacity) {
        return new ArrayList<E>(capacity);
    }
}
