package unnamed;

/**
 * Plain box of edges plus one extra value.
 */
public final class Rect
{
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int extra;
}
