package unnamed;

import java.util.Comparator;

class ItemOrderComparator2 implements Comparator {

	// later time first, ties broken by ascending limit
	public int compareRanked(SequenceCursor lhs, SequenceCursor rhs) {
		if (lhs.time == rhs.time) {
			return lhs.limit - rhs.limit;
		} else if (lhs.time < rhs.time) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator, so both arguments must be SequenceCursor or the cast throws
		// ClassCastException.
		return compareRanked((SequenceCursor) lhs, (SequenceCursor) rhs);
	}
}
