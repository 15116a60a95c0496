/*
 * Plain pairing of a name with an integer count.
 */
package unnamed;

public class NamedCount {
	public String name;
	public int count;
}
