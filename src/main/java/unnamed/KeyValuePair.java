/*
 * Holds one string key and its string value.
 */
package unnamed;

public class KeyValuePair {
    public String key;
    public String value;
}
