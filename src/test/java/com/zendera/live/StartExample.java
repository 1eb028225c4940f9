/*
 * Runs the same start as the tests, prints what appeared and renders the decor view into a bitmap
 * written out as PNG. The NATIVE graphics mode makes Canvas drawing produce actual pixels.
 */
package com.zendera.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, outside the default test run: the host's part and no more. It creates MainActivity,
 * prints the title, the slot labels and the latest toast, and saves the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.sdcard();
        MainActivity activity = Host.start().get();
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        StringBuilder labels = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            labels.append(activity.as[i].getText()).append(' ');
        }
        System.out.println("labels: " + labels);
        // waitForToast returns without waiting when start has already seen the toast, and simply
        // reads its text.
        System.out.println("toast: " + Host.waitForToast());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out. The quality 100 has
        // no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
