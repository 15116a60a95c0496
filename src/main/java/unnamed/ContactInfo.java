package unnamed;

/**
 * Plain holder for one contact; all fields start null.
 */
public class ContactInfo {
  public String phone; // 电话号码
  public String displayName; // 昵称
  public String email;//邮箱
  public String position;//职业
  public String company;//公司
}
