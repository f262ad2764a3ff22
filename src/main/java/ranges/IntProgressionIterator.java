/*
 * Iterates a progression by holding the next value and a flag. It stops when the value equals last
 * instead of stepping past it, so last must be reachable from first by step, as IntProgression
 * ensures.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator {
    public final int step;
    public final int end;
    public boolean hasMore;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean notEmpty = true;
        // A step pointing away from last makes the iterator empty from the start, with next parked
        // at last.
        if (step > 0 ? first > last : first < last) {
            notEmpty = false;
        }
        this.hasMore = notEmpty;
        this.next = !notEmpty ? last : first;
    }

    public final Object nextElement() {
        int value = this.next;
        // Reaching end clears hasMore instead of adding step, so nothing overflows past end. A
        // further call, or any call when empty, throws NoSuchElementException.
        if (value == end) {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            hasMore = false;
        } else {
            this.next = step + value;
        }
        return value;
    }

    public final void throwReadOnly() {

        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Object next() {
        return nextElement();
    }

    @Override
    public final void remove() {
        throwReadOnly();
        throw null;
    }

}
