/*
 * Scores a byte buffer from 0 to 100. Within the first length bytes, it counts how many ESC (27)
 * bytes begin one of the given sequences and how many do not, and it adds weight for bytes 14 and
 * 15. The score is the matched share minus the unmatched share, lowered when matches plus 14/15
 * bytes number fewer than five.
 */
package app.core;

public abstract class SequenceScorer extends Provider {
    public static int scoreSequences(byte[] bytes, int length, byte[][] sequences) {
        int result = 0;
        int sequencesFound = 0;
        int sequencesNotFound = 0;
        int extraScore = 0;
        for (int i = 0; i < length; i++) {
            if (bytes[i] == 27) {
                int sequenceLength = 0;
                found:
                {
                    for (int j = 0; j < sequences.length; j++) {
                        byte[] sequence = sequences[j];
                        // Sequences longer than the bytes left before length are skipped, so every
                        // comparison stays inside the scanned range.
                        if (length - i >= sequence.length) {
                            // Element 0 of a sequence is never compared; the ESC at i stands in
                            // for it.
                            sequenceLength = 1;
                            for (int k = 1; k < sequence.length; k++) {
                                // A mismatch resets the run to 0, so only a sequence matched in
                                // every position reaches its full length and leaves the labelled
                                // block.
                                sequenceLength = sequence[k] == bytes[i + k]
                                    ? sequenceLength + 1
                                    : 0;
                                if (sequenceLength == sequence.length) {
                                    break found;
                                }
                            }
                        }
                    }
                    // no sequence matched completely
                    sequenceLength = 0;
                }
                if (sequenceLength > 0) {
                    ++sequencesFound;
                    // Jumps to the sequence's last byte; the 14 and 15 tests below then run on
                    // that byte before the loop moves on.
                    i += sequenceLength - 1;
                } else {
                    ++sequencesNotFound;
                }
            }
            if (bytes[i] == 14) {
                ++extraScore;
                continue;
            }
            if (bytes[i] != 15) {
                continue;
            }
            ++extraScore;
        }
        if (sequencesFound == 0) {
            return 0;
        }
        // With 3 matches and 1 miss this gives (300 - 100) / 4 = 50.
        result = (sequencesFound * 100 - sequencesNotFound * 100) / (sequencesNotFound + sequencesFound);
        int extraWeight = sequencesFound + extraScore;
        if (extraWeight < 5) {
            // Each unit of weight below 5 costs 10 points; in that example the weight is 3, so 50
            // becomes 30.
            result -= (5 - extraWeight) * 10;
        }
        if (result < 0) {
            // Results below zero, as when misses outnumber matches, are clamped to 0.
            result = 0;
        }
        return result;
    }
}
