/*
 * Plain holder of a title, a URL, an integer type and an enabled flag.
 */
package unnamed;

public class ItemInfo {
	public String title;
	public String url;
	public int type;
	public boolean enabled;
}
