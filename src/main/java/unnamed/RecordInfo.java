/*
 * Plain record of a type, a time, content, a seq number, a name and display time text.
 */
package unnamed;

public class RecordInfo {

	public int type;
	public long time;
	public String content;
	public int seq;
	public String name;
	public String timeText;
}
