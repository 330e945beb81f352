/*
 * Single-method test that Filter.filter calls to decide which items to keep.
 */
package com.solvevo.lichvannien.untils.filter;

public interface Predicate<T> {
    boolean apply(T item);
}
