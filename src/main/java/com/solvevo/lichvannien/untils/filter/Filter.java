package com.solvevo.lichvannien.untils.filter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps the items the predicate accepts, in order, in a new list.
 */
public class Filter {
    public static <T> Collection<T> filter(Collection<T> target, Predicate<T> predicate) {
        Collection<T> result = new ArrayList<>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }
}
