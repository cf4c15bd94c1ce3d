// Stand-in for Genius blur's StackBlur (net.qiujuer, not served by any registry): the stack blur
// done in plain Java instead of the library's native code.
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * Blurs the colour of every pixel (alpha is kept) with a triangular kernel of the given
     * radius, first along the rows, then along the columns.
     *
     * @param canReuseInBitmap blur into the given bitmap when it is mutable, otherwise into a copy
     * @return the blurred bitmap
     */
    public static Bitmap blurNatively(Bitmap original, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return original;
        }
        Bitmap bitmap = canReuseInBitmap && original.isMutable()
                ? original : original.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pix, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pix, x, w, h, radius, line);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the n pixels pix[start + i * step]. The weight of a neighbour k steps away is
     * radius + 1 - |k|; pixels past either end repeat the edge pixel. The weighted sum slides
     * along the line: moving one pixel on loses the left half (outSum) and gains the right half
     * (inSum) once.
     */
    private static void blurLine(int[] pix, int start, int step, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pix[start + i * step];
        }
        long div = (long) (r + 1) * (r + 1);
        for (int shift = 0; shift <= 16; shift += 8) {
            long sum = 0, outSum = 0, inSum = 0;
            for (int k = -r; k <= r; k++) {
                int v = channel(line, k, n, shift);
                sum += (long) (r + 1 - Math.abs(k)) * v;
                if (k <= 0) {
                    outSum += v;
                } else {
                    inSum += v;
                }
            }
            for (int i = 0; i < n; i++) {
                int idx = start + i * step;
                pix[idx] = (pix[idx] & ~(0xff << shift)) | ((int) (sum / div) << shift);
                inSum += channel(line, i + r + 1, n, shift);
                sum += inSum - outSum;
                int next = channel(line, i + 1, n, shift);
                outSum += next - channel(line, i - r, n, shift);
                inSum -= next;
            }
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        return (line[i < 0 ? 0 : (i >= n ? n - 1 : i)] >> shift) & 0xff;
    }
}
