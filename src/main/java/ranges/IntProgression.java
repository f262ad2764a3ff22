/*
 * Arithmetic progression of ints from first toward last by step. The constructor rejects a zero or
 * Integer.MIN_VALUE step and pulls last in to the final value actually reached. iterator walks
 * first..last with IntProgressionIterator.
 */
package ranges;

import java.util.Iterator;

public abstract class IntProgression implements java.lang.Iterable
{



    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // -Integer.MIN_VALUE overflows back to itself, so the negative branch's magnitude would
        // stay negative.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = first;
        // Move last back to the final element actually reached from first by step.
        if (step > 0) {
            if (first < last) {
                // Example first 1, last 9, step 3: the remainders 0 and 1 give diff -1, adjusted
                // to 2, so last becomes 7 (1, 4, 7).
                int lastMod = last % step;
                int lastRem = lastMod < 0 ? lastMod + step : lastMod;
                int firstMod = first % step;
                int diff = (lastRem - (firstMod < 0 ? firstMod + step : firstMod)) % step;
                last -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            // Example first 10, last 0, step -3: the remainders 1 and 0 give diff 1, so last
            // becomes 1 (10, 7, 4, 1). If first does not pass last, last is kept as is.
            if (first > last) {
                int magnitude = -step;
                int firstMod = first % magnitude;
                int firstRem = firstMod < 0 ? firstMod + magnitude : firstMod;
                int lastMod = last % magnitude;
                int diff = (firstRem - (lastMod < 0 ? lastMod + magnitude : lastMod)) % magnitude;
                last += diff < 0 ? diff + magnitude : diff;
            }
        }
        this.last = last;
        this.step = step;
    }

    @Override
    public final Iterator iterator() {
        int step = this.step;
        return new IntProgressionIterator(first, last, step);
    }

}
