package unnamed;

/**
 * Course definition. timeLimit is in seconds of play, and requiredCount is the number of hits
 * needed to pass.
 */
public final class Course {
  String name;
  int level;
  int levelIndexOrBonusIgnored;
  int stepLimit;
  int[] extraCards;
  String description;
  String hint;
  int bonus;
  int speed;
  int timeLimit;
  int requiredCount;
  String details;
  public int[] cardValues;
  public int[] slotValues;

  // parses up to six comma separated numbers of at most two digits each
  public final void parseCardValues(String text, boolean forCards) {
    char[] chars = text.toCharArray();
    char[] digits = new char[2];
    int valueCount = 0;
    int digitCount = 0;
    int charIndex = 0;
    int[] values = new int[6];

    int index;
    for(index = 0; index < 6; ++index) {
      values[index] = -1;
    }

    for(index = 0; index < chars.length; ++index) {
      if (!String.valueOf(chars[index]).endsWith(",")) {
        // charIndex advances once per character, so it always equals index.
        digits[digitCount] = chars[charIndex];
        ++digitCount;
        ++charIndex;
      } else {
        String number = String.valueOf(digits, 0, digitCount);
        values[valueCount] = Integer.parseInt(number);
        ++valueCount;
        digitCount = 0;
        ++charIndex;
      }
    }

    // The last value has no trailing comma and is parsed after the loop.
    values[valueCount] = Integer.parseInt(String.valueOf(digits, 0, digitCount));
    int value;
    // The resulting array length is the number of values read, from one up to six. Unused entries
    // stay -1 and mark the end.
    if (forCards) {
      for(index = 0; index < 6; ++index) {
        if (values[index] == -1) {
          this.cardValues = new int[index];
          break;
        }

        if (values[5] != -1) {
          this.cardValues = new int[6];
        }
      }

      for(index = 0; index < this.cardValues.length; ++index) {
        value = values[index];
        this.cardValues[index] = value;
      }
    } else {
      for(index = 0; index < 6; ++index) {
        if (values[index] == -1) {
          this.slotValues = new int[index];
          break;
        }

        if (values[5] != -1) {
          this.slotValues = new int[6];
        }
      }

      for(index = 0; index < this.slotValues.length; ++index) {
        value = values[index];
        this.slotValues[index] = value;
      }
    }

  }

}
