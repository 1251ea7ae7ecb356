/*
 * Splits a comma-separated string into an int array, parsing each field with Byte.parseByte, so
 * every field must be an integer in -128..127 with no spaces.
 */
package unnamed;

final class CsvParser {
    public int[][] grid;
    public boolean locked;

    public final int[] parseIntList(String str) {
        char[] charArray = str.toCharArray();
        int count = 0;
        for (int i = 0; i < charArray.length; i++) {
            if (String.valueOf(charArray[i]).equals(",")) {
                count++;
            }
        }
        count++;
        int[] values = new int[count];
        int j = 0;
        int commaProcessed = 0;
        for (int i = 0; i < charArray.length; i++) {
            if (String.valueOf(charArray[i]).equals(",")) {
                values[j] = Byte.parseByte(String.valueOf(charArray, i - commaProcessed, commaProcessed));
                j++;
                commaProcessed = 0;
            } else {
                commaProcessed++;
            }
        }

        values[j] = Byte.parseByte(String.valueOf(charArray, charArray.length - commaProcessed, commaProcessed));
        // When the first value is 2 the second is multiplied by 100, so "2,5,7" yields {2, 500,
        // 7}; such input needs at least two fields.
        if (values[0] == 2) {
            values[1] *= 100;
        }

        return values;
    }
}
