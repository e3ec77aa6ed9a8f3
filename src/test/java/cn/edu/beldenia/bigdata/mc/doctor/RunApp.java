package cn.edu.beldenia.bigdata.mc.doctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part. Starts the stub server, launches the manifest's launcher
 * activity with the manifest's Application, follows the screens it opens, prints each screen's
 * class and visible texts and saves a PNG of each under target/screens/.
 * -Dlogin=PHONE starts with that user's login stored on the device, as after an earlier sign-in.
 * Run: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Screens.freshStore();
        String phone = System.getProperty("login");
        if (phone != null && !phone.isEmpty()) {
            Screens.storeLogin(phone);
        }
        Activity screen = Screens.open(StartupActivity.class);
        for (int n = 1; n <= 10; n++) {
            Screens.settle(2000);
            show(n, screen);
            Intent next = Screens.nextStarted(screen);
            if (next == null) {
                break;
            }
            screen = Screens.openNext(screen, next);
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + screen.getClass().getName());
        System.out.println("   " + String.join(" | ", Screens.texts(root)));
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }
}
