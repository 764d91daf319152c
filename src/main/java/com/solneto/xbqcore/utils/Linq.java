package com.solneto.xbqcore.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A small query over a list, e.g. {@code Linq.of(list).where(i -> i.getPercentage() < 100).toList()}.
 * The source list is never changed.
 */
public class Linq<T> {

    /**
     * The condition that where keeps.
     */
    public interface Predicate<T> {
        boolean test(T item);
    }

    private final List<T> items;

    private Linq(List<T> items) {
        this.items = items;
    }

    /**
     * A null list counts as empty.
     */
    public static <T> Linq<T> of(List<T> list) {
        return new Linq<>(list == null ? Collections.<T>emptyList() : list);
    }

    public Linq<T> where(Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return new Linq<>(result);
    }

    /**
     * A new mutable list.
     */
    public List<T> toList() {
        return new ArrayList<>(items);
    }

    /**
     * The first item, or null when there is none.
     */
    public T first() {
        return items.isEmpty() ? null : items.get(0);
    }
}
