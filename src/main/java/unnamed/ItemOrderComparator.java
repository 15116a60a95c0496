package unnamed;

import java.util.Comparator;

/**
 * Orders RankedItem values by time ascending, then by limit ascending.
 */
class ItemOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be RankedItem, or the cast throws ClassCastException.
        return compareItems((RankedItem) lhs, (RankedItem) rhs);
    }

    public int compareItems(RankedItem lhs, RankedItem rlhs) {
        if (lhs.time != rlhs.time) {
            return (lhs.time < rlhs.time) ? -1 : 1;
        } else {
            return lhs.limit - rlhs.limit;
        }
    }
}
