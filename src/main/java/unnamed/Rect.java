package unnamed;

/**
 * One inn level of hostel.bin: its chefs and tables, the experience that completes it, its daily
 * rent, and its stage type (1: the player moves it on from the end-of-day menu).
 */
public final class Rect
{
    public int chefCount;
    public int levelThreshold;
    public int tableCount;
    public int rentCost;
    public int stageType;
}
