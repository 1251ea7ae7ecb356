package unnamed;

/**
 * Task record with title, sequence and progress fields.
 */
final class TaskData {
  public String title;
  public int[] sequence;
  public int progress = 0;
  public int level = 0;
  public boolean done;

}
