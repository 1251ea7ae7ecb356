package unnamed;

/**
 * One waiting order: its guest count, the guests' personality (their portrait) and its deadline,
 * which starts as the current patience.
 */
public final class SaveSlot
{
    public boolean valid;
    public int guestCount;
    public int personality;
    public int deadline;

    public SaveSlot() 
	{
		this.valid = false;
		this.deadline = GameMain.gameState.patience;
    }
}
