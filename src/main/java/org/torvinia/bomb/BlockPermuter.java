/*
 * Derives two 32-bit round keys from a numeric id and uses them to scramble a 64-bit block, so the
 * same id always gives the same mapping of blocks.
 */
package org.torvinia.bomb;

public final class BlockPermuter {
    private final int key1;
    private final int key2;

    public BlockPermuter(long id) {
        key1 = (int) (id >> 10);
        key2 = key1 + (int) id;
    }

    // Ten Feistel-style rounds over the two 32-bit halves of the block
    public final long transform(long block) {
        int upper = (int) (block >> 32);
        int lower = (int) block;

        for (int i = 0; i < 10; ++i) {
            int t = upper;

            int round = lower ^ key1;
            // A shift count of -2 is taken mod 32 as 30, so this OR is a left rotation by 2; the 8
            // and 14 forms below rotate in the same way.
            round += (round << 2 | round >>> -2) + 1;
            round += (round << 8 | round >>> -8) + key2;

            upper = lower;
            lower = t - (round + (round << 14 | round >>> -14));
        }

        return ((long) upper << 32) | (lower & 0xffffffffL);
    }
}
