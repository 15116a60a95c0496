/*
 * One impression tag as parsed from the server: its name and count.
 */
package unnamed;

public class ImpressionTag {

	public String name;
	public int count;
}
