/*
 * Holds one course's settings and fills its ingredient id and count arrays from comma separated
 * number text. parseIngredientList marks six value slots with -1, gathers digits until each comma,
 * parses the last number after the loop, then sizes the chosen array to the first unfilled slot,
 * or to six when all six are filled.
 */
package unnamed;

public final class Course {
  String name;
  int level;
  int priceId;
  int stepLimit;
  int[] payouts;
  String ingredientCountText;
  String ingredientIdText;
  int baseCost;
  int speed;
  int timeLimit;
  int requiredCount;
  String details;
  public int[] ingredientIds;
  public int[] ingredientCounts;

  // parses up to six comma separated numbers of at most two digits each
  public final void parseIngredientList(String text, boolean forIds) {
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

    // The final number has no trailing comma, so it is parsed here; empty text or text ending in a
    // comma leaves no digits, and Integer.parseInt throws NumberFormatException.
    values[valueCount] = Integer.parseInt(String.valueOf(digits, 0, digitCount));
    int value;
    if (forIds) {
      // Example: "4,12,7" gives 4, 12, 7, -1, -1, -1, so ingredientIds gets length 3.
      for(index = 0; index < 6; ++index) {
        if (values[index] == -1) {
          this.ingredientIds = new int[index];
          break;
        }

        if (values[5] != -1) {
          this.ingredientIds = new int[6];
        }
      }

      for(index = 0; index < this.ingredientIds.length; ++index) {
        value = values[index];
        this.ingredientIds[index] = value;
      }
    } else {
      for(index = 0; index < 6; ++index) {
        if (values[index] == -1) {
          this.ingredientCounts = new int[index];
          break;
        }

        if (values[5] != -1) {
          this.ingredientCounts = new int[6];
        }
      }

      for(index = 0; index < this.ingredientCounts.length; ++index) {
        value = values[index];
        this.ingredientCounts[index] = value;
      }
    }

  }

}
