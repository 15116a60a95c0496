/*
 * Holds three host strings; each compares the literal "www" with "alpha", which is always false,
 * so each constant always takes its second value.
 */
package unnamed;

public class AppPaths {
	public static final String imHost = "www"	.equals("alpha") ? "alpha.service.example"	: "im.service.example";
	public static final String uploadHost = "www".equals("alpha") ? "http://alpha.service.example:8861" : "http://up.service.example";
	public static final String imgHost = "www".equals("alpha") ? "http://alpha.service.example:8851" : "http://img.service.example/img";
}
