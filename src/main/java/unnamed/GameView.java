/*
 * Drives a fixed 240x320 full-screen canvas that holds up to ten pages and sends painting and key
 * input to whichever page is current. Page switches go through openPage, which raises the loading
 * flag, unloads the old page, picks the new one and starts a GameThread. Static accessors at the
 * bottom expose the loading, pending-page, state, busy, visibility, timing and tick fields to
 * other classes in the package. While loading, with a page request pending, or with no current
 * page, paint shows only a loading message. A HelpScreen dialog, once set, takes over painting and
 * keys until it reports finished, and hideNotify puts the view into state 3, where a press-any-key
 * screen waits for input.
 */
package unnamed;

import Engine.Midlet;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView extends GameCanvas {
  public Midlet midlet;
  public static final Random random = new Random();
  /**
   * Handed to syncVolumeRecord in hideNotify.
   */
  public final GameView self = this;

  /**
   * Starts in state 0 with no current page and a new SoundPlayer; pages become reachable only
   * after addPage.
   */
  public GameView(Midlet main) {
    this.setFullScreenMode(true);
    for (byte i = 0; i < 10; i++) {
      this.pages[i] = null;
    }
    this.midlet = main;
    this.state = 0;
    this.painting = false;
    this.overlay = new SoundPlayer();
  }

  /**
   * Puts the page in the first empty slot and sets its state to that slot index, so a page's state
   * is also its slot number: with slots 0 and 1 taken, the next page goes to slot 2 with state 2.
   * Once all ten slots are full, the page is dropped without notice.
   */
  public final void addPage(UiScreen page) {
    try {
      for (byte i = 0; i < 10; i++) {
        if (this.pages[i] == null) {
          this.pages[i] = page;
          this.pages[i].state = i;
          this.pages[i].canvas = this;
          return;
        }
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Opens the page whose state matches.
   */
  public final void showPage(UiScreen page) {
    // Goes through openPage, so the request is ignored while loading and deferred while busy.
    openPage(page.state);
  }

  /**
   * While busy, the request is only stored in pendingKey. Any value other than -1 there keeps
   * paint on the loading screen and blocks keys until clearPendingKey resets it.
   */
  private void openPage(byte pageState) {
    try {
      if (this.loading) {
        return;
      }
      if (this.busy) {
        this.pendingKey = pageState;
        return;
      }
      // clearLoading is the only code in this class that lowers this flag again, so the loading
      // screen stays up and keys are refused until it is called.
      this.loading = true;
      // If no page has the requested state, index stays 0 and slot 0 is opened instead; if slot 0
      // is empty, the current page stays null.
      int index = 0;
      for (int i = 0; i < 10; i++) {
        if (this.pages[i] != null && this.pages[i].state == pageState) {
          index = i;
          Thread.sleep(30L);
          break;
        }
      }
      // The old page is unloaded and dropped before the new one is assigned, and garbage
      // collection is requested between the two steps.
      if (this.currentPage != null) {
        this.currentPage.unload();
        this.currentPage = null;
        System.gc();
      }
      if (this.pages[index] != null) {
        this.currentPage = null;
        this.currentPage = this.pages[index];
      }
      new GameThread(this).start();
      // Clearing lastKey lets the next press through even if a key held during the switch is never
      // released.
      this.lastKey = 0;
    } catch (Exception e) {
    }
    // Reached only after a switch went ahead or threw; the early returns above skip it.
    System.gc();
  }

  public static void ignore(Exception exc) {
  }

  /**
   * Runs the refresh task every 33 ms, about 30 times a second, starting after 1 ms, and starts
   * the thread held in loaderThread.
   */
  public final void startTimers() {
    this.timer = new Timer();
    this.timer.schedule(this.tickTask, 1L, 33L);
    this.loaderThread.start();
  }

  /**
   * Marks the view hidden, so a later hideNotify returns at once. It then cancels the timer and
   * its task, drops the thread reference, and stops and drops the sound player.
   */
  public final void stopTimers() {
    this.visible = false;
    if (this.timer != null) {
      this.timer.cancel();
    }
    this.timer = null;
    if (this.tickTask != null) {
      this.tickTask.cancel();
    }
    this.tickTask = null;
    this.loaderThread = null;
    if (this.overlay != null) {
      this.overlay.stopAndReset();
    }
    this.overlay = null;
  }

  /**
   * The painting flag stops re-entry and is readable through isPainting; finally clears it, so an
   * exception while drawing cannot leave it set.
   */
  public final void paint(Graphics g) {
    if (this.painting) {
      return;
    }
    this.painting = true;
    try {
      g.setFont(font);
      // The loading screen takes priority over everything else.
      if (this.pendingKey != -1 || this.loading || this.currentPage == null) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        // Anchor 17 is HCENTER|TOP, so the text is centred on x=120, the middle of the 240-pixel
        // width.
        g.drawString("读取中...", 120, 151, 17);
      } else {
        // State 3 comes from hideNotify and lasts until keyPressed moves to state 4.
        if (this.state == 3) {
          g.setClip(0, 0, 240, 320);
          g.setColor(0);
          g.fillRect(0, 0, 240, 320);
          g.setColor(255, 255, 255);
          g.drawString("按任意键继续", 120, 151, 17);
        } else if (this.dialog != null) {
          HelpScreen dialog = this.dialog;
          Graphics gfx = g;
          HelpScreen dialogA = dialog;
          Graphics g3 = gfx;
          HelpScreen dialogB = dialog;
          g3.setClip(0, 0, 240, 320);
          g3.setColor(0xA0A0FF);
          g3.fillRect(0, 0, 240, 320);
          g3.setColor(0xFFFFFF);
          g3.drawRect(0, 0, 240, 320);
          TextArea text = dialogB.textPanel;
          g3.setClip(0, 0, 240, 320);
          g3.setColor(text.color);
          // Lines start at the area top plus the centring offset from layoutText. Flag 1 centres
          // the text block and flag 4 puts it at the area's x; when both are set, flag 4 wins.
          int lineY = text.y + text.offsetY;
          int lineX = 5;
          if ((text.flags & 1) != 0) {
            lineX = text.x + (text.width - text.textWidth) / 2;
          }
          if ((text.flags & 4) != 0) {
            lineX = text.x;
          }
          // Only the window of visibleLines lines starting at scrollIndex is drawn, capped at
          // lineTotal; line n uses lineOffsets entries 2n (start) and 2n+1 (exclusive end).
          for (int line = text.scrollIndex; line < text.scrollIndex + text.visibleLines
                  && line < text.lineTotal; line++) {
            String lineStr = text.text.substring(text.lineOffsets[(line << 1)], text.lineOffsets[(line << 1) + 1]);
            int lineWidth = 0;
            for (int c = 0; c < lineStr.length(); c++) {
              lineWidth += UiScreen.charWidth(lineStr.charAt(c));
            }
            // With flag 1, each line is also centred within the block: a 60-pixel line in a
            // 100-pixel block moves right by 20.
            UiScreen.drawText(g3, lineStr, lineX + ((text.flags & 1) != 0 ? (text.textWidth - lineWidth) / 2 : 0), lineY,
                    20);
            // The 18-pixel step plus lineGap, which layoutText sets to 1, gives the 19-pixel pitch
            // that layoutText uses to count visible lines.
            lineY += 18 + text.lineGap;
          }
          // scroll bar with arrows and thumb
          if (text.scrollable && text.lineTotal > 0) {
            // barLeft below works out to x+width-1, so the bar fills the lineHeight-wide strip
            // that setText freed by narrowing the text.
            int barX = text.x + text.width + text.lineHeight - 1;
            int barY = text.y;
            int barH = text.height;
            // Both values are percentages of lineTotal: with 20 lines, scrollIndex 5 and 8
            // visible, the start is 5*100/20+1 = 26 and the length is 8*100/20 = 40.
            int thumbStart = text.scrollIndex * 100 / text.lineTotal + 1;
            int thumbLen = text.visibleLines * 100 / text.lineTotal;
            int startPct = thumbStart;
            int trackH = barH;
            int trackY = barY;
            int trackX = barX;
            Graphics g2 = g3;
            TextArea bar = text;
            int barLeft = trackX - bar.lineHeight;
            // lineCount is overwritten with the track height and read back below as the track
            // length.
            bar.lineCount = trackH;
            g2.setClip(0, 0, 240, 320);
            int color = g2.getColor();
            int barLeft2 = barLeft;
            int trackY2 = trackY;
            g2.setColor(bar.background);
            g2.fillRect(barLeft, trackY, bar.lineHeight, trackH);
            g2.setColor(bar.borderColor);
            int centerX = barLeft + bar.lineHeight / 2;
            LineDrawer.drawSlash(g2, centerX, trackY + 2, bar.innerLineHeight, bar.innerCharHeight, 1);
            LineDrawer.drawSlash(g2, centerX, trackY + trackH - 2, bar.innerLineHeight, bar.innerCharHeight, 2);
            int lenPct = thumbLen;
            int startPct2 = startPct;
            int trackY3 = trackY2;
            int barLeft3 = barLeft2;
            Graphics g4 = g2;
            TextArea bar2 = bar;
            int color1 = g4.getColor();
            // inner is the track minus a charHeight cap at each end. With a 100-pixel track and
            // charHeight 7, inner is 86, and a 40% thumb is 40*86/100 = 34 pixels.
            int inner = bar2.lineCount - (bar2.charHeight << 1);
            int thumbY = trackY3 + bar2.charHeight + Math.max(1, startPct2 * inner / 100);
            int thumbH;
            // Keeps the thumb visible when the percentage rounds to zero, for example 8 visible
            // lines out of 1000, and never longer than the track.
            if ((thumbH = lenPct * inner / 100) == 0) {
              thumbH = 2;
            } else if (thumbH > inner) {
              thumbH = inner;
            }
            g4.setColor(0);
            g4.fillRect(barLeft3 + 1, thumbY, bar2.lineHeight - 1, thumbH);
            g4.setColor(color1);
            // The outline and the two lines dividing the end caps from the thumb area are drawn in
            // the background colour.
            g2.setColor(bar.background);
            int rectX = barLeft;
            g2.drawRect(rectX, barY, bar.lineHeight, trackH);
            int lineY1 = trackY2 + bar.charHeight + 1;
            g2.drawLine(rectX, lineY1, rectX + bar.lineHeight, lineY1);
            int lineY2 = barY + bar.lineCount - bar.charHeight - 1;
            g2.drawLine(rectX, lineY2, rectX + bar.lineHeight, lineY2);
            // Restores the colour saved before the bar was drawn.
            g3.setColor(color);
          }
          gfx.setClip(0, 0, 240, 320);
          // The back button is the banner image, placed flush with the bottom-right corner, or, if
          // there is no image, a black box with a white border and white label, panelWidth by
          // panelHeight.
          if (dialogA.bannerImage != null) {
            gfx.drawImage(dialogA.bannerImage, 240 - dialogA.bannerImage.getWidth() - 1,
                    320 - dialogA.bannerImage.getHeight(), 20);
          } else {
            gfx.setColor(255, 255, 255);
            gfx.drawRect(240 - dialogA.panelWidth - 1, 320 - dialogA.panelHeight - 2, dialogA.panelWidth,
                    dialogA.panelHeight);
            gfx.setColor(0);
            gfx.fillRect(240 - dialogA.panelWidth, 320 - dialogA.panelHeight - 1, dialogA.panelWidth - 2,
                    dialogA.panelHeight - 2);
            gfx.setColor(255, 255, 255);
            UiScreen.drawText(gfx, "返回", 240 - dialogA.panelWidth + 1, 320 - dialogA.panelHeight, 20);
          }
        } else {
          this.currentPage.draw(g);
        }
      }
    } catch (Exception e) {
    } finally {
      this.painting = false;
    }
  }

  /**
   * Codes -6 and -7, and codes equal to the Canvas UP, LEFT, RIGHT, DOWN and FIRE constants (1, 2,
   * 5, 6, 8), pass through unchanged; every other code goes through the platform mapping. This
   * lets the dialog see -7 directly and lets TextArea.onKey read 1 and 6 as scrolling.
   */
  public final int getGameAction(int keyCode) {
    int act = 0;
    int k = keyCode;
    int result = act;
    if (k == -6 || k == -7) {
      result = k;
    } else {
      if (k == 1 || k == 6 || k == 2 || k == 5 || k == 8) {
        result = k;
      } else {
        result = super.getGameAction(k);
      }
    }
    return result;
  }

  /**
   * Handles one key at a time: lastKey is set here and cleared on release. It is recorded before
   * the loading and pending checks, so a press during a switch still blocks later presses.
   */
  public final void keyPressed(int keyCode) {
    try {
      if (this.lastKey != 0) {
        return;
      }
      this.lastKey = keyCode;
      if (this.currentPage == null || this.loading) {
        return;
      }
      if (this.pendingKey != -1) {
        return;
      }
      byte state = this.state;
      int key = keyCode;
      // Any key in state 3 replays the sound player and moves to state 4 without reaching the
      // page.
      if (state == 3) {
        this.overlay.replay();
        this.state = 4;
        return;
      }
      if (this.dialog != null) {
        int dialogAction = getGameAction(key);
        HelpScreen dialog = this.dialog;
        // -7 marks the dialog finished, and updateDialog drops it later; any other translated key
        // scrolls its text.
        if (dialogAction == -7) {
          dialog.finished = true;
        } else {
          dialog.textPanel.onKey(dialogAction);
        }
        return;
      }
      // The page gets the raw key code, not the game action.
      this.currentPage.handleKey(key);
    } catch (Exception ignored) {
    }
  }

  /**
   * Returns null instead of throwing when the image cannot be created.
   */
  public static final Image loadImage(String path) {
    Image img = null;
    try {
      img = Image.createImage(path);
    } catch (Exception ignored) {
    }
    return img;
  }

  /**
   * Releasing any key clears lastKey, which lets keyPressed accept input again.
   */
  public final void keyReleased(int keyCode) {
    try {
      this.lastKey = 0;
      if (this.currentPage == null || this.loading) {
        return;
      }
      if (this.pendingKey != -1) {
        return;
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Replaces any open dialog; from then on paint and keyPressed serve the dialog instead of the
   * page.
   */
  public final void showDialog(boolean useFirstText) {
    this.dialog = null;
    this.dialog = new HelpScreen(this, useFirstText);
  }

  /**
   * Font constants 0, 0, 8 are the system face, plain style and small size, set at the start of
   * every paint.
   */
  public static final Font font = Font.getFont(0, 0, 8);
  private TimerTask tickTask = new RefreshTask(this);
  private Timer timer;
  /**
   * 0 means no key is held.
   */
  private int lastKey = 0;
  /**
   * Changed through setBusy; while true, openPage defers requests.
   */
  private boolean busy = false;
  private long timeA = 0L;
  private long ticks = 0L;
  private long timeC = 0L;
  private byte state = 0;
  private boolean painting = false;
  private Thread loaderThread = new IdleThread(this);
  private boolean loading = false;
  private HelpScreen dialog = null;
  private byte frameCounter = 0;
  private UiScreen[] pages = new UiScreen[10];
  private UiScreen currentPage = null;
  /**
   * -1 means no request is deferred; any other value is the state of a page asked for while busy.
   */
  private byte pendingKey = -1;
  private boolean visible = true;
  public SoundPlayer overlay;

  /**
   * Does nothing if already hidden. Otherwise it marks the view hidden and, unless a page is
   * loading, releases any held key, enters state 3, and releases, mutes and stops the sound
   * player.
   */
  public final void hideNotify() {
    if (!this.visible) {
      return;
    }
    this.visible = false;
    if (this.loading) {
      return;
    }
    if (this.lastKey != 0) {
      keyReleased(this.lastKey);
    }
    this.state = 3;
    if (this.overlay != null) {
      this.overlay.release();
      this.overlay.setMuted(true);
      this.overlay.stopAndReset();
      super.gameScreen.syncVolumeRecord(true, this.self, 0);
    }
  }

  /**
   * Clears the held key so the first press after returning is accepted; state stays 3, so the
   * press-any-key screen remains.
   */
  public final void showNotify() {
    if (this.visible) {
      return;
    }
    this.visible = true;
    this.lastKey = 0;
    if (this.loading) {
      return;
    }
  }

  static UiScreen getCurrentPage(GameView game) {
    return game.currentPage;
  }

  /**
   * Always sets loading to false and returns false; the argument is not read.
   */
  static boolean clearLoading(GameView game, boolean value) {
    game.loading = false;
    return false;
  }

  /**
   * Always resets to -1, the value meaning no deferred request; the argument is not read.
   */
  static byte clearPendingKey(GameView game, byte value) {
    game.pendingKey = -1;
    return -1;
  }

  static byte getState(GameView game) {
    return game.state;
  }

  static byte setState(GameView game, byte newState) {
    game.state = newState;
    return newState;
  }

  static boolean isVisible(GameView game) {
    return game.visible;
  }

  static boolean setBusy(GameView game, boolean newBusy) {
    game.busy = newBusy;
    return newBusy;
  }

  static long setTimeA(GameView game, long timeA) {
    game.timeA = timeA;
    return timeA;
  }

  /**
   * Runs openPage with all its loading and busy checks.
   */
  static void openPendingPage(GameView game, byte key) {
    game.openPage(key);
  }

  /**
   * Does nothing with no page, in state 3 or while loading. Otherwise it either drops a finished
   * dialog or, with no dialog, updates the page; the page is not updated on the same call that
   * drops the dialog.
   */
  static void updateDialog(GameView game) {
    try {
        if (game.currentPage == null) {
            return;
        }
        if (game.state == 3) {
            return;
        }
        if (game.loading) {
            return;
        }
        if (game.dialog != null) {
            if (game.dialog.finished) {
                game.dialog = null;
            }
        } else {
            game.currentPage.update();
        }
    } catch (Exception ignored) {
    }
}

  /**
   * Post-increment returns the count before it goes up.
   */
  static long nextTick(GameView game) {
    return game.ticks++;
  }

  /**
   * The argument is ignored; the count always resets to 0.
   */
  static long resetTicks(GameView game, long ticks) {
    game.ticks = 0L;
    return game.ticks;
  }

  static boolean isPainting(GameView game) {
    return game.painting;
  }

  static byte getPendingKey(GameView game) {
    return game.pendingKey;
  }

  static long getTimeA(GameView game) {
    return game.timeA;
  }

  static boolean isLoading(GameView game) {
    return game.loading;
  }

  static long setTimeC(GameView game, long timeC) {
    game.timeC = timeC;
    return game.timeC;
  }

  static long getTimeC(GameView game) {
    return game.timeC;
  }

  /**
   * Returns the old value; the byte wraps from 127 to -128.
   */
  static byte nextFrameCounter(GameView game) {
    return game.frameCounter++;
  }
}
