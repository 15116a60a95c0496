/*
 * Plain holder of an activity's id, title, content, type and status.
 */
package unnamed;

public class ActivityInfo {
	public long id;
	public String title;
	public String content;
	public int type;
	public int status;
}
