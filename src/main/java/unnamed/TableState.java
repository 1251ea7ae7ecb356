/*
 * Tracks one table's order from seating to payment, with every value read from and written to the
 * shared GameMain.gameState and GameMain lookup tables. begin seats guests and starts the patience
 * timer, and rollPicks then picks 1 to 4 recipes from the current level's group, taking
 * ingredients where it can. schedule sets when the next pick resolves, and settle is polled with
 * the current time: it schedules the following pick or, once all are done, pays out and frees the
 * chef. reset clears the order between uses.
 */
package unnamed;

import java.util.Random;

public final class TableState {
   /**
    * Number of seated guests, set by begin.
    */
   private int count = 0;
   public int chefIndex = 0;
   public int[] guests = new int[4];
   public boolean active;
   public int[] picks;
   /**
    * Picks in the current order (1 to 4); step is compared against it.
    */
   int pickCount;
   public boolean pending;
   public int resolveAt;
   /**
    * Index of the next pick to schedule, so after schedule it is one past the pick just scheduled.
    */
   public int step;
   public boolean finished;
   public boolean[] cookable = new boolean[4];
   /**
    * Deadline time: patience after begin or a settled step, 15 after an order finishes.
    */
   private int timer;
   public boolean paid;
   public int elapsed;
   /**
    * Shared by all tables and equal to the length of the per-seat arrays.
    */
   private static int maxSlots = 4;

   public TableState(int index) {
      this.picks = new int[4];

      for(int slot = 0; slot < maxSlots; ++slot) {
         this.guests[slot] = -1;
         this.picks[slot] = -1;
         this.cookable[slot] = false;
      }

      this.active = false;
      this.pending = false;
      this.finished = false;
      this.step = 0;
      this.elapsed = 0;
      this.paid = false;
   }

   public final void reset() {
      this.count = 0;
      this.chefIndex = 0;
      // guests and picks are replaced with fresh arrays while cookable is cleared in place; paid,
      // elapsed, pickCount and timer keep their values.
      this.guests = new int[4];
      this.picks = new int[4];

      for(int slot = 0; slot < maxSlots; ++slot) {
         this.guests[slot] = -1;
         this.picks[slot] = -1;
         this.cookable[slot] = false;
      }

      this.active = false;
      this.pending = false;
      this.finished = false;
      this.step = 0;
   }

   /**
    * Only the first count seats get a new guest look (0..7); higher seats keep earlier values and
    * are not read for this order.
    */
   public final void begin(int count, Random random, int now) {
      this.timer = now + GameMain.gameState.patience;
      this.active = true;
      this.pending = false;
      this.finished = false;
      this.count = count;

      for(int slot = 0; slot < maxSlots; ++slot) {
         if (slot < this.count) {
            this.guests[slot] = Math.abs(random.nextInt()) % 8;
         }

         this.picks[slot] = -1;
      }

   }

   public final void setCook(int chefIndex) {
      this.chefIndex = chefIndex;
   }

   public final void rollPicks(Random random) {
      this.step = 0;
      this.pending = true;
      // Math.abs keeps the remainder non-negative, giving 1 to 4 picks.
      this.pickCount = Math.abs(random.nextInt()) % maxSlots + 1;
      int groupSize = GameMain.recipeGroupSizes[GameMain.gameState.level];
      int groupStart = 0;

      // Skips earlier levels' groups: sizes 5 and 6 at level 1 give groupStart 5 and picks 5 to
      // 10.
      for(int level = 0; level < GameMain.gameState.level; ++level) {
         groupStart += GameMain.recipeGroupSizes[level];
      }

      for(int pick = 0; pick < this.pickCount; ++pick) {
         this.picks[pick] = Math.abs(random.nextInt()) % groupSize + groupStart;
         // Ingredients are only taken when the chosen course's locked flag is set; otherwise the
         // pick counts as not cookable.
         if (((Cursor)GameMain.gameState.coursesByLevel[GameMain.gameState.level].elementAt(this.picks[pick] - groupStart)).locked) {
            int recipe = this.picks[pick];
            boolean canCook = true;

            // consume ingredients; when one runs short, those taken so far go back
            for(int k = 0; k < GameMain.recipes[recipe].ingredientIds.length; ++k) {
               int ingredientId = GameMain.recipes[recipe].ingredientIds[k];
               int needed = GameMain.recipes[recipe].ingredientCounts[k];
               if (GameMain.gameState.assignments[ingredientId].count - needed >= 0) {
                  GameMain.gameState.assignments[ingredientId].count -= needed;
               } else {
                  // Returns what earlier ingredients took: needing A 2 and B 3 with A 5 and B 1, A
                  // drops to 3, B fails, A goes back to 5.
                  while (--k >= 0) {
                     GameMain.gameState.assignments[GameMain.recipes[recipe].ingredientIds[k]].count += GameMain.recipes[recipe].ingredientCounts[k];
                  }
                  canCook = false;
                  break;
               }
            }

            // cookable[pick] false makes schedule use the flat patience delay instead of the recipe's
            // speed.
            this.cookable[pick] = canCook;
         } else {
            this.cookable[pick] = false;
         }
      }

   }

