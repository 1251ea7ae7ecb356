/*
 * Builds a task from strings of comma-separated values. load stores the raw fields, takes one
 * digit code per comma-separated part of the name, and turns the article, step and note lists into
 * int arrays. nextTaskType reads hasFirst, hasSecond, taskArticles and GameMain.articleCount to
 * choose the next type in the order 1, 2, 3, then 0, so load must run before it.
 */
package unnamed;

public final class Task {
  String name;
  short level;
  short cost;
  short rank;
  String stepList;
  private String firstList;
  private String secondList;
  private String thirdList;
  private String fourthList;
  private String articleIds;
  private short[] codes;
  public int[] taskArticles;
  public int[] successSteps, failureSteps, courseIds, acceptedSteps;
  short hasFirst;
  short hasSecond;
  public boolean ready;

  public final void load(String taskName, short level, short cost, short rewardId, short rank, String stepList, short hasFirst, short hasSecond, String idList, String firstList, String secondList, String thirdList, String fourthList)
  {
    this.name = taskName;
    this.level = level;
    this.cost = cost;
    this.rank = rank;
    this.stepList = stepList;
    this.hasFirst = hasFirst;
    this.hasSecond = hasSecond;
    this.articleIds = idList;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.fourthList = fourthList;
    this.ready = true;
    char[] chars = null;
    chars = this.name.toCharArray();
    // Codes are sized as commas plus one. Each code is the single character before a comma, plus
    // the last character of the name. Example: "1,2,3" gives {1, 2, 3}. A multi-digit part keeps
    // only its last digit, and a non-digit there makes Byte.parseByte throw NumberFormatException.
    int count = 1;
    for (int i = 0; i < chars.length; i++) {
      if (String.valueOf(chars[i]).equals(","))
        count++;
    }
    this.codes = new short[count];
    count = 0;
    for (int i = 0; i < chars.length; i++) {
      if (String.valueOf(chars[i]).equals(",")) {
        this.codes[count] = (short)Byte.parseByte(String.valueOf(chars[(i - 1)]));
        count++;
      }
    }

    this.codes[(this.codes.length - 1)] = (short)Byte.parseByte(String.valueOf(chars[(chars.length - 1)]));
    // taskArticles is read by nextTaskType in groups of three, one group per value of
    // GameMain.articleCount.
    this.taskArticles = parseIntList(this.articleIds);

    this.acceptedSteps = parseIntList(this.stepList);

    // Only the first three lists are stored in successSteps, failureSteps and courseIds. A list of "a"
    // leaves its set null.
    for (int j = 0; j < 4; j++) {
      int k = j;
      Task task = this;
      String noteList = null;
      switch (k) {
        case 0:
          noteList = task.firstList;
          break;
        case 1:
          noteList = task.secondList;
          break;
        case 2:
          noteList = task.thirdList;
          break;
        case 3:
          noteList = task.fourthList;
          break;
      }

      // "a" marks an empty list
      if (noteList.equals("a"))
      {
        continue;
      }

      // Splits the list the same way parseIntList does, measuring each field by the characters
      // counted since the last comma.
      chars = noteList.toCharArray();
      count = 0;
      int tempLen = 0;
      for (int i = 0; i < chars.length; i++) {
        if (String.valueOf(chars[i]).equals(","))
          count++;
      }
      count++;
      int[] temp = new int[count];
      count = 0;
      for (int i = 0; i < chars.length; i++) {
        if (String.valueOf(chars[i]).equals(",")) {
          temp[count] = Integer.parseInt(String.valueOf(chars, i - tempLen, tempLen));
          count++;
          tempLen = 0;
        } else {
          tempLen++;
        }
      }
      temp[count] = Integer.parseInt(String.valueOf(chars, chars.length - tempLen, tempLen));
      switch (k) {
        case 0:
          task.successSteps = temp;
          break;
        case 1:
          task.failureSteps = temp;
          break;
        case 2:
          task.courseIds = temp;
        case 3:
      }
    }
  }

  /**
   * Splits on commas and parses each field as an int. Example: "12,5,300" gives {12, 5, 300}. An
   * empty field, such as in "1,,2" or a trailing comma, makes Integer.parseInt throw
   * NumberFormatException.
   */
  private int[] parseIntList(String source) {
    char[] chars = source.toCharArray();
    int count = 0;
    int temp = 0;
    for (int i = 0; i < chars.length; i++) {
      if (String.valueOf(chars[i]).equals(","))
        count++;
    }
    count++;
    int[] intValues = new int[count];
    temp = count = 0;
    for (int i = 0; i < chars.length; i++) {
      if (String.valueOf(chars[i]).equals(",")) {
        intValues[count] = Integer.parseInt(String.valueOf(chars, i - temp, temp));
        count++;
        temp = 0;
      } else {
        temp++;
      }
    }
    intValues[count] = Integer.parseInt(String.valueOf(chars, chars.length - temp, temp));

    return intValues;
  }

  /**
   * Returns the requested type if it is available, or else falls through to the next one: 1 to 2
   * to 3 to 0. Example: hasFirst 0, hasSecond 0 and a zero article flag turn a request for 1 into
   * 0. Types outside 0 to 3 give 0.
   */
  public final int nextTaskType(int type) {
    int res = 0;
    int tmp = GameMain.articleCount * 3;
    System.out.println(new StringBuffer().append("tmp = ").append(tmp).toString());
    System.out.println(new StringBuffer().append("taskArticle.length = ").append(this.taskArticles.length).toString());
    System.out.println(new StringBuffer().append("CGlobal.taskArticleCount = ").append(GameMain.articleCount).toString());
    // Once articleCount reaches the number of whole three-value groups, the answer is 0. This
    // guard also keeps index tmp + 1 below taskArticles.length further down.
    if (GameMain.articleCount >= this.taskArticles.length / 3) {
      System.out.println("+++++++++++++++++++++");
      return 0;
    }

    switch (type) {
      case 0:
        res = 0;
        break;
      case 1:
        if (this.hasFirst != 0) {
          res = 1;
          break;
        }
        res = nextTaskType(2);

        break;
      case 2:
        if (this.hasSecond != 0) {
          res = 2;
          break;
        }
        res = nextTaskType(3);
        break;
      case 3:
        System.out.println(new StringBuffer().append("taskArticle.length = ").append(this.taskArticles.length).toString());
        // Reads the second value of the current article group, at index articleCount * 3 + 1.
        if (this.taskArticles[(tmp + 1)] != 0) {
          res = 3;
          break;
        }
        res = nextTaskType(0);
    }

    return res;
  }
}
