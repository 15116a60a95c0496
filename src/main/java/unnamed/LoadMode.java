package unnamed;

/**
 * Load modes.
 * 
 * 
 */
enum LoadMode
{
	/**
	 * Declared order sets ordinal() and values(), CANCEL first, ALLOW second.
	 */
	CANCEL, ALLOW;
}
