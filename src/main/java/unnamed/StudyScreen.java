/*
 * Runs a timed matching minigame. load prepares images and, when the shared screen's solicitation
 * flag is set, skips the picker and starts the current task's first course. handleKey moves state2
 * between states, update advances the countdown, timer, card spawning and hit checks, and draw
 * paints the board and the overlay for the state. Course data comes from GameMain.recipes at
 * courseIndex; slotCards and fallingCards both hold ingredient ids, so a press scores when the
 * chosen slot's id equals an in-zone card's id. A passed course marks the selected picker entry
 * locked with timer 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Study minigame screen, driven by state2: 0 course picker, 1 ready, 2 playing, 3 single course
 * result, 4 task result, 5 note or billing popup. Cards slide in from the right in five lanes and
 * the player presses the number key of the slot showing the same card.
 */
public final class StudyScreen extends UiScreen {
  /**
   * Pixels each card moves left per update; cards spawn at x 240 and move toward smaller x.
   */
  private static final int SLIDE_SPEED = 4;
  /**
   * Minimum updates between two spawns; update adds a random 0 to 4 on top, so the gap is 10 to 14
   * updates.
   */
  private static final int SPAWN_GAP = 10;
  private Image background;
  private FrameAnimation countdownAnim;
  private FrameAnimation effectAnim;
  private NumberRenderer numberDisplay;
  private int state2;
  /**
   * Successful matches this round, capped at the course's requiredCount; reaching it decides
   * success in states 3 and 4 and fills the right progress bar.
   */
  private int scrollCount;
  /**
   * Countdown digit shown before play, starting at 3; while it is above zero no cards spawn or
   * move.
   */
  private int countdown;
  /**
   * Cycles 0 to frameLength - 1; each return to 0 is one tick of the countdown or of timeLeft, so
   * with frameLength 15 one tick is 15 updates.
   */
  private int frameTick;
  private int frameLength;
  /**
   * Ticks of play left, reset to the course's timeLimit throughout the countdown.
   */
  private int timeLeft;
  /**
   * Ingredient id per lane, -1 when the lane is empty.
   */
  private int[] fallingCards = new int[5];
  /**
   * Horizontal position per lane; a value at or below minus the icon width marks the lane as free
   * for a new card.
   */
  private int[] cardX = new int[5];
  private int spawnDelay;
  /**
   * Set by a number key in state 2 and consumed by the next update.
   */
  private boolean keyHeld;
  private int selectedSlot;
  private int courseIndex;
  /**
   * Position in the current task's courseIds, used only in task mode.
   */
  private int lessonIndex;
  private boolean[] lessonDone;
  /**
   * True when every lesson up to lessonIndex is done; lets handleKey move on to the next lesson.
   */
  private boolean allDone;
  /**
   * Starts the button effect in drawBoard; cleared once the effect reaches its last frame.
   */
  private boolean hitFlag;
  /**
   * Ingredient id shown in each of the six numbered slots, -1 for an empty slot; loadCourse fills
   * and shuffles it.
   */
  private int[] slotCards = new int[6];

