package unnamed;

import java.util.Comparator;

class ItemOrderComparator2 implements Comparator {

	// higher score first, ties broken by ascending rank
	public int compareRanked(RankedItem lhs, RankedItem rhs) {
		if (lhs.score == rhs.score) {
			return lhs.rank - rhs.rank;
		} else if (lhs.score < rhs.score) {
			return 1;
		} else {
			return -1;
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator, so both arguments must be RankedItem or the cast throws
		// ClassCastException.
		return compareRanked((RankedItem) lhs, (RankedItem) rhs);
	}
}
