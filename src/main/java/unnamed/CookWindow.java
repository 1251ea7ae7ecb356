/*
 * Holds the state and drawing code for a 240x320 tabbed recipe screen. It has three list modes:
 * mode 0 lists every entry of the current tab, mode 1 lists recipes on sale with a price, and mode
 * 2 lists visible, locked entries for upgrading. updateRowCounts has to run after mode or tabIndex
 * changes, so that visibleRows and overflowCount fit the new list. paint then walks that list,
 * skips scrollOffset entries and records the highlighted entry in selectedItem. The purchase or
 * upgrade confirmation and the result message read selectedItem in the same pass. The ticker and
 * dialog helpers share tickerText, tickerX, tickerStart and tickerEnd, which buildTickerText
 * resets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CookWindow {
  /**
   * Number of qualifying entries that paint skips before drawing row 0, so on-screen row i shows
   * qualifying entry scrollOffset + i.
   */
  public int scrollOffset = 0;
  /**
   * tickerX is added to tickerStart to give the ticker's x and drops on each draw; tickerEnd is
   * the tickerX at which the text has fully left the left edge. paint overwrites selectedItem on
   * every pass.
   */
  public int tickerX, tickerEnd, selectedItem;
  FrameAnimation tabIcons, slotIcons;
  Image starImage, inputImage, valueImage;
  FrameAnimation helpMenuIcon;
  Image tradeBackImage, hotelImage, headImage;
  FrameAnimation selectIcon;
  private int tickerStart;
  private String tickerText;
  /**
   * selectedIndex is the highlighted on-screen row, from 0 up to visibleRows - 1. The result
   * message is drawn while messageTimer is below 50, and each paint adds one, so setting it to 0
   * shows the message for 50 frames.
   */
  public int amount = 0, tabIndex = 0, selectedIndex, messageTimer;

  public static int smsLimit;

  public boolean speechActive, confirming, resultShown, yesFocused, resultSuccess, purchaseOk, confirmShowing;
  public byte mode, windowMode, buyMode, topicIndex;
  /**
   * visibleRows is how many list rows paint draws; overflowCount is how many qualifying entries
   * lie beyond them.
   */
  public int visibleRows, stepScale, popupTimer, speechTimer, prizeMoney, overflowCount;
  public boolean hasMoreLines;

  /**
   * Counts the entries the current mode lists for tabIndex and caps the visible part, at 10 rows
   * for mode 0 and 11 rows for modes 1 and 2. Example: a tab with 14 entries in mode 0 gives
   * visibleRows 10 and overflowCount 4. Any other mode leaves both fields unchanged.
   */
  public final void updateRowCounts() {
    switch (mode) {
      case 0:
        int rowCount;
        if ((rowCount = GameMain.recipeGroupSizes[tabIndex]) <= 10) {
          visibleRows = rowCount;
          this.overflowCount = 0;
          return;
        }

        visibleRows = 10;
        this.overflowCount = rowCount - visibleRows;
        return;

      case 1:
        // Mode 1 counts only recipes whose stepLimit is 0 and whose level equals the tab, the same
        // filter paint uses.
        int count = 0;
        for (int i = 0; i < GameMain.recipes.length; i++)
          if (GameMain.recipes[i].stepLimit == 0 && GameMain.recipes[i].level == tabIndex) count++;
        if (count <= 11) {
          visibleRows = count;
          this.overflowCount = 0;
          return;
        } else {
          visibleRows = 11;
          this.overflowCount = count - visibleRows;
          return;
        }

      case 2:
        count = 0;
        // Mode 2 counts only course entries that are both visible and locked, matching paint's
        // mode 2 filter.
        for (int i = 0; i < GameMain.gameState.coursesByLevel[tabIndex].size(); i++)
          if (((Cursor)GameMain.gameState.coursesByLevel[tabIndex].elementAt(i)).visible && ((Cursor)GameMain.gameState.coursesByLevel[tabIndex].elementAt(i)).locked) count++;
        if (count <= 11) {
          visibleRows = count;
          this.overflowCount = 0;
          return;
        } else {
          visibleRows = 11;
          this.overflowCount = count - visibleRows;
          return;
        }
    }
  }

  /**
   * Redraws the whole 240x320 screen. It also writes state: selectedItem becomes the entry under
   * selectedIndex, and messageTimer advances. Input code reads selectedItem as left by the last paint.
   */
  public final void paint(Graphics g) {
    g.setColor(GameMain.color[16]);
    g.fillRect(0, 0, 240, 320);
    GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 302, 240, 18, 0);
    switch (mode) {
      case 0:
        // The left soft-key label frame depends on the mode; frame 3 on the right is the same for
        // all modes.
        GameMain.storeMenu.drawFrame(g, 2, 16, 305);
        break;
      case 1:
        GameMain.storeMenu.drawFrame(g, 6, 16, 305);
        break;
      case 2:
        GameMain.storeMenu.drawFrame(g, 4, 16, 305);
        break;
    }
    GameMain.storeMenu.drawFrame(g, 3, 198, 305);
    for (int i = 0; i < 4; i++)
      GameMain.drawTiledBackground(g, GameMain.windowBack, 0 + i * 58, 0, 63, 18, 2, GameMain.color[10]);
    GameMain.drawTiledBackground(g, GameMain.pageBack, 0, 18, 240, 204, 2, GameMain.color[15]);
    // The selected tab is redrawn in color 13 on top of the plain tabs and the page, so it stands
    // out. Tabs step 58 px but are 63 px wide, so neighbours overlap by 5 px.
    GameMain.drawTiledBackground(g, GameMain.windowBack, 0 + 58 * this.tabIndex, 0, 63, 18, 2, GameMain.color[13]);
    for (int i = 0; i < 4; i++)
      this.tabIcons.drawFrame(g, i, 0 + i * 58 + (63 - this.tabIcons.getFrameWidth(0)) / 2, 0 + (18 - this.tabIcons.getFrameHeight(0)) / 2);

    GameMain.drawTiledBackground(g, GameMain.panelBack, 0, 222, 240, 82, 0, -2);
    g.setColor(GameMain.color[5]);
    // row counts the qualifying entries seen so far, skipped ones included, and count is the
    // source index where the next row's search resumes. Both carry over from one screen row to the
    // next.
    int row = 0;
    int count = 0;
    switch (mode) {
      case 0:
        // Each outer pass finds the next qualifying entry from count onward, draws it at y = 24 +
        // i * 18 and breaks out. Entries still inside the scrollOffset window only bump row.
        for (int i = 0; i < this.visibleRows; i++) {
          for (int j = count; j < GameMain.recipeGroupSizes[this.tabIndex]; j++) {
            if (row < this.scrollOffset) {
              row++;
              continue;
            }
            this.slotIcons.drawFrame(g, this.tabIndex, 45, 24 + i * 18);
            String recipeName = GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).id].name;
            if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).locked) {
              g.setColor(GameMain.color[9]);
              g.drawString(recipeName, 65, 24 + i * 18, 20);
            } else if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).visible) {
              g.setColor(GameMain.color[10]);
              g.drawString(recipeName, 65, 24 + i * 18, 20);
            } else {
              g.setColor(GameMain.color[9]);
              g.drawString("？？？", 65, 24 + i * 18, 20);
            }
            // In mode 0, selectedItem is a position within coursesByLevel[tabIndex], not a recipes
            // index.
            if (this.selectedIndex == i) {
              this.selectedItem = j;
              GameMain.pointEffect.drawFrame(g, 0, 25, 24 + i * 18);
              String details = GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).id].details;
              // An entry that is neither locked nor visible shows a placeholder name in the list,
              // and its detail text is the recipe name with a suffix appended.
              if (!((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).locked && !((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).visible) details = new StringBuffer().append(GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).id].name).append("(未取得)").toString();
              char[] chars = details.toCharArray();
              g.setColor(GameMain.color[5]);
              // Details wrap at 13 characters per line on an 18 px grid in the bottom panel.
              // Example: character 14 lands at x = 3 + 18 = 21, y = 236 + 18 = 254.
              for (int k = 0; k < chars.length; k++) g.drawString(String.valueOf(chars[k]), 3 + 18 * (k % 13), 236 + 18 * (k / 13), 20);
            }

            // One star is drawn per timer step, starting at x 157 and spaced by the star width
            // plus 1.
            for (int k = 0; k < ((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).timer; k++) {
              g.drawImage(this.starImage, 122 + (this.starImage.getWidth() + 1) * k + 35, 24 + (18 - this.starImage.getHeight()) / 2 + i * 18, 20);
            }
            row++;
            count = j + 1;
            break;
          }
        }

        break;
      case 1:
        for (int i = 0; i < this.visibleRows; i++) {
          for (int j = count; j < GameMain.recipes.length; j++) {
            // Skipped recipes do not advance row, so scrollOffset counts only recipes for sale in
            // this tab.
            if (GameMain.recipes[j].stepLimit != 0 || GameMain.recipes[j].level != this.tabIndex) continue;
            if (row < this.scrollOffset) {
              System.out.println(new StringBuffer().append("count = ").append(count).toString());
              row++;
              continue;
            }
            
            // tmp is the number of entries in the earlier tabs, and j - tmp turns a recipes index
            // into a position within this tab's list. That holds when earlier tabs' recipes fill
            // the first tmp slots. Example: group sizes 5 and 6 give tmp 11 for tab 2, so recipe
            // 13 maps to element 2.
            int tmp = 0;
            switch (this.tabIndex) {
              case 0:
                tmp = 0;
                break;
              case 1:
                tmp = GameMain.recipeGroupSizes[0];
                break;
              case 2:
                tmp = GameMain.recipeGroupSizes[0] +GameMain. recipeGroupSizes[1];
                break;
              case 3:
                tmp = GameMain.recipeGroupSizes[0] + GameMain.recipeGroupSizes[1] + GameMain.recipeGroupSizes[2];
                break;
            }
            
            if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j - tmp)).visible)
              g.setColor(GameMain.color[9]);
            else {
              g.setColor(GameMain.color[10]);
            }
            g.drawString(GameMain.recipes[j].name, 65, 24 + i * 18, 20);
            this.slotIcons.drawFrame(g, this.tabIndex, 45, 24 + i * 18);
            
            // The recipe's speed value is shown as the price column; the purchase dialog quotes
            // the same value as the cost.
            GameMain.bigNumbers.drawNumber(g, 170, 24 + i * 18, GameMain.recipes[j].speed, false, 1);
            if (this.selectedIndex == i) {
              // In mode 1, selectedItem is an index into GameMain.recipes, which is why the
              // purchase dialog reads recipes[selectedItem] directly.
              this.selectedItem = j;
              GameMain.pointEffect.drawFrame(g, 0, 25, 24 + i * 18);
              String details = GameMain.recipes[j].details;
              char[] chars = null;
              chars = details.toCharArray();
              g.setColor(GameMain.color[5]);
              for (int k = 0; k < chars.length; k++) g.drawString(String.valueOf(chars[k]), 3 + 18 * (k % 13), 236 + 18 * (k / 13), 20);
            }
            row++;
            count = j + 1;
            break;
          }
        }
        break;
      case 2:
        for (int i = 0; i < this.visibleRows; i++)
          for (int j = count; j < GameMain.recipeGroupSizes[this.tabIndex]; j++) {
            // Only entries that are both visible and locked qualify, so every row drawn here is
            // locked.
            if (!((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).visible || !((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).locked) continue;
            if (row < this.scrollOffset) {
              row++;
              continue;
            }
            this.slotIcons.drawFrame(g, this.tabIndex, 45, 24 + i * 18);
            if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).locked) g.setColor(GameMain.color[9]);
            else {
              g.setColor(GameMain.color[10]);
            }
            g.drawString(GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).id].name, 65, 24 + i * 18, 20);
            
            if (this.selectedIndex == i) {
              // In mode 2, selectedItem is a position within coursesByLevel[tabIndex], which the
              // upgrade dialog reads back through elementAt.
              this.selectedItem = j;
              GameMain.pointEffect.drawFrame(g, 0, 25, 24 + i * 18);
              String details = GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).id].details;
              char[] chars = null;
              chars = details.toCharArray();
              g.setColor(GameMain.color[5]);
              for (int k = 0; k < chars.length; k++) g.drawString(String.valueOf(chars[k]), 3 + 18 * (k % 13), 236 + 18 * (k / 13), 20);
            }
            for (int k = 0; k < ((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(j)).timer; k++) {
              g.drawImage(this.starImage, 122 + (this.starImage.getWidth() + 1) * k + 35, 24 + (18 - this.starImage.getHeight()) / 2 + i * 18, 20);
            }
            row++;
            count = j + 1;
            break;
          }

        break;
    }

    // Both arrows sit two arrow-widths in from the right edge: the up arrow one arrow-height below
    // the tab bar, the down arrow two heights above the panel at y 222.
    int temp = 240 - (GameMain.arrowButton.getFrameWidth(0) << 1);
    GameMain.arrowButton.drawFrame(g, 0, temp, 18 + GameMain.arrowButton.getFrameHeight(0));
    GameMain.arrowButton.drawFrame(g, 1, temp, 222 - (GameMain.arrowButton.getFrameHeight(0) << 1));
    switch (mode) {
      case 0:
        // current is the 1-based position of the highlight in the whole list, counting the
        // scrolled-off rows. The track is 204 minus five arrow heights tall.
        drawScrollBar(g, GameMain.recipeGroupSizes[this.tabIndex], 1, this.selectedIndex + this.scrollOffset + 1, 204 - GameMain.arrowButton.getFrameHeight(0) * 5);
        break;
      case 1:
        // With all equal to show, drawScrollBar draws a thumb that fills the whole track.
        drawScrollBar(g, 3, 3, this.selectedIndex + this.scrollOffset + 1, 204 - GameMain.arrowButton.getFrameHeight(0) * 5);
        break;
      case 2:
        count = 0;
        for (int i = 0; i < GameMain.recipeGroupSizes[this.tabIndex]; i++)
          if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(i)).visible && ((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(i)).locked) count++;
        drawScrollBar(g, count, 1, this.selectedIndex + this.scrollOffset + 1, 204 - GameMain.arrowButton.getFrameHeight(0) * 5);
        break;
    }
    String content = null;
    // This is drawn after the list pass, so selectedItem already refers to the row highlighted in
    // this frame.
    if (this.confirmShowing) {
      switch (this.mode) {
        case 1:
          content = new StringBuffer().append("您确定购买").append(GameMain.recipes[this.selectedItem].name).append("菜谱？(需要花费纹银").append(GameMain.recipes[this.selectedItem].speed).append("两)").toString();
          drawDialog(g, content, (byte)0, -2);
          break;
        case 2:
          // The upgrade price is payouts[timer] * (timer + 1). Example: timer 1 with
          // payouts[1] = 200 costs 400. The dialog appears only while timer < 3, so only
          // payouts[0..2] are read.
          int upgradeTimes = ((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(this.selectedItem)).timer + 1;
          if (((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(this.selectedItem)).timer < 3) {
            content = new StringBuffer().append("您确定升级").append(GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(this.selectedItem)).id].name).append("菜谱？(需要花费纹银").append(GameMain.recipes[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(this.selectedItem)).id].payouts[((Cursor)GameMain.gameState.coursesByLevel[this.tabIndex].elementAt(this.selectedItem)).timer] * upgradeTimes).append("两)").toString();
            drawDialog(g, content, (byte)0, -2);
          }
          break;
      }
    }
    // Only modes 1 and 2 choose a success or failure text here.
    if (this.messageTimer < 50) {
      if (this.resultSuccess) {
        switch (this.mode) {
          case 1:
            content = "购买成功";
            break;
          case 2:
            content = "升级成功";
            break;
        }
      } else {
        switch (this.mode) {
          case 1:
            content = "购买失败";
            if (this.messageTimer > 48);
            break;
          case 2:
            content = "升级失败";
            break;
        }
      }
      drawDialog(g, content, (byte)2, -2);
      this.messageTimer++;
    }

    // The balance is centred using digit count times digit width, and the coin icon is placed 3 px
    // to its left. Example: item width 10 and money 1234 give 40 px, so the number starts at x 100
    // and the icon ends at x 97.
    temp = (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2 - 3 - GameMain.moneyIcon.getWidth();
    g.drawImage(GameMain.moneyIcon, temp, 305 + (GameMain.bigNumbers.itemHeight - GameMain.moneyIcon.getHeight()) / 2, 20);

    temp = (240 - GameMain.bigNumbers.itemWidth * String.valueOf(GameMain.gameState.money).toCharArray().length) / 2;
    GameMain.bigNumbers.drawNumber(g, temp, 305, GameMain.gameState.money, false, 1);
  }

  public final void drawScrollBar(Graphics g, int all, int show, int current, int height) {
    // The track is centred on the arrow column, starting half an arrow-height above three
    // arrow-heights below y 18.
    int x = 240 - (GameMain.arrowButton.getFrameWidth(0) << 1);
    GameMain.arrowButton.getFrameHeight(0);
    int y = 18;

    x += GameMain.arrowButton.getFrameWidth(0) / 2 - 2;
    y += GameMain.arrowButton.getFrameHeight(0) * 3 - GameMain.arrowButton.getFrameHeight(0) / 2;
    g.setColor(GameMain.color[17]);
    g.fillRect(x, y, 4, height);
    x++;
    y++;
    int barHeight = height - 2;
    g.setColor(GameMain.color[19]);
    g.fillRect(x, y, 2, barHeight);
    // The thumb moves by height / all per step beyond show; the integer division happens first.
    // Its length is height * show / all. Example: height 150, all 10, show 1, current 4 give an
    // offset of 15 * 3 = 45 and a thumb 15 px long. If all is not greater than show, the thumb
    // fills the inner track.
    if (all > show) {
      if (current > show) y += height / all * (current - show);
      barHeight = height * show / all;
    }
    g.setColor(GameMain.color[5]);
    g.fillRect(x, y, 2, barHeight);
  }

  /**
   * Deducts amount only when the balance covers it and returns false without touching money
   * otherwise. Spending exactly the balance leaves 0 and returns true.
   */
  public final boolean spendCoins(int amount) { boolean flag = true; if (GameMain.gameState.money >= amount) GameMain.gameState.money -= amount; else flag = false;
    return flag;
  }

  public final void buildTickerText() {
    // Starts the ticker just off the right edge at x 240. The message depends on whether noteMoney
    // has reached smsLimit. tickerEnd, set after either branch, is minus the text width minus 240,
    // so the text's right end reaches x 0 exactly when tickerX hits tickerEnd. Example: a 300 px
    // text gives tickerEnd -540 and a final x of -300.
    this.tickerX = 0;
    this.tickerStart = 240;
    if (GameMain.noteMoney >= smsLimit)
      this.tickerText = new StringBuffer().append("本游戏已经达到").append(smsLimit).append("元短信上限，请放心确认，不再收取任何费用。").toString();
    else
      this.tickerText = new StringBuffer().append("目前您没有达到").append(smsLimit).append("元消费上限,目前已发送").append(GameMain.noteMoney).append("元,达到上限后所有短信都将免费发送。").toString(); this.tickerEnd = -GameView.font.stringWidth(this.tickerText) - 240;
  }
  /**
   * tickerText must have been built by buildTickerText before the first call. Each call moves the
   * ticker 10 px left and wraps the prompt at 11 characters per row on an 18 px grid from (18,
   * 36).
   */
  public final void drawTicker(Graphics g, String prompt, int buttonY) {
    g.setColor(GameMain.color[9]);
    GameMain.drawTiledBackground(g, GameMain.windowBack, 0, 0, 240, 320, 2, -2);
    g.setColor(GameMain.color[5]);
    g.setColor(GameMain.color[9]);
    g.fillRect(0, 0, 240, 23);

    g.setColor(GameMain.color[5]);
    g.drawString(this.tickerText, this.tickerStart + this.tickerX, 0, 20);
    this.tickerX -= 10;
    char[] chars = null;
    chars = prompt.toCharArray();
    for (int i = 0; i < chars.length; i++) g.drawChar(chars[i], 18 + i % 11 * 18, 36 + i / 11 * 18, 20);
    // Once the text has scrolled fully off, it is rebuilt, which restarts it from the right edge
    // and picks up a changed noteMoney.
    if (this.tickerX <= this.tickerEnd) buildTickerText();

    GameMain.drawTiledBorder(g, GameMain.footerBar, 0, 302, 240, 18, 0);
    GameMain.storeMenu.drawFrame(g, 11, 16, 305);
    GameMain.storeMenu.drawFrame(g, 12, 198, 305);
  }

  public final void drawDialog(Graphics g, String prompt, byte type, int buttonY) {
    // The width estimate assumes 18 px per character. Prompts wider than 204 px grow the box by
    // one 18 px row per 9 characters. Example: 20 characters give 360 px, so a type 0 box is 72 +
    // 2 * 18 = 108 tall with its top at 106.
    int tmp = prompt.toCharArray().length;
    int width = tmp * 18;
    int height = type != 2 ? 72 : 54;
    if (width > 204) height += tmp / 9 * 18;
    int top = (320 - height) / 2;
    GameMain.drawTiledBackground(g, GameMain.windowBack, 18, top, 204, height, 2, -2);
    g.setColor(GameMain.color[5]);
    if (type != 2) {
      // Prompts over 120 px, that is over 6 characters, wrap 9 per row starting at x 36. Shorter
      // ones are centred on one line.
      if (width > 120) {
        char[] chars = null;
        chars = prompt.toCharArray();
        for (int i = 0; i < chars.length; i++) g.drawChar(chars[i], 36 + i % 9 * 18, top + (i / 9 + 1) * 18, 20);
      } else {
        g.drawString(prompt, (240 - width) / 2, top + 9, 20);
      }
    }
    else if (width > 120) {
      char[] chars = null;
      chars = prompt.toCharArray();
      for (int i = 0; i < chars.length; i++) g.drawChar(chars[i], 36 + i % 9 * 18, top + (i / 9 + 1) * 18, 20);
    } else {
      // The short type 2 message is placed at a fixed y of 151 rather than relative to top.
      g.drawString(prompt, (240 - width) / 2, 151, 20);
    }

    // Anchor 33 is HCENTER | BOTTOM, so the two labels are centred at x 72 and 186 on the box's
    // bottom edge minus 9. The pointer is drawn beside whichever one yesFocused selects.
    if (type == 0) {
      g.drawString("确定", 72, (320 - height) / 2 + height - 9, 33);
      g.drawString("取消", 186, (320 - height) / 2 + height - 9, 33);
      if (this.yesFocused)
        GameMain.pointEffect.drawFrame(g, 0, 45 - GameMain.pointEffect.getFrameWidth(0) + 4, (320 - height) / 2 + height - 9 - GameMain.pointEffect.getFrameHeight(0) - 2);
      else
        GameMain.pointEffect.drawFrame(g, 0, 159 - GameMain.pointEffect.getFrameWidth(0) + 4, (320 - height) / 2 + height - 9 - GameMain.pointEffect.getFrameHeight(0) - 2);
    }
    else if (type == 1) {
      g.setColor(GameMain.color[9]);
      g.fillRect(0, 0, 240, 23);
      g.setColor(GameMain.color[5]);
      g.drawString(this.tickerText, this.tickerStart + this.tickerX, 0, 20);
      // Type 1 dialogs scroll the ticker strip too, at 4 px per call instead of drawTicker's 10,
      // and rebuild it when it leaves the screen.
      this.tickerX -= 4;
      if (this.tickerX <= this.tickerEnd) buildTickerText();

      g.drawString("是", 72, (320 - height) / 2 + height - 9, 33);
      g.drawString("否", 186, (320 - height) / 2 + height - 9, 33);
      if (this.yesFocused)
        GameMain.pointEffect.drawFrame(g, 0, 54 - GameMain.pointEffect.getFrameWidth(0) + 4, (320 - height) / 2 + height - 9 - GameMain.pointEffect.getFrameHeight(0) - 2);
      else
        GameMain.pointEffect.drawFrame(g, 0, 168 - GameMain.pointEffect.getFrameWidth(0) + 4, (320 - height) / 2 + height - 9 - GameMain.pointEffect.getFrameHeight(0) - 2);
    }
  }
}
