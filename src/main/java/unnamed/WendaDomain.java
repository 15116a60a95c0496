/*
 * Holds an integer id and a name, both set by the constructor.
 */
package unnamed;

public class WendaDomain {
	public int id;
	public String name;
	public WendaDomain(int id, String name) { 
		this.id = id;
		this.name = name;
	}
}
