package com.galrifen.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box blurs of the radius in a row come close to a Gaussian blur. With
 * scaleDown the bitmap is first shrunk so that its longer side is at most the max image size.
 */
public class GaussianBlur {

    private int maxImageSize = 400;
    private int radius = 1;

    public GaussianBlur(Context context) {
    }

    public void setMaxImageSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    public void setRadius(int radius) {
        this.radius = Math.max(1, Math.min(25, radius));
    }

    public Bitmap render(Bitmap bitmap, boolean scaleDown) {
        Bitmap source = bitmap;
        if (scaleDown) {
            float scale = Math.min(1f, (float) maxImageSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            source = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, 1, w);
            boxBlur(buffer, pixels, h, w, w, 1);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of length pixels, one
     * step apart, lines lineStep apart; the result goes to the same places in out.
     */
    private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(i + radius + 1, length) * step];
                int drop = in[base + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