  /**
   * Loads images and resets selection; in task mode it goes straight to ready with the task's
   * first course and sizes lessonDone to the task's course count.
   */
  public final void load() {
    this.background = GameView.loadImage("/studyback.png");
    this.countdownAnim = new FrameAnimation();
    this.countdownAnim.loadFrames("/countdown.png", 3, 3, 0);
    this.effectAnim = new FrameAnimation();
    this.effectAnim.loadFrames("/buttoneffect.png", 5, 1, 0);
    Image image = GameView.loadImage("/pressnumber.png");
    this.numberDisplay = new NumberRenderer(image, 6);
    this.state2 = 0;
    this.scrollCount = 0;
    this.keyHeld = false;
    this.selectedSlot = 0;
    ((GameCanvas)this.canvas).gameScreen.openGuestWindow((byte)0);
    ((GameCanvas)this.canvas).gameScreen.resetCookWindow();
    System.out.println((new StringBuffer()).append("m_Manager.m_global.m_Solicitation = ").append(((GameCanvas)this.canvas).gameScreen.solicitation).toString());
    if (((GameCanvas)this.canvas).gameScreen.solicitation) {
      this.lessonIndex = 0;
      this.resetCounters();
      this.loadCourse(GameMain.tasks[GameMain.currentTask].courseIds[this.lessonIndex]);
      this.state2 = 1;
      System.out.println((new StringBuffer()).append("m_Manager.m_global.task[").append(GameMain.currentTask).append("].getBilloffare() = ").append(GameMain.tasks[GameMain.currentTask].stepList).toString());
      this.lessonDone = new boolean[GameMain.tasks[GameMain.currentTask].courseIds.length];

      for(int index = 0; index < this.lessonDone.length; ++index) {
        this.lessonDone[index] = false;
      }

      this.allDone = false;
    }

    ((GameCanvas)this.canvas).gameScreen.noteIndex = 1;
    ((GameCanvas)this.canvas).gameScreen.showNote = false;
    this.hitFlag = false;
    // spareCounter is passed with the volume to setVolumeAndPlay: 4 here and after a round, 5 when
    // play starts.
    GameMain.spareCounter = 4;
    ((GameCanvas)this.canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
  }

  /**
   * Drops the image references, so load must run again before the next draw.
   */
  public final void unload() {
    this.background = null;
    this.countdownAnim = null;
    this.effectAnim = null;
    this.numberDisplay = null;
  }

  /**
   * Clears the screen and draws per state; after the switch, unless state 5 returned early, a
   * paused step dialog is drawn on top, or isPaused is cleared when no step remains.
   */
  public final void draw(Graphics graphics) {
    graphics.setColor(GameMain.color[9]);
    graphics.fillRect(0, 0, 240, 320);
    switch(this.state2) {
      case 0:
        ((GameCanvas)this.canvas).gameScreen.cookWindow.paint(graphics);
        break;
      case 1:
        System.out.println("STUDY_STATUS_PLAY");
        this.drawBoard(graphics);
        // Frame 3 at the bottom right shows only outside task mode, matching handleKey where -7
        // returns to the picker only when solicitation is clear.
        GameMain.storeMenu.drawFrame(graphics, 8, 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        if (!((GameCanvas)this.canvas).gameScreen.solicitation) {
          GameMain.storeMenu.drawFrame(graphics, 3, 240 - GameMain.storeMenu.getFrameWidth(0) - 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        }
        break;
      case 2:
        this.drawBoard(graphics);
        if (!((GameCanvas)this.canvas).gameScreen.solicitation) {
          GameMain.storeMenu.drawFrame(graphics, 3, 240 - GameMain.storeMenu.getFrameWidth(0) - 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        }

        if (this.countdown > 0) {
          // pulse the countdown digit through its three frames
          int frameOffset = 0;
          // With frameLength 15 the divisor is 3, so frameTick 0-2 gives offset 2, 3-5 gives 1,
          // 6-8 gives 0, 9-11 gives 1 and 12-14 gives 2.
          switch(this.frameTick / (this.frameLength / 5)) {
            case 0:
              frameOffset = 2;
              break;
            case 1:
              frameOffset = 1;
              break;
            case 2:
              frameOffset = 0;
              break;
            case 3:
              frameOffset = 1;
              break;
            case 4:
              frameOffset = 2;
          }

          // Each digit owns three frames: countdown 3 uses frames 0-2, 2 uses 3-5 and 1 uses 6-8.
          this.countdownAnim.drawFrame(graphics, (3 - this.countdown) * 3 + frameOffset, (240 - this.countdownAnim.getFrameWidth(this.countdown)) / 2, (320 - this.countdownAnim.getFrameHeight(this.countdown)) / 2);
        } else {
          // Every lane is drawn at y 50, so lanes differ only by x.
          for(int index = 0; index < 5; ++index) {
            if (this.fallingCards[index] >= 0) {
              GameMain.stuffIcon.drawFrame(graphics, this.fallingCards[index], this.cardX[index], 50);
            }
          }
        }
        break;
      case 3:
        this.drawBoard(graphics);
        String resultText;
        // On a pass an unlocked selected course entry is locked with timer 1, the same step update
        // takes when time runs out.
        if (this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
          if (!((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).locked) {
            ((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).locked = true;
            ((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).timer = 1;
          }

          resultText = (new StringBuffer()).append(GameMain.recipes[this.courseIndex].name).append("学习成功").toString();
        } else {
          resultText = (new StringBuffer()).append(GameMain.recipes[this.courseIndex].name).append("学习失败").toString();
        }

        GameMain.drawTiledBackground(graphics, GameMain.panelBack, (240 - GameView.font.stringWidth(resultText)) / 2 - 10, (320 - GameView.font.getHeight()) / 2 - 10, GameView.font.stringWidth(resultText) + 20, GameView.font.getHeight() + 20, 0, -2);
        graphics.setColor(GameMain.color[5]);
        graphics.drawString(resultText, (240 - GameView.font.stringWidth(resultText)) / 2, (320 - GameView.font.getHeight()) / 2, 20);
        // Frame 8 shows when the course is locked or was just passed, the same case in which
        // handleKey state 3 lets -6 retry.
        if (((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).locked || this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
          GameMain.storeMenu.drawFrame(graphics, 8, 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        }

        GameMain.storeMenu.drawFrame(graphics, 3, 240 - GameMain.storeMenu.getFrameWidth(0) - 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        break;
      case 4:
        this.drawBoard(graphics);
        String taskText;
        // This runs on every draw in state 4: a win marks the current lesson done and a loss
        // clears taskActive.
        if (this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
          taskText = "获胜";
          if (this.lessonIndex < this.lessonDone.length) {
            this.lessonDone[this.lessonIndex] = true;
          }
        } else {
          taskText = "失败";
          ((GameCanvas)this.canvas).gameScreen.taskActive = false;
        }

        GameMain.drawTiledBackground(graphics, GameMain.panelBack, (240 - GameView.font.stringWidth(taskText)) / 2 - 10, (320 - GameView.font.getHeight()) / 2 - 10, GameView.font.stringWidth(taskText) + 20, GameView.font.getHeight() + 20, 0, -2);
        graphics.setColor(GameMain.color[5]);
        graphics.drawString(taskText, (240 - GameView.font.stringWidth(taskText)) / 2, (320 - GameView.font.getHeight()) / 2, 20);
        // update sets taskActive only when every lesson is done, so frame 9 shows after a win
        // while some lesson of the task is still open.
        if (!((GameCanvas)this.canvas).gameScreen.taskActive && this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
          GameMain.storeMenu.drawFrame(graphics, 9, 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        }

        GameMain.storeMenu.drawFrame(graphics, 3, 240 - GameMain.storeMenu.getFrameWidth(0) - 10, 320 - GameMain.storeMenu.getFrameHeight(0) - 3);
        break;
      case 5:
        this.drawBoard(graphics);
        // While showNote is set, the note text is read from the app property SMS-Intro plus
        // noteIndex, and the return skips the step dialog below.
        if (((GameCanvas)this.canvas).gameScreen.showNote) {
          ((GameCanvas)this.canvas).gameScreen.noteText = SmsUtil.readAppProperty((new StringBuffer()).append("SMS-Intro").append(((GameCanvas)this.canvas).gameScreen.noteIndex).toString(), this.canvas);
          ((GameCanvas)this.canvas).gameScreen.drawCookText(graphics, ((GameCanvas)this.canvas).gameScreen.noteText);
          return;
        }
    }

    System.out.println((new StringBuffer()).append("m_Manager.m_global.m_Dialog = ").append(((GameCanvas)this.canvas).gameScreen.isPaused).toString());
    // Step text and code are both looked up by the task's acceptedSteps entry at
    // GameMain.stepIndex; once stepIndex reaches stepCount the pause is cleared.
    if (((GameCanvas)this.canvas).gameScreen.isPaused && GameMain.stepIndex < GameMain.stepCount) {
      String text = GameMain.eventState.texts[GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex]];
      DialogBox popup = GameMain.eventState;
      int textId = GameMain.tasks[GameMain.currentTask].acceptedSteps[GameMain.stepIndex];
      int code = popup.codes[textId];
      GameMain.eventState.drawPage(graphics, false, text, 0, 18, 0, code);
    } else {
      ((GameCanvas)this.canvas).gameScreen.isPaused = false;
    }
  }

  /**
   * States 1 and 3 clear the lanes every update, so no card is left over when the next round
   * starts.
   */
  public final void update() {
    System.out.println(new StringBuffer().append("action ====================== ").append(this.state2).toString());
    switch (this.state2) {
      case 0:
        return;
      case 1:
        this.rollCards();
      default:
        break;
      case 2:
        // Wraps frameTick to 0 every frameLength updates, e.g. with 15 it counts 0 to 14 then back
        // to 0.
        if (this.frameTick % this.frameLength != this.frameLength - 1) {
          this.frameTick++;
        } else {
          this.frameTick = 0;
        }
        // The digit drops once per wrap, so the 3-2-1 countdown takes 45 updates, and timeLeft is
        // held at timeLimit so play starts with full time.
        if (this.countdown > 0) {
          if (this.frameTick == 0) {
            this.countdown--;
          }
          Course course = GameMain.recipes[this.courseIndex];
          this.timeLeft = course.timeLimit;
          return;
        }
        if (this.frameTick == 0) {
          this.timeLeft--;
        }
        // Time up ends the round: state 4 in task mode, otherwise state 3 with the course locked
        // on a pass.
        if (this.timeLeft == 0) {

          if (((GameCanvas) this.canvas).gameScreen.solicitation) {
            this.state2 = 4;
          } else {
            if (this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount && !((Cursor) GameMain.gameState.coursesByLevel[((GameCanvas) this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas) this.canvas).gameScreen.cookWindow.selectedItem)).locked) {
              ((Cursor) GameMain.gameState.coursesByLevel[((GameCanvas) this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas) this.canvas).gameScreen.cookWindow.selectedItem)).locked = true;
              ((Cursor) GameMain.gameState.coursesByLevel[((GameCanvas) this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas) this.canvas).gameScreen.cookWindow.selectedItem)).timer = 1;
            }
            this.state2 = 3;
          }
          GameMain.spareCounter = 4;
          ((GameCanvas) this.canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
        }
        // spawn a new card into the first free lane once the delay has run out
        for (int lane = 0; lane < 5; ++lane) {
          if (this.cardX[lane] <= 0 - GameMain.stuffIcon.getFrameWidth(0) && this.spawnDelay == 0) {
            // Picks a random position in the course's ingredientIds, so with at most six ids each
            // spawned card matches one of the slots loadCourse filled.
            int cardIndex = Math.abs(GameView.random.nextInt() % GameMain.recipes[this.courseIndex].ingredientIds.length);
            this.fallingCards[lane] = GameMain.recipes[this.courseIndex].ingredientIds[cardIndex];
            this.cardX[lane] = 240;
            this.spawnDelay = SPAWN_GAP + Math.abs(GameView.random.nextInt() % 5);
            break;
          }
        }

        // A taken card keeps its id and keeps moving left from minus the icon width, so its lane
        // stays free for spawning.
        for (int lane = 0; lane < 5; ++lane) {
          if (this.fallingCards[lane] != -1) {
            this.cardX[lane] -= SLIDE_SPEED;
          }
        }

        // Counts down by one per update and is held at 0, where the spawn loop may fire.
        --this.spawnDelay;
        if (this.spawnDelay <= 0) {
          this.spawnDelay = 0;
        }

        // A key press is used for one update only. The hit zone is the icon height centred on x
        // 24, and at most one card is taken per press.
        if (this.keyHeld) {
          for (int lane = 0; lane < 5; ++lane) {
            // Example: with a 40 pixel tall icon the zone is x 5 to 43, and cards stepping by 4
            // from 240 sit in it at x 40 down to 8, nine updates.
            if (this.cardX[lane] < 24 + GameMain.stuffIcon.getFrameHeight(0) / 2 && this.cardX[lane] > 24 - GameMain.stuffIcon.getFrameHeight(0) / 2 && this.slotCards[this.selectedSlot] == this.fallingCards[lane]) {
              this.hitFlag = true;
            }

            // The extra x > 0 test stops a card that was already taken from scoring again, because
            // a taken card is moved to minus the icon width.
            if (this.cardX[lane] < 24 + GameMain.stuffIcon.getFrameHeight(0) / 2 && this.cardX[lane] > 24 - GameMain.stuffIcon.getFrameHeight(0) / 2 && this.cardX[lane] > 0 && this.slotCards[this.selectedSlot] == this.fallingCards[lane]) {
              this.cardX[lane] = 0 - GameMain.stuffIcon.getFrameWidth(0);
              // Extra hits past requiredCount still remove cards but add nothing.
              if (this.scrollCount < GameMain.recipes[this.courseIndex].requiredCount) {
                ++this.scrollCount;
              }
              break;
            }
          }

          // Cleared whether or not a card matched, so a mistimed press is lost rather than held
          // for later cards.
          this.keyHeld = false;
        }
        break;
      case 3:
        System.out.println("STUDY_STATUS_OVER = 3");
        this.rollCards();
        break;
      // Recomputed each update: taskActive ends true only when every lesson of the task is done,
      // and allDone only when every lesson up to lessonIndex is done.
      case 4:
        ((GameCanvas)this.canvas).gameScreen.taskActive = true;

        int lesson;
        for(lesson = 0; lesson < this.lessonDone.length; ++lesson) {
          if (!this.lessonDone[lesson]) {
            ((GameCanvas)this.canvas).gameScreen.taskActive = false;
          }
        }

        this.allDone = true;

        for(lesson = 0; lesson <= this.lessonIndex; ++lesson) {
          if (!this.lessonDone[lesson]) {
            this.allDone = false;
            break;
          }
        }
        break;
      // When the popup reported purchaseFailed, sendBillingMessage is tried; if messageSent is
      // then set the round counts as passed, and in task mode every lesson is marked done and
      // lessonIndex moves to the last one. purchaseFailed is cleared either way.
      case 5:
        if (((GameCanvas)this.canvas).gameScreen.purchaseFailed) {
          ((GameCanvas)this.canvas).gameScreen.sendBillingMessage();
          if (((GameCanvas)this.canvas).gameScreen.messageSent) {
            if (((GameCanvas)this.canvas).gameScreen.solicitation) {
              this.scrollCount = GameMain.recipes[this.courseIndex].requiredCount;

              for(int index = 0; index < this.lessonDone.length; ++index) {
                this.lessonDone[index] = true;
              }

              this.allDone = true;
              ((GameCanvas)this.canvas).gameScreen.taskActive = true;
              this.lessonIndex = this.lessonDone.length - 1;
              this.state2 = 4;
              ((GameCanvas)this.canvas).gameScreen.messageSent = false;
            } else {
              this.scrollCount = GameMain.recipes[this.courseIndex].requiredCount;
              this.state2 = 3;
              ((GameCanvas)this.canvas).gameScreen.messageSent = false;
            }
          }

          ((GameCanvas)this.canvas).gameScreen.purchaseFailed = false;
        }

        // Once showNote is cleared the popup closes to the result state for the current mode.
        if (!((GameCanvas)this.canvas).gameScreen.showNote) {
          if (((GameCanvas)this.canvas).gameScreen.solicitation) {
            this.state2 = 4;
          } else {
            this.state2 = 3;
          }
        }
    }
  }

  /**
   * Empties all five lanes and parks each at minus the icon width so the spawn test sees every
   * lane free.
   */
  private void rollCards() {
    System.out.println("createGameRoll");

    for(int lane = 0; lane < 5; ++lane) {
      this.fallingCards[lane] = -1;
      this.cardX[lane] = 0 - GameMain.stuffIcon.getFrameWidth(0);
    }

  }

  /**
   * Starts a 3-2-1 countdown of 15 updates per step; frameLength must be at least 5, because draw
   * divides by frameLength / 5.
   */
  private void resetCounters() {
    this.countdown = 3;
    this.frameTick = 0;
    this.frameLength = 15;
  }

  /**
   * While a step dialog is paused keys go to updateTask; otherwise most states read game actions,
   * but state 2 reads raw key codes 49 to 54, the MIDP codes of keys 1 to 6.
   */
  public final void handleKey(int keyCode) {
    int gameAction = this.canvas.getGameAction(keyCode);
    if (((GameCanvas)this.canvas).gameScreen.isPaused && GameMain.stepIndex <= GameMain.stepCount) {
      ((GameCanvas)this.canvas).gameScreen.updateTask(gameAction);
    } else {
      switch(this.state2) {
        case 0:
          switch(gameAction) {
            case -7:
              ((GameCanvas)this.canvas).gameScreen.pendingAction = 4;
              this.canvas.showPage(((GameCanvas)this.canvas).hubScreen);
              return;
            case -6:
            case 8:
              boolean courseVisible;
              // Only a visible course starts; the step 2 pause check runs either way.
              courseVisible = ((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).visible;
              System.out.println((new StringBuffer()).append("m_Manager.m_global.cw.courseIndex = ").append(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem).toString());
              if (courseVisible) {
                this.resetCounters();
                this.loadCourse(((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).id);
                this.state2 = 1;
              }

              ((GameCanvas)this.canvas).gameScreen.isPaused = ((GameCanvas)this.canvas).gameScreen.checkTaskHappen(2);
              return;
            case 1:
              // UP moves the highlight, then scrolls once it is on the top row.
              if (((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex > 0) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex--;
              } else if (((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset > 0) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset--;
              }
              break;
            case 2:
              // LEFT and RIGHT switch among tabs 0 to 3, resetting selection and scroll and
              // recounting rows for the new tab.
              if (((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex > 0) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex--;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex = 0;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset = 0;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.updateRowCounts();
              }
              break;
            case 5:
              if (((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex < 3) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex++;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex = 0;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset = 0;
                ((GameCanvas)this.canvas).gameScreen.cookWindow.updateRowCounts();
              }
              break;
            case 6:
              // DOWN moves the highlight within visibleRows, then scrolls up to overflowCount.
              if (((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex < ((GameCanvas)this.canvas).gameScreen.cookWindow.visibleRows - 1) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.selectedIndex++;
              } else if (((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset < ((GameCanvas)this.canvas).gameScreen.cookWindow.overflowCount) {
                ((GameCanvas)this.canvas).gameScreen.cookWindow.scrollOffset++;
              }
            default:
              return;
          }
          return;
        case 1:
          System.out.println((new StringBuffer()).append("k = ").append(gameAction).toString());
          switch(gameAction) {
            case -7:
              if (!((GameCanvas)this.canvas).gameScreen.solicitation)
                this.state2 = 0;
              break;
            case -6:
              // Starts play with a fresh countdown and a score of zero.
              this.resetCounters();
              this.scrollCount = 0;
              this.state2 = 2;
              GameMain.spareCounter = 5;
              ((GameCanvas)this.canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
          }

          return;
        case 2:
          // number keys 1-6 pick the matching slot
          switch(keyCode) {
            case 8:
              return;
            // A key whose slot is empty (-1) falls out of the switch and is ignored.
            case 49:
              if (this.slotCards[0] != -1) {
                this.selectedSlot = 0;
                this.keyHeld = true;
                return;
              }
              break;
            case 50:
              if (this.slotCards[1] != -1) {
                this.selectedSlot = 1;
                this.keyHeld = true;
                return;
              }
              break;
            case 51:
              if (this.slotCards[2] != -1) {
                this.selectedSlot = 2;
                this.keyHeld = true;
                return;
              }
              break;
            case 52:
              if (this.slotCards[3] != -1) {
                this.selectedSlot = 3;
                this.keyHeld = true;
                return;
              }
              break;
            case 53:
              if (this.slotCards[4] != -1) {
                this.selectedSlot = 4;
                this.keyHeld = true;
                return;
              }
              break;
            case 54:
              if (this.slotCards[5] != -1) {
                this.selectedSlot = 5;
                this.keyHeld = true;
              }
              break;
            case -7:
              // Leaves play for the picker only outside task mode.
              if (!((GameCanvas)this.canvas).gameScreen.solicitation) {
                this.state2 = 0;
                GameMain.spareCounter = 4;
                ((GameCanvas)this.canvas).gameScreen.setVolumeAndPlay(GameMain.volume, GameMain.spareCounter);
              }
            default:
              return;
          }
          return;
        case 3:
          switch(gameAction) {
            case -7:
              if (!((GameCanvas)this.canvas).gameScreen.solicitation)
                this.state2 = 0;
              break;
            case -6:
              System.out.println((new StringBuffer()).append("((PlayerCourse) CGlobal.player.courseBag[").append(((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex).append("].elementAt(").append(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem).append(")).playerCourseStudy = ").append(((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).locked).toString());
              System.out.println((new StringBuffer()).append("scrollbarNum = ").append(this.scrollCount).toString());
              System.out.println((new StringBuffer()).append("CGlobal.course[").append(this.courseIndex).append("].getStuff() = ").append(GameMain.recipes[this.courseIndex].requiredCount).toString());
              // Retry from ready is allowed once the course is locked or this round reached
              // requiredCount; otherwise -6 does nothing.
              if (!((Cursor)GameMain.gameState.coursesByLevel[((GameCanvas)this.canvas).gameScreen.cookWindow.tabIndex].elementAt(((GameCanvas)this.canvas).gameScreen.cookWindow.selectedItem)).locked) {
                if (this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
                  this.state2 = 1;
                }
              } else {
                this.state2 = 1;
              }
          }

          return;
        case 4:
          switch(gameAction) {
            // Ends task mode, returns to the hub with pendingAction 1 and raises the step dialog
            // again.
            case -7:
              ((GameCanvas)this.canvas).gameScreen.pendingAction = 1;
              this.canvas.showPage(((GameCanvas)this.canvas).hubScreen);
              ((GameCanvas)this.canvas).gameScreen.solicitation = false;
              ((GameCanvas)this.canvas).gameScreen.isPaused = true;
              GameMain.eventState.resizeIcon = true;
              break;
            case -6:
              // With allDone the next lesson is loaded and the screen returns to ready; without it
              // the same lesson is reloaded but state2 stays 4. Stepping past the last course with
              // the score met undoes the increment and returns.
              if (((GameCanvas)this.canvas).gameScreen.solicitation) {
                if (this.allDone) {
                  ++this.lessonIndex;
                }

                if (this.lessonIndex >= GameMain.tasks[GameMain.currentTask].courseIds.length && this.scrollCount >= GameMain.recipes[this.courseIndex].requiredCount) {
                  --this.lessonIndex;
                  return;
                }

                this.resetCounters();
                this.loadCourse(GameMain.tasks[GameMain.currentTask].courseIds[this.lessonIndex]);
                if (this.allDone) {
                  this.state2 = 1;
                }
              }
          }

          return;
        case 5:
          // The popup key handler's result becomes purchaseFailed, which update handles on its
          // next run.
          if (((GameCanvas)this.canvas).gameScreen.showNote) {
            ((GameCanvas)this.canvas).gameScreen.purchaseFailed = ((GameCanvas)this.canvas).gameScreen.handlePopupKey(gameAction);
            return;
          }

          if (!((GameCanvas)this.canvas).gameScreen.purchaseFailed) {
            switch(gameAction) {
              case -7:
                if (((GameCanvas)this.canvas).gameScreen.showNote) {
                  ((GameCanvas)this.canvas).gameScreen.purchaseFailed = true;
                }
            }
          }
      }

    }
  }

  /**
   * Paints the shared board: title, target count, the hit box at x 24, y 49 sized by the icon
   * height, the effect after a hit, six numbered slots in a 3 by 2 grid and two 69 pixel progress
   * bars.
   */
  private void drawBoard(Graphics graphics) {
    graphics.drawImage(this.background, 0, 0, 20);
    graphics.setColor(GameMain.color[5]);
    Course course = GameMain.recipes[this.courseIndex];
    graphics.drawString(course.name, 94, 18, 20);
    graphics.setColor(GameMain.color[5]);
    String requiredText = (new StringBuffer()).append("要求成功操作数:").append(GameMain.recipes[this.courseIndex].requiredCount).toString();
    graphics.drawString(requiredText, (240 - GameView.font.stringWidth((new StringBuffer()).append("要求成功操作数:").append(GameMain.recipes[this.courseIndex].requiredCount).toString())) / 2, 277, 20);
    graphics.setColor(GameMain.color[7]);
    graphics.drawRect(24, 49, GameMain.stuffIcon.getFrameHeight(0), GameMain.stuffIcon.getFrameHeight(0));
    if (this.hitFlag) {
      this.effectAnim.draw(graphics, 24 + (GameMain.stuffIcon.getFrameHeight(0) - this.effectAnim.getFrameWidth(0)) / 2, 49 + (GameMain.stuffIcon.getFrameHeight(0) - this.effectAnim.getFrameHeight(0)) / 2);
      this.effectAnim.nextFrame();
      if (this.effectAnim.getFrameIndex() >= this.effectAnim.getFrameCount() - 1) {
        this.hitFlag = false;
      }
    }

    graphics.setColor(GameMain.color[8]);

    for(int slot = 0; slot < 6; ++slot) {
      // Column slot % 3 steps 71 pixels and row slot / 3 steps 53, e.g. slot 4 is column 1, row 1,
      // with its number at (139, 190).
      GameMain.bigNumbers.drawNumber(graphics, 68 + slot % 3 * 71, 137 + slot / 3 * 53, slot + 1, false, 1);
      if (this.slotCards[slot] != -1) {
        GameMain.stuffIcon.drawFrame(graphics, this.slotCards[slot], 28 + slot % 3 * 71, 123 + slot / 3 * 53);
        this.numberDisplay.drawNumber(graphics, 68 + slot % 3 * 71, 137 + slot / 3 * 53, slot + 1, false, 1);
      }
    }

    graphics.setColor(GameMain.color[11]);
    // Left bar grows with time used: timeLimit 30 and timeLeft 10 give (30 - 10) * 69 / 30 = 46
    // pixels. Both bars divide by course values, so timeLimit and requiredCount must be non-zero.
    graphics.fillRect(21, 247, (GameMain.recipes[this.courseIndex].timeLimit - this.timeLeft) * 69 / GameMain.recipes[this.courseIndex].timeLimit, 2);
    graphics.setColor(GameMain.color[12]);
    // e.g. 3 of 6 matches gives 3 * 69 / 6 = 34 pixels.
    graphics.fillRect(148, 247, this.scrollCount * 69 / GameMain.recipes[this.courseIndex].requiredCount, 2);
  }

  /**
   * Fills the six slots with the course's first ingredient ids, padding with -1, before shuffling.
   */
  private void loadCourse(int index) {
    this.courseIndex = index;
    int[] order = new int[6];

    for(int slot = 0; slot < 6; ++slot) {
      if (slot < GameMain.recipes[index].ingredientIds.length) {
        this.slotCards[slot] = GameMain.recipes[index].ingredientIds[slot];
      } else {
        this.slotCards[slot] = -1;
      }

      order[slot] = slot;
    }

    // shuffle the slot cards
    for(int slot = 0; slot < this.slotCards.length; ++slot) {
      int swapIndex = Math.abs(GameView.random.nextInt() % order.length);
      int swapped = this.slotCards[swapIndex];
      this.slotCards[swapIndex] = this.slotCards[slot];
      this.slotCards[slot] = swapped;
    }

  }
}
