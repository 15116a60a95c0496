/*
 * Plain data holder; its extras map keeps entries in insertion order.
 */
package unnamed;

import java.util.LinkedHashMap;

public class ExtraDataBean {
	public int count;
    public String name;
    public long id;
    public String label;
	public LinkedHashMap<String, String> extras = new LinkedHashMap<>();
	public String value;
}
