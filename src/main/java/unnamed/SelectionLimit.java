package unnamed;

/**
 * Reports how many items may be chosen and how many already are.
 */
public interface SelectionLimit {
	public int getMaxCount();
	
	public int getSelectedCount();
}
