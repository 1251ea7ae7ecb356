/*
 * Holds one player's progress and moves it between a bundled binary resource, the RecordStore
 * named "save" and built-in defaults. initFromResource and resetState build a fresh state.
 * saveToSlot writes a two-byte header plus writeState's body into record slot + 1, and
 * loadFromSlot reads the header and then readState, which reads the fields back in the same order.
 * Tasks, shop items, recipe levels and the slot header arrays live in GameMain statics, so
 * loading, resetting and listing slots also change that shared state. readSlotHeaders lists three
 * slots by reading only their headers.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class GameState {
    public int money;
    public int progressA;
    public int progressB;
    public int creditBackup;
    public int chefCount;
    /**
     * Four per-chef values, stored as a fixed block right after the chef count; resetState sets
     * them to 0, 1, 2, 3.
     */
    private int[] chefLevels;
    public int stuffBag;
    /**
     * writeState saves each entry's id then count, and readState passes the two stored ints to set
     * in that same order.
     */
    public Point[] assignments;
    public int hostelLevel;
    public int level;
    public int experience;
    public int patience;
    /**
     * Five slots; loading marks chefCount entries starting at index 2, so chefCount may be at most
     * 3.
     */
    public boolean[] chefActivation;
    public boolean[] chefWork;
    /**
     * Four lists, one per recipe level: recipe i is appended to the list at
     * GameMain.recipes[i].level, so each list keeps recipe-index order.
     */
    public Vector[] coursesByLevel;
    /**
     * credit and creditBackup are set to the same stored value on load, and only creditBackup is
     * saved.
     */
    public int credit;
    /**
     * Kept in byte 1 of each save record; resource loads start it at 90.
     */
    public int dateCode;
    public boolean saveResultShown;
    public boolean saveHit;

    /**
     * Builds a new-game state from /superplayer.bin or /player.bin; unlike the save body, the
     * resource stores counts and numbers as shorts after the UTF money string.
     */
    public final void initFromResource(boolean superMode) {
        try {
            this.coursesByLevel = new Vector[4];
            for (int i = 0; i < this.coursesByLevel.length; i++) {
                this.coursesByLevel[i] = new Vector();
            }
            this.chefLevels = new int[4];
            System.out.println("mode = " + superMode);
            // A missing resource gives a null stream, so the first read throws and the catch below
            // leaves the fields partly set.
            InputStream is = this.getClass().getResourceAsStream(superMode ? "/superplayer.bin" : "/player.bin");
            DataInputStream dis = new DataInputStream(is);
            money = Integer.parseInt(dis.readUTF());
            creditBackup = credit = dis.readShort();
            chefCount = dis.readShort();
            chefActivation = new boolean[5];
            for (int i = 0; i < this.chefActivation.length; i++) {
                this.chefActivation[i] = false;
            }
            // Chefs occupy slots from index 2, e.g. chefCount 2 sets slots 2 and 3; slots 0, 1 and
            // 4 stay off outside super mode.
            for (int i = 0; i < this.chefCount; i++) {
                this.chefActivation[i+2] = true;
                System.out.println("chefActivation[" + i + "] = " + chefActivation[i]);
            }

            this.chefWork = new boolean[4];
            for (int i = 0; i < this.chefWork.length; i++) {
                this.chefWork[i] = false;
            }

            for (int i = 0; i < this.chefLevels.length; i++) {
                this.chefLevels[i] = dis.readShort();
            }
            this.experience = dis.readShort();
            this.hostelLevel = dis.readShort();
            this.level = dis.readShort();
            this.stuffBag = dis.readShort();
            // Patience, both progress counters and dateCode are not in the resource and start at
            // fixed values.
            this.patience = 60;
            this.progressA = 0;
            this.progressB = 0;
            this.dateCode = 90;
            // Each recipe entry is four shorts; entry i must correspond to GameMain.recipes[i],
            // whose level picks the list.
            short cursor_mun = dis.readShort();
            for (int i = 0; i < cursor_mun; i ++){
                short tempIcon = dis.readShort();
                short tempBook = dis.readShort();
                short tempStudy = dis.readShort();
                short tempLevel = dis.readShort();
                System.out.print("菜谱是否有书 = " + tempBook);
                System.out.print("菜谱是否学会 = " + tempStudy);
                System.out.println("菜谱等级 = " + tempLevel);
                Cursor cursor = new Cursor();
                cursor.set(tempIcon, tempBook, tempStudy, tempLevel);
                int tmp = (GameMain.recipes[i]).level;
                coursesByLevel[tmp].addElement(cursor);
            }
            // Assignments follow as a count and then that many x, y short pairs.
            short assign_num = dis.readShort();
            assignments = new Point[assign_num];
            for (int i = 0; i < assign_num; i ++){
                Point p = assignments[i] = new Point();
                short x = dis.readShort();
                short y = dis.readShort();
                p = new Point();
                p.set((int)x, (int)y);
                assignments[i] = p;
            }
            dis.close();
            // Every task starts ready to happen, whichever mode is loaded.
            for (int i = 0; i < GameMain.tasks.length; i++) {
                GameMain.tasks[i].ready = true;
            }
            if (superMode) {
                // Super mode enables every shop item; normal mode disables all of them.
                for (int i = 0; i < GameMain.shopItems.length; i++) {
                    GameMain.shopItems[i].enabled = true;
                    System.out.println("CGlobal.note[" + i + "] = " + GameMain.shopItems[i].enabled);
                }
                // Super mode also turns on slots 0, 1 and 4 and doubles patience from 60 to 120.
                for (int i = 0; i < 2; i++) {
                    this.chefActivation[i] = true;
                    System.out.println("mode   chefActivation[" + i + "] = " + this.chefActivation[i]);
                }
                System.out.println("chefActivation.length = " + this.chefActivation.length);
                this.chefActivation[4] = true;
                this.patience = 120;
            } else {
                for (int i = 0; i < GameMain.shopItems.length; i++) {
                    GameMain.shopItems[i].enabled = false;
                }
            }
        } catch (Exception e) {
            // A read failure is only printed; the caller gets no signal and keeps whatever was set
            // so far.
            System.out.println(e.toString());
        }
    }

    /**
     * Writes the current state into slot b, stored as record b + 1. The two leading header bytes
     * (hostelLevel, dateCode) let readSlotHeaders list slots without parsing the rest. Returns
     * false if building the data, opening the store or writing the record failed.
     */
    public final boolean saveToSlot(byte b) {
        boolean bool = true;
        byte data[] = null;
        RecordStore rs = null;
        try{
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(os);
            // writeByte keeps only the low 8 bits and readByte is signed, so a value of 200 reads
            // back as -56 in the headers.
            d.writeByte(this.hostelLevel);
            d.writeByte(dateCode);
            writeState(d);
            d.close();
            data = os.toByteArray();
            os.close();
            // The store is created if absent; if this or any step above throws, bool becomes false
            // and setRecord is skipped.
            rs = RecordStore.openRecordStore("save", true);
        } catch (Exception e) {
            bool = false;
        }
        // Record ids start at 1, so slot b needs records 1 to b + 1; missing ones are added empty,
        // e.g. b = 2 on a new store adds records 1, 2 and 3.
        for ( int i = 1; i <= 1 + b; i ++){
            try{
                rs.getRecordSize( i );
            } catch ( Exception e ) {
                try {
                    rs.addRecord( null, 0, 0 );
                } catch ( Exception f ) {
                    bool = false;
                }
            }
        }
        if (bool) {
            try
            {
                // Replaces the whole record, so an older, longer save for that slot leaves no
                // bytes behind.
                rs.setRecord(1 + b, data, 0, data.length);
            }
            catch (Exception e) {
                bool = false;
            }
        }
        // Closing is attempted whatever happened above, and its errors are ignored so the result
        // reflects only the save itself.
        try {
            rs.closeRecordStore();
        } catch (Exception ignored) {
        }
        return bool;
    }

    /**
     * Save body layout, all ints unless noted: money as UTF, creditBackup, chef count, 4 chef
     * levels, experience, hostelLevel, level, stuffBag, recipe count, per recipe (id, visible,
     * locked, timer), assignment count and pairs, then booleans for tasks, shop items and the 5
     * activation slots, then patience.
     */
    private void writeState(DataOutputStream stream) {
        try {
            stream.writeUTF(String.valueOf(this.money));
            stream.writeInt(this.creditBackup);
            // The stored chef count is 2 when slot 3 is active and 1 otherwise; readState uses it
            // only to mark slots early, and the five trailing booleans then overwrite those marks.
            if (this.chefActivation[3]) {
                stream.writeInt(2);
            } else {
                stream.writeInt(1);
            }

            for (int k = 0; k < this.chefLevels.length; k++) {
                stream.writeInt(this.chefLevels[k]);
            }
            stream.writeInt(this.experience);
            stream.writeInt(this.hostelLevel);
            stream.writeInt(this.level);
            stream.writeInt(this.stuffBag);
            // The count written is recipes.length while the entries come from recipeGroupSizes, so
            // the group sizes must add up to recipes.length for readState to read the right
            // number.
            stream.writeInt(GameMain.recipes.length);
            for (int r = 0; r < GameMain.recipeGroupSizes.length; r++) {
                for (int p = 0; p < GameMain.recipeGroupSizes[r]; p++) {
                    // List r must hold at least recipeGroupSizes[r] cursors, or elementAt throws
                    // and the remaining fields are not written.
                    int tmp = ((Cursor)coursesByLevel[r].elementAt(p)).id;
                    System.out.println("tmp = " + tmp);
                    stream.writeInt(tmp);
                    char tempBook1;
                    if (((Cursor)coursesByLevel[r].elementAt(p)).visible) {
                        // Flags are stored as whole ints 0 or 1, matching the readInt calls in
                        // readState.
                        tempBook1 = '\001';
                    } else {
                        tempBook1 = '\000';
                    }
                    stream.writeInt(tempBook1);
                    char tempStudy1;
                    if (((Cursor)coursesByLevel[r].elementAt(p)).locked) {
                        tempStudy1 = '\001';
                    } else {
                        tempStudy1 = '\000';
                    }
                    stream.writeInt(tempStudy1);
                    stream.writeInt(((Cursor)coursesByLevel[r].elementAt(p)).timer);
                }
            }

            stream.writeInt(assignments.length);
            for (int i = 0; i < assignments.length; i++) {
                stream.writeInt(assignments[i].id);
                stream.writeInt(assignments[i].count);
            }

            // Only the first taskTypeCounts[0] tasks are saved, and readState restores the same
            // count.
            for (int i = 0; i < GameMain.taskTypeCounts[0]; i++) {
                stream.writeBoolean(GameMain.tasks[i].ready);
            }

            for (int i = 0; i < GameMain.shopItems.length; i++) {
                stream.writeBoolean(GameMain.shopItems[i].enabled);
            }

            for (int i = 0; i < this.chefActivation.length; i++) {
                stream.writeBoolean(this.chefActivation[i]);
            }
            // Patience is the last field, so readState reaches it only when everything before was
            // read in step.
            stream.writeInt(this.patience);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Fills GameMain.guestLevels and bookDates for slots 0 to 2 from the first two bytes of
     * records 1 to 3. A missing or unreadable record sets both entries to -1, so one bad slot does
     * not stop the others from being listed.
     */
    public final void readSlotHeaders() {
        RecordStore rs = null;
        try {
            byte data[];
            ByteArrayInputStream inputStream;
            DataInputStream dataInputStream;
            // Opening with create set to true makes the store if nothing has been saved yet, and
            // all three slots then read as -1.
            rs = RecordStore.openRecordStore("save", true);
            for (int i = 0; i < 3; i++) {
                try {
                    data = rs.getRecord(i + 1);
                    dataInputStream = new DataInputStream(
                            inputStream = new ByteArrayInputStream(data));
                    GameMain.guestLevels[i] = dataInputStream.readByte();
                    GameMain.bookDates[i] = dataInputStream.readByte();
                    dataInputStream.close();
                } catch (Exception e) {
                    GameMain.guestLevels[i] = -1;
                    GameMain.bookDates[i] = -1;
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads slot `slot` from record slot + 1. Returns false if the record is missing or short.
     */
    public final boolean loadFromSlot(byte slot) {
        System.out.println("index = " + slot);
        RecordStore rs = null;
        boolean bool = true;
        try {
            byte local[] = null;
            String rsname = "save";
            System.out.println("rsname = " + rsname);
            rs = RecordStore.openRecordStore(rsname, true);
            local = rs.getRecord(slot + 1);
            DataInputStream dis =
                    new DataInputStream(new ByteArrayInputStream(local));
            // The header bytes are copied into the GameMain arrays as readSlotHeaders would copy
            // them, and dateCode is then taken from the header rather than from the body.
            GameMain.guestLevels[slot] = dis.readByte();
            GameMain.bookDates[slot] = dis.readByte();
            this.dateCode = GameMain.bookDates[slot];
            System.out.println("m_Date = " + dateCode);
            // readState turns any read failure into a RuntimeException, which the catch below
            // converts into false.
            readState(dis);
            System.out.println("m_Date ===================== " + dateCode);
            dis.close();
        } catch (Exception ignored) {
            bool = false;
        }
        // If opening failed, rs is still null; the resulting exception here is swallowed like any
        // close error.
        try {
            rs.closeRecordStore();
        } catch (Exception ignored) {
        }
        return bool;
    }

    /**
     * Mirror of writeState. The order of every read must match it exactly. A short record stops
     * reading with an exception, leaving the fields filled so far.
     */
    private void readState(DataInputStream stream) {
        try {
            // The lists and arrays are rebuilt before reading, so loading never appends to the
            // previous state's recipes.
            this.coursesByLevel = new Vector[4];
            for (int i = 0; i < this.coursesByLevel.length; i++) {
                this.coursesByLevel[i] = new Vector();
            }
            this.chefLevels = new int[4];
            money = Integer.parseInt(stream.readUTF());
            System.out.println("Money = " + money);
            creditBackup = credit = stream.readInt();
            System.out.println("Credit = " + credit);
            chefCount = stream.readInt();
            System.out.println("chefNumber = " + chefCount);
            this.chefActivation = new boolean[5];
            for (int i = 0; i < this.chefActivation.length; i++) {
                this.chefActivation[i] = false;
            }

            // This marking from chefCount is temporary: the five booleans near the end of the
            // record replace every slot.
            for (int i = 0; i < this.chefCount; i++) {
                this.chefActivation[(i + 2)] = true;
                System.out.println("chefActivation[" + (i + 2) + "] = " + this.chefActivation[(i + 2)]);
            }

            this.chefWork = new boolean[4];
            for (int i = 0; i < this.chefWork.length; i++) {
                this.chefWork[i] = false;
                System.out.println("chefWork[" + i + "] = " + this.chefWork[i]);
            }

            for (int i = 0; i < this.chefLevels.length; i++) {
                this.chefLevels[i] = stream.readInt();
                System.out.println("chef[" + i + "] = " + this.chefLevels[i]);
            }
            experience = stream.readInt();
            System.out.println("experience = " + experience);
            hostelLevel = stream.readInt();
            System.out.println("hostelLevel = " + hostelLevel);
            level = stream.readInt();
            System.out.println("Level = " + level);
            stuffBag = stream.readInt();
            System.out.println("stuffBag = " + stuffBag);

            // This patience default is overwritten by the final int of the record.
            patience = 60;
            progressA = 0;
            progressB = 0;

            // cursor_mun must not exceed GameMain.recipes.length, since entry i uses
            // recipes[i].level to pick its list.
            int cursor_mun = stream.readInt();
            for (int i = 0; i < cursor_mun; i++) {
                int tempIcon = stream.readInt();
                int tempBook = stream.readInt();
                int tempStudy = stream.readInt();
                int tempLevel = stream.readInt();
                System.out.println("tempIcon = " + tempIcon);
                System.out.println("tempBook = " + tempBook);
                System.out.println("tempStudy = " + tempStudy);
                System.out.println("tempLevel = " + tempLevel);
                Cursor cursor = new Cursor();
                System.out.println("CGlobal.course[" + i + "].getLevel() = " + GameMain.recipes[i].level);
                // The four ints go to set in stored order: id, visible flag, locked flag, timer.
                cursor.set(tempIcon, tempBook, tempStudy, tempLevel);
                int tmp = (GameMain.recipes[i]).level;
                System.out.println("tmp = " + tmp);
                this.coursesByLevel[tmp].addElement(cursor);
            }
            int assign_num = stream.readInt();
            this.assignments = new Point[assign_num];
            for (int i = 0; i < assign_num; i++) {
                Point p = this.assignments[i] = new Point();
                int x = stream.readInt();
                int y = stream.readInt();
                p = new Point();
                p.set(x, y);
                this.assignments[i] = p;
            }

            // These counts come from the GameMain tables at load time and must equal those used
            // when the record was written, or every later field is read from the wrong offset.
            for (int i = 0; i < GameMain.taskTypeCounts[0]; i++) {
                GameMain.tasks[i].ready = stream.readBoolean();
                System.out.println("CGlobal.task[" + i + "].taskHappen = " + GameMain.tasks[i].ready);
            }
            for (int i = 0; i < GameMain.shopItems.length; i++) {
                GameMain.shopItems[i].enabled = stream.readBoolean();
            }
            for (int i = 0; i < this.chefActivation.length; i++) {
                this.chefActivation[i] = stream.readBoolean();
                System.out.println("chefActivation[" + i + "] = " + this.chefActivation[i]);
            }
            this.patience = stream.readInt();
            System.out.println("Patience = " + patience);
        } catch (Exception e) {
            // Any failure, including the EOFException of a short record, is rethrown as one
            // unchecked exception for loadFromSlot to catch.
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Puts the state back to a blank game without reading any resource or record: zero money and
     * counters, chefs off, 36 zeroed recipe cursors, 36 default assignments, and all GameMain
     * tasks and shop items cleared.
     */
    public final void resetState() {
        this.chefLevels = new int[4];
        this.money = 0;
        this.creditBackup = 0;
        this.credit = 0;
        this.chefCount = 0;
        this.chefActivation = new boolean[5];
        for (int i = 0; i < this.chefActivation.length; i++) {
            this.chefActivation[i] = false;
        }
        for (int i = 0; i < this.chefCount; i++) {
            this.chefActivation[i + 2] = true;
        }
        this.chefWork = new boolean[4];
        for (int i = 0; i < this.chefWork.length; i++) {
            this.chefWork[i] = false;
        }

        for (int i = 0; i < this.chefLevels.length; i++) {
            // Chef levels start as 0, 1, 2, 3 rather than zero.
            this.chefLevels[i] = i;
        }
        this.experience = 0;
        this.hostelLevel = 0;
        this.level = 0;
        this.stuffBag = 0;

        this.patience = 60;
        this.progressA = 0;
        this.progressB = 0;

        this.coursesByLevel = new Vector[4];
        for (int i = 0; i < this.coursesByLevel.length; i++) {
            this.coursesByLevel[i] = new Vector();
        }

        // Assumes 36 recipes: GameMain.recipes must have at least 36 entries, each with a level
        // from 0 to 3.
        for (int i = 0; i < 36; i++) {
            int j = 0;
            int k = 0;
            Cursor cursor = new Cursor();
            cursor.set(j, k, 0, 0);
            int tmp = (GameMain.recipes[i]).level;
            this.coursesByLevel[tmp].addElement(cursor);
        }

        this.assignments = new Point[36];

        // Assignment i starts as the pair (i, 0).
        for (int i = 0; i < 36; i++) {
            this.assignments[i] = new Point();
            Point p = new Point();
            p.set(i, 0);
            this.assignments[i] = p;
        }

        for (int i = 0; i < GameMain.taskTypeCounts[0]; i++) {
            GameMain.tasks[i].ready = false;
        }

        for (int i = 0; i < GameMain.shopItems.length; i++) {
            GameMain.shopItems[i].enabled = false;
        }

        for (int i = 0; i < this.chefActivation.length; i++) {
            this.chefActivation[i] = false;
        }

        this.patience = 60;
    }
}
