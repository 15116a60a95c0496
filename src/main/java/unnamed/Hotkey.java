/*
 * Plain holder pairing a tag name with a combined activity count.
 */
package unnamed;

public class Hotkey {
	public int count;
	public String tagName;

	public Hotkey(int count, String tagName) {
		this.count = count;
		this.tagName = tagName;
	}
}
