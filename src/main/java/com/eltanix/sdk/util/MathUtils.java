// Volume level of 16-bit PCM.
package com.eltanix.sdk.util;

public final class MathUtils {

    /**
     * Volume of 16-bit little-endian mono PCM in data[offset, offset + length): the RMS on a
     * logarithmic scale, 0 (silence) to 100 (full scale).
     */
    public static int getLevel(byte[] data, int offset, int length) {
        int end = Math.min(offset + length, data.length);
        double sum = 0;
        int n = 0;
        for (int i = offset; i + 1 < end; i += 2, n++) {
            // Builds each sample from the unsigned low byte and the signed high byte. A lone
            // trailing byte is skipped by the loop bound.
            int s = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (double) s * s;
        }
        if (n == 0) {
            return 0;
        }
        double rms = Math.sqrt(sum / n);
        // RMS 99 gives log10(100)/log10(32768) ≈ 0.443, so 44; a full-scale RMS of 32767 gives
        // 100.
        return (int) Math.min(100, Math.round(Math.log10(1 + rms) * 100 / Math.log10(32768)));
    }
}
