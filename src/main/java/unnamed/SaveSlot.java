package unnamed;

/**
 * One save slot; stage starts from the current game state.
 */
public final class SaveSlot
{
    public boolean valid;
    public int gold;
    public int score;
    public int stage;

    public SaveSlot() 
	{
		this.valid = false;
		this.stage = GameMain.gameState.playerHuff;
    }
}
