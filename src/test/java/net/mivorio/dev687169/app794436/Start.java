/*
 * Robolectric test that starts the dashboard activity on a simulated phone screen and lets pending
 * main-thread work finish. It then reads the toolbar title and the card titles from the live view
 * tree. Last, it renders the whole decor view into a PNG.
 */
package net.mivorio.dev687169.app794436;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. It opens the launcher screen, prints what it shows and saves a
 * screenshot to target/dashboard.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Dashboard_000 dashboard = Robolectric.setupActivity(Dashboard_000.class);
        // Posted work, such as the list's first layout, runs only when the paused main looper is
        // idled; without this step the list may have no children yet.
        shadowOf(Looper.getMainLooper()).idle();
        View root = dashboard.getWindow().getDecorView();

        System.out.println("Title: " + dashboard.toolbar.getTitle());
        RecyclerView cards = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Only the cards the RecyclerView has laid out as children are printed, so cards below the
        // 731dp screen height are skipped.
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView title = (TextView) cards.getChildAt(i).findViewById(R.id.itemTitle);
            System.out.println("Card " + (i + 1) + ": " + title.getText());
        }

        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/dashboard.png");
    }
}
