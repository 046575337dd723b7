/*
 * Produces a blurred crop of a bitmap. blur scales and crops, then runs boxBlur along rows and
 * again along columns; the two passes together give a two-dimensional box blur. removeAlpha
 * formats a colour as hex text.
 */
package com.zalralor.helpers;

import android.content.Context;
import android.graphics.Bitmap;

public class GraphicsHelper {

    /**
     * Scales the image to cover (x + width) by (y + height), cuts out the width by height area at
     * x, y and box-blurs it with the given radius.
     */
    public static Bitmap blur(Context context, Bitmap image, int radius, int width, int height, int x, int y) {
        // Scaling to x + width by y + height makes the crop rectangle end exactly at the scaled
        // bitmap's right and bottom edges.
        Bitmap scaled = Bitmap.createScaledBitmap(image, x + width, y + height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, x, y, width, height);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The first pass blurs along rows; the second blurs the columns of the first pass's
        // result.
        pixels = boxBlur(boxBlur(pixels, width, height, radius, 1, width), width, height, radius, width, 1);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Averages each pixel with its neighbours within radius along one axis: step 1 and lines of
     * width for rows, step width and lines of 1 for columns.
     */
    private static int[] boxBlur(int[] in, int width, int height, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? height : width;
        int length = step == 1 ? width : height;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends, so edge pixels average fewer neighbours:
                // with radius 1 and length 5, i = 0 averages 2 pixels and i = 2 averages 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = in[start + k * step];
                    // The unsigned shift keeps alpha from turning negative when its top bit is
                    // set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    /**
     * A colour as "#RRGGBB", without its alpha.
     */
    public static String removeAlpha(int color) {
        // Masking drops the top byte, so 0x80FF8000 gives "#FF8000".
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