   /**
    * Precondition: step < pickCount. Delay is speed scaled by the chef's percentage, e.g. speed 200
    * at 50 gives 100.
    */
   public final void schedule(int now, int chef) {
      if (this.cookable[this.step]) {
         this.resolveAt = now + GameMain.recipes[this.picks[this.step]].speed * GameMain.chefs[chef].code / 100;
      } else {
         this.resolveAt = now + GameMain.gameState.patience;
      }

      ++this.step;
   }

   public final void settle(int now, int chef) {
      // Before resolveAt the call does nothing, so polling early is harmless.
      if (now >= this.resolveAt) {
         if (this.step >= this.pickCount) {
            this.pending = false;
            this.finished = true;
            // Adds only while below the hostel threshold, so experience can pass it by at most 9.
            if (GameMain.gameState.experience < GameMain.hostels[GameMain.gameState.hostelLevel].levelThreshold) {
               GameMain.gameState.experience += 10;
            }

            if (GameMain.gameState.credit < 100) {
               GameMain.gameState.credit += 10;
            }

            for(int pick = 0; pick < this.pickCount; ++pick) {
               int offsetInGroup = this.picks[pick];
               int quality = 0;

               // Maps the global recipe index back to its group: sizes 5 and 6 with index 7 give
               // offset 2 in group 1.
               for(int group = 0; group < GameMain.recipeGroupSizes.length; ++group) {
                  if (offsetInGroup - GameMain.recipeGroupSizes[group] < 0) {
                     quality = ((Cursor)GameMain.gameState.coursesByLevel[group].elementAt(offsetInGroup)).timer;
                     break;
                  }

                  offsetInGroup -= GameMain.recipeGroupSizes[group];
               }

               this.paid = true;
               this.elapsed = 0;
               // Quality 1 reads payouts[0]; progressA sums base costs and progressB the profit
               // over them.
               GameMain.gameState.money += GameMain.recipes[this.picks[pick]].payouts[quality - 1];
               GameMain.gameState.progressA += GameMain.recipes[this.picks[pick]].baseCost;
               GameMain.gameState.progressB += GameMain.recipes[this.picks[pick]].payouts[quality - 1] - GameMain.recipes[this.picks[pick]].baseCost;
               if (GameMain.gameState.money > 999999) {
                  GameMain.gameState.money = 999999;
               }
            }

            System.out.println(new StringBuffer().append("tableCount = ").append(this.step).toString());
            // Lets this chef be assigned to another table.
            GameMain.gameState.chefWork[this.chefIndex] = false;
            this.setTimer(now);
         } else {
            // More picks remain: the patience window restarts and the next pick is scheduled.
            this.timer = now + GameMain.gameState.patience;
            this.schedule(now, chef);
         }
      }
   }

   public final int lastStep() {
      // Index of the pick most recently scheduled, or -1 before any.
      return this.step - 1;
   }

   public final int getTimer() {
      return this.timer;
   }

   public final void setTimer(int now) {
      this.timer = now + 15;
   }
}
