package models;

import java.util.Locale;

/**
 * A stopwatch lap: the elapsed time when it was taken.
 */
public final class Lap {
    public final long elapsedMillis;

    public Lap(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    /** Minutes, seconds and hundredths, e.g. 01:02.34. */
    @Override
    public final String toString() {
        // Minutes are not wrapped at 60, so an hour shows as 60:00.00. For example, 62340 ms is
        // 62340/60000 = 1 minute, 62 % 60 = 2 seconds and 6234 % 100 = 34 hundredths, which gives
        // 01:02.34.
        return String.format(Locale.getDefault(), "%02d:%02d.%02d",
                elapsedMillis / 60000, elapsedMillis / 1000 % 60, elapsedMillis / 10 % 100);
    }
}
