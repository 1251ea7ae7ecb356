/*
 * Holds one cursor's id, visibility, lock flag and timer; set maps each nonzero flag argument to
 * true and zero to false.
 */
package unnamed;

public final class Cursor {
    public final void set(int id, int show, int locked, int time) {
        this.id = id;
        if (show == 0) this.visible = false;
        else this.visible = true;
        if (locked == 0) this.locked = false;
        else this.locked = true;
        this.timer = time;
    }

    public boolean visible;
    public int id;
    public int timer;
    public boolean locked;
}
