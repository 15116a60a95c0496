/*
 * Holds a user's id, name, contact details, address, timestamp and level.
 */
package unnamed;

public class UserProfile {
    public int id;
    public String name;
    public String avatar;
    public String phone;
    public String email;
    public String address;
    public long timestamp;
    public int level;
}
