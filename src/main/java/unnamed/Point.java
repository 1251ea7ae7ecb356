package unnamed;

/**
 * Mutable integer x and y coordinates.
 */
public final class Point {
  public int x;
  public int y;

  public final void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }
}
