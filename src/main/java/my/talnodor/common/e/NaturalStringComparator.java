/*
 * Orders strings naturally. Each string is split into alternating runs of digits and non-digits,
 * and runs at the same place are compared pairwise. Digit runs compare by numeric value with
 * leading zeros dropped, so "file9" sorts before "file10". Other runs go through the
 * default-locale Collator. The first pair that differs decides. If every pair ties, the whole
 * string lengths decide, so "a" sorts before "a1" and "a1" before "a01".
 */
package my.talnodor.common.e;

import java.text.Collator;
import java.util.Comparator;

public class NaturalStringComparator implements Comparator {
    /**
     * Builds the normalized text of the run that starts at index. A non-digit run is copied as is.
     * A digit run loses its leading zeros, so "007" becomes "7" and "000" becomes "0".
     */
    private final String readChunk(String string, int stringLength, int index) {
        StringBuilder chunkBuilder = new StringBuilder();
        char c = string.charAt(index);
        boolean nondigitChunk;
        boolean leadingZero = c == '0';
        if (!leadingZero) {
            chunkBuilder.append(c);
        }
        nondigitChunk = !isDigit(c);

        index++;
        if (nondigitChunk) {
            // Read non-digit chunk
            for (; index < stringLength; index++) {
                c = string.charAt(index);
                if (isDigit(c)) {
                    break;
                }
                chunkBuilder.append(c);
            }
        } else {
            // Read digit chunk
            for (; index < stringLength; index++) {
                c = string.charAt(index);
                if (!isDigit(c)) {
                    break;
                }
                // Zeros are skipped only until the first nonzero digit, so "0100" keeps both zeros
                // of "100".
                if (c == '0' && leadingZero) {
                    continue;
                }
                chunkBuilder.append(c);
                leadingZero = false;
            }
            if (chunkBuilder.length() == 0) {
                // Chunk contains all 0
                chunkBuilder.append('0');
            }
        }

        return chunkBuilder.toString();
    }

    /** Index just past the run of digits or non-digits starting at index, leading zeros included. */
    private final int chunkEnd(String string, int stringLength, int index) {
        boolean digitChunk = isDigit(string.charAt(index));
        index++;
        while (index < stringLength && isDigit(string.charAt(index)) == digitChunk) {
            index++;
        }
        return index;
    }

    private final boolean isDigit(char ch) {
        // Accepts only the ASCII digits '0' through '9', so other Unicode digits end up in
        // non-digit runs.
        return ch >= 48 && ch <= 57;
    }

    public int compareNatural(final String string1, final String string2) {
        int string1Len = string1.length();
        int string2Len = string2.length();
        int string1Pos = 0;
        int string2Pos = 0;
        while (string1Pos < string1Len && string2Pos < string2Len) {
            String chunk1 = readChunk(string1, string1Len, string1Pos);
            // Positions advance by the raw run length, since the normalized chunk can be shorter
            // once zeros are dropped.
            string1Pos = chunkEnd(string1, string1Len, string1Pos);
            String chunk2 = readChunk(string2, string2Len, string2Pos);
            string2Pos = chunkEnd(string2, string2Len, string2Pos);

            int result;
            // If either chunk is non-digit, both are compared as text, for example "a" against
            // "12".
            boolean characterChunk = !isDigit(chunk1.charAt(0)) || !isDigit(chunk2.charAt(0));
            if (characterChunk) {
                Collator collator = Collator.getInstance();
                result = collator.compare(chunk1, chunk2);
            } else {
                // Without leading zeros, a longer digit run is the larger number, so length
                // decides first and huge numbers cannot overflow. Equal lengths then compare digit
                // by digit: "12" against "9" gives 1, and "12" against "19" gives '2' - '9' = -7.
                result = chunk1.length() - chunk2.length();
                if (result == 0) {
                    for (int i = 0, len = chunk1.length(); i < len; i++) {
                        result = chunk1.charAt(i) - chunk2.charAt(i);
                        if (result != 0) {
                            break;
                        }
                    }
                }
            }

            if (result != 0) {
                return result;
            }
        }
        return string1Len - string2Len;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Arguments that are not Strings throw ClassCastException.
        return compareNatural((String) obj1, (String) obj2);
    }
}
