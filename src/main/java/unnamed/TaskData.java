package unnamed;

/**
 * A maze mission: its title, the gate count of each stage, its entry price and level.
 */
final class TaskData {
  public String title;
  public int[] stages;
  public int price = 0;
  public int level = 0;
  public boolean done;

}
