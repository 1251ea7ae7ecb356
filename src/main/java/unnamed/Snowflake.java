package unnamed;

public final class Snowflake {
   FrameAnimation parser = new FrameAnimation();
   public int offset;
   public int base;
   public int cost;
   public int rank;

   public Snowflake(String path, int cost, int offset, int rank) {
      this.parser.loadFrames(path, 3, 1, 0);
      this.offset = offset;
      // Places the sprite fully above zero, e.g. height 20 and offset 5 give -25.
      this.base = -this.parser.getFrameHeight(0) - this.offset;
      this.cost = cost;
      this.rank = rank;
   }
}
