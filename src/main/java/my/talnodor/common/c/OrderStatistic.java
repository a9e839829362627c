/*
 * Sorts the values in place, then returns the one at the zero-based position.
 */
package my.talnodor.common.c;

import java.util.Arrays;

public class OrderStatistic {
    public static float nthSmallest(int position, float... values) {
        Arrays.sort(values);
        return values[position];
    }
}
