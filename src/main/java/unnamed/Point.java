package unnamed;

/**
 * One ingredient held: its id and the stock of it.
 */
public final class Point {
  public int id;
  public int count;

  public final void set(int id, int count) {
    this.id = id;
    this.count = count;
  }
}
