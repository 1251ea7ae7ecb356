/*
 * Plain holder of four text fields and an integer code.
 */
package unnamed;

public final class ItemInfo {
	public String title;
	public String subtitle;
	public String detail;
	public String note;
	public int code;
}
