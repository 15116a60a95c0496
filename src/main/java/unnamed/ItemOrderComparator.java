package unnamed;

import java.util.Comparator;

/**
 * Orders SequenceCursor values by time ascending, then by limit ascending.
 */
class ItemOrderComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be SequenceCursor, or the cast throws ClassCastException.
        return compareItems((SequenceCursor) lhs, (SequenceCursor) rhs);
    }

    public int compareItems(SequenceCursor lhs, SequenceCursor rlhs) {
        if (lhs.time != rlhs.time) {
            return (lhs.time < rlhs.time) ? -1 : 1;
        } else {
            return lhs.limit - rlhs.limit;
        }
    }
}
