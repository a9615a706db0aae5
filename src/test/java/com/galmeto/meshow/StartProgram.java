package com.galmeto.meshow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the replacement backend, then the launcher under Robolectric
 * as the system would, lets it reach the main screen, prints what the screen shows and writes a
 * screenshot to target/start.png. Run with: mvn -q test -Dtest=StartProgram
 */
@RunWith(AppRunner.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The native graphics runtime fills its JNI class table on its first use; on a thread of the
        // app's (an image decode) that lookup fails and aborts the JVM: use it first here.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        AppRunner app = new AppRunner();
        try {
            app.launch(Loading.class, null);
            app.runUntil(() -> app.current() instanceof MainActivity || guide(app), 20000);
            if (guide(app)) {
                // first launch: the user swipes to the guide's last page and taps Start
                ViewPager pager = (ViewPager) app.current().findViewById(R.id.viewPager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                app.run(300);
                AppRunner.withText(pager, "Start now").performClick();
                app.runUntil(() -> app.current() instanceof MainActivity, 20000);
            }
            app.run(3000);
            Activity screen = app.current();
            // and taps the guide overlays of the main screen away
            ViewGroup top = (ViewGroup) screen.findViewById(R.id.main_activity_root_view);
            for (int i = 0; i < 3 && top != null && top.getChildCount() > 1 && top.getChildAt(top.getChildCount() - 1).isShown(); i++) {
                top.getChildAt(top.getChildCount() - 1).performClick();
            }
            app.run(500);
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getName());
            System.out.print(AppRunner.texts(root));
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File f = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + f.getAbsolutePath());
        } finally {
            app.stop();
        }
    }

    private static boolean guide(AppRunner app) {
        return app.current() instanceof com.galmeto.meshow.main.WelcomeActivity;
    }
}
