/*
 * Splits a string into line start/end offsets for a fixed-height box and tracks which lines are
 * scrolled into view. setText lays the text out once; if not every line fits, it marks the area
 * scrollable and lays it out again lineHeight pixels narrower to leave room for a scroll bar.
 * GameView.paint reads the offsets, offsetY, textWidth and scroll fields to draw. Lines break at
 * newline characters, at a literal backslash-n pair, or where the summed UiScreen.charWidth widths
 * exceed the width.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TextArea {
  int color;
  int x;
  int y;
  int width;
  int textWidth;
  int height;
  int flags;
  /**
   * Not set by the layout; GameView.paint stores the scroll track height here.
   */
  int lineCount;
  /**
   * lineHeight is both the bar width and the amount setText narrows the text by, and charHeight is
   * each end-cap height; the inner values are computed once at construction and do not follow
   * later changes.
   */
  int charHeight = 7;
  int lineHeight = 8;
  int innerCharHeight = charHeight - 2;
  int innerLineHeight = lineHeight - 2;
  String text = null;
  int offsetY;
  int lineGap;
  boolean scrollable = false;
  int visibleLines;
  int lineTotal;
  int scrollIndex;
  int[] lineOffsets;
  int borderColor;
  int background;

  public TextArea() {
    this.offsetY = 0;
    this.flags = 0;
    this.visibleLines = 0;
    this.lineOffsets = null;
    // White background and red border for the scroll bar.
    this.background = 16777215;
    this.borderColor = 16711680;
  }

  /**
   * Keeps scrollIndex between 0 and lineTotal-visibleLines: with 20 lines and 8 visible, it stops
   * at 12.
   */
  private void scrollBy(boolean up) {
    if (up) {
      if (this.scrollIndex > 0) {
        this.scrollIndex--;
      }
    } else if (this.scrollIndex + this.visibleLines < this.lineTotal) {
      this.scrollIndex++;
    }
  }

  public final void onKey(int key) {
    if (key == 1) {
      scrollBy(true);
    } else if (key == 6) {
      scrollBy(false);
    }
  }

  /**
   * x, mode and option are not read; layout always uses x 0 and mode 1.
   */
  public final void setText(String txt, int x, int y, int width, int height, int mode, int color, int flags, boolean option) {
    this.scrollable = false;
    layoutText(txt, 0, y, width, height, 1, color, flags);
    // text does not fit: lay it out again, leaving room for the scroll bar
    if (this.visibleLines < this.lineTotal) {
      this.scrollable = true;
      layoutText(txt, 0, y, width - this.lineHeight, height, 1, color, flags);
    }
  }

  private void layoutText(String txt, int x, int y, int width, int height, int mode, int color, int flags) {
    this.text = txt;
    this.color = color;
    this.x = x;
    this.y = y;
    this.width = width;
    this.textWidth = 0;
    this.height = height;
    this.flags = flags;
    this.lineTotal = 0;
    this.scrollIndex = 0;
    this.lineGap = 1;
    // 19 pixels per line matches the pitch GameView.paint draws at, so a 100-pixel box holds 5
    // lines.
    this.visibleLines = height / 19;
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteOut);
    int index = 0;
    int lineWidth = 0;
    int lineStart = 0;
    boolean isBreak = false;
    try {
      while (index < txt.length()) {
        int charWidth = UiScreen.charWidth(txt.charAt(index));
        char ch = txt.charAt(index);
        isBreak = ch == '\n' || ch == '\r';
        boolean skip = false;
        if (index + 1 < txt.length() && ch == '\\' && txt.charAt(index + 1) == 'n') {
          skip = true;
          isBreak = true;
        }
        lineWidth += charWidth;
        // A character wider than the whole line stays on the line it starts.
        if ((lineWidth > this.width && index > lineStart) || isBreak) {
          // Each line is written as two ints: its start and its exclusive end.
          out.writeInt(lineStart);
          if (isBreak) {
            // The break character ends the line and is part of neither line. A different newline
            // character right after it is swallowed, so \r\n gives one break but \n\n gives two.
            out.writeInt(index);
            index++;
            if (index < txt.length()) {
              char next = txt.charAt(index);
              if (ch != next && (next == '\r' || next == '\n')) {
                index++;
              }
            }
            // index is already past the backslash, so this skips the n.
            if (skip) {
              index++;
            }
          } else {
            // The overflowing character starts the next line.
            lineWidth -= charWidth;
            out.writeInt(index);
          }
          // textWidth keeps the widest finished line.
          if (lineWidth > this.textWidth) {
            this.textWidth = lineWidth;
          }
          lineWidth = 0;
          lineStart = index;
          continue;
        }
        index++;
      }
      // A last line with no break is closed at the end of the text; text that ends in a break adds
      // no empty last line.
      if (lineWidth > 0) {
        out.writeInt(lineStart);
        out.writeInt(txt.length());
      }
    } catch (Exception ignored) {
    }
    byte[] data = byteOut.toByteArray();
    // Each offset takes 4 bytes, so the array holds bytes/4 entries and lineTotal is half of that.
    this.lineOffsets = new int[data.length / 4];
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
    try {
      for (int i = 0; i < data.length / 4; i++) {
        this.lineOffsets[i] = in.readInt();
      }
      this.lineTotal = this.lineOffsets.length / 2;
    } catch (Exception e) {
      this.lineOffsets = null;
    }
    int visible = this.visibleLines;
    // offsetY centres the lines vertically: with height 100 and 5 visible lines it is (100-95+1)/2
    // = 3. Flag 2 centres on the real line count when there are fewer lines, so 2 lines give
    // (100-38+1)/2 = 31.
    if ((flags & 2) != 0 && visible > this.lineTotal) {
      visible = this.lineTotal;
    }
    this.offsetY = (height - visible * 19 + 1) / 2;
    // Empty text, or a single character wider than the box, falls back to the box width.
    if (this.textWidth == 0 || this.textWidth > this.width) {
      this.textWidth = this.width;
    }
  }
}
