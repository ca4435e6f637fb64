/*
 * Checks ImageBlur and ScrollViewManual under Robolectric. The blur tests start from a 7x7 black
 * image with one white centre pixel and check which pixels change; the int-array call also serves
 * as the reference result for the Bitmap call. The scroll test lays the view out over a much
 * taller child so that it can really scroll, then records each listener callback as a string.
 */
package teltano.newstand.com.chromplexnewstand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teltano.newstand.com.chromplexnewstand.manipulation.ScrollViewManual;
import teltano.newstand.com.chromplexnewstand.manipulation.blurbehind.jni.ImageBlur;

/**
 * The native blur and the scroll callback view.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurScrollTest {
    /**
     * Opaque black and white as ARGB ints, so alpha is 0xFF in both.
     */
    private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;

    /** A 7x7 black image with one white pixel in the middle. */
    private static int[] spot() {
        int[] pixels = new int[49];
        Arrays.fill(pixels, BLACK);
        // Index 24 is row 3, column 3 (3 * 7 + 3), the centre of the 7x7 grid.
        pixels[24] = WHITE;
        return pixels;
    }

    @Test
    public void blurSpreadsABrightPixelWithinTheRadiusOnly() {
        int[] pixels = spot();
        ImageBlur.blurIntArray(pixels, 7, 7, 1);
        for (int y = 0; y < 7; y++) {
            for (int x = 0; x < 7; x++) {
                int pixel = pixels[y * 7 + x];
                // Alpha must stay fully opaque after blurring.
                assertEquals(0xFF, pixel >>> 24);
                // With radius 1, only the 3x3 block around the centre (x and y from 2 to 4) may
                // pick up light; every pixel farther out is asserted to still be black.
                if (Math.abs(x - 3) <= 1 && Math.abs(y - 3) <= 1) {
                    assertNotEquals(BLACK, pixel);
                    // Red equals blue, so blending white into black leaves a grey pixel rather
                    // than a tinted one.
                    assertEquals(pixel & 0xFF, (pixel >> 16) & 0xFF);
                } else {
                    assertEquals(BLACK, pixel);
                }
            }
        }
        int[] untouched = spot();
        // Radius 0 must leave the pixels exactly as they were.
        ImageBlur.blurIntArray(untouched, 7, 7, 0);
        assertArrayEquals(spot(), untouched);
    }

    @Test
    public void blurBitMapBlursTheBitmapsPixels() {
        Bitmap bitmap = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(spot(), 0, 7, 0, 0, 7, 7);
        ImageBlur.blurBitMap(bitmap, 1);
        int[] expected = spot();
        // The expected pixels come from blurIntArray on the same input, so both entry points must
        // give identical results.
        ImageBlur.blurIntArray(expected, 7, 7, 1);
        int[] pixels = new int[49];
        bitmap.getPixels(pixels, 0, 7, 0, 0, 7, 7);
        assertArrayEquals(expected, pixels);
    }

    @Test
    public void scrollingReportsNewAndOldOffsets() {
        ScrollViewManual scrollView = new ScrollViewManual(RuntimeEnvironment.getApplication());
        LinearLayout child = new LinearLayout(RuntimeEnvironment.getApplication());
        // The child is 1000 tall inside a 100-tall view, which leaves up to 900 pixels of scroll,
        // so both scrollTo calls take effect.
        child.setMinimumHeight(1000);
        scrollView.addView(child);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 100);
        List<String> seen = new ArrayList<>();
        scrollView.setScrollViewListener((view, x, y, oldX, oldY) -> seen.add(x + "," + y + "<" + oldX + "," + oldY));
        scrollView.scrollTo(0, 40);
        scrollView.scrollTo(0, 60);
        // Each entry is the new x,y and then the old x,y; the second callback's old offset of 40
        // is the first call's new offset.
        assertEquals(Arrays.asList("0,40<0,0", "0,60<0,40"), seen);
    }
}
