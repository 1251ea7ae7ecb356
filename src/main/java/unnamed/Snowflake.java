package unnamed;

public final class Snowflake {
   FrameAnimation image = new FrameAnimation();
   public int x;
   public int y;
   public int speed;
   public int frame;

   public Snowflake(String path, int speed, int x, int frame) {
      this.image.loadFrames(path, 3, 1, 0);
      this.x = x;
      // Starts fully above the screen, staggered by x: height 20 and x 5 give -25.
      this.y = -this.image.getFrameHeight(0) - this.x;
      this.speed = speed;
      this.frame = frame;
   }
}
