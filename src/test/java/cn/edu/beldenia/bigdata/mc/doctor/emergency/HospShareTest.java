/*
 * Robolectric test of a hospital service detail screen's share sheet, run against the stub
 * server's in-memory Store. The test logs in, opens service 7201 and waits for its item to load.
 * It then opens a fresh sheet through share() for each option in turn: the WeChat card, the poster
 * and the moments card. The poster step checks that exactly one share code row exists for the
 * product and that a share_ file in DIR_IMG matches the bytes the server stored. The last step
 * checks that no second code row was made.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceDetailActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K11: the service page's share (bindShare → ShareProfitsHelper): mini-program card and poster. */
@RunWith(RobolectricTestRunner.class)
public class HospShareTest {

    /**
     * Reads ShadowDialog.getLatestDialog, so it must be called right after bindShare and before
     * any other dialog appears; the isShowing assertion fails early if bindShare opened nothing.
     */
    private static Dialog share(HospServiceDetailActivity detail) {
        detail.bindShare();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void shareCardAndPosterOfAService() throws Exception {
        Store store = Screens.freshStore();
        Screens.storeLogin("13800000002");
        HospServiceDetailActivity detail = Screens.open(HospServiceDetailActivity.class, new Intent().putExtra("id", "7201"));
        // The share needs the loaded item, which arrives asynchronously, so the private field is
        // read reflectively and waited on before any click.
        Screens.until(() -> ReflectionHelpers.getField(detail, "item") != null);

        share(detail).findViewById(R.id.ll_wechat).performClick();
        Screens.settle(200);
        assertEquals("分享成功", Screens.lastToast());

        // The poster is downloaded into DIR_IMG; adding it to the gallery needs a real image decoder
        // (Robolectric's default graphics mode has none), so only the download is checked.
        share(detail).findViewById(R.id.ll_tuiguang).performClick();
        // The poster path has no toast of its own to wait for, so the wait ends once the latest
        // toast is no longer the one left by the card share.
        Screens.until(() -> !"分享成功".equals(Screens.lastToast()));
        List<JsonObject> codes = store.where("shareCodes", "prodId", "7201");
        assertEquals(1, codes.size());
        assertEquals("10001", codes.get(0).get("sharerId").getAsString());
        String url = codes.get(0).get("url").getAsString();
        // The store key is the part of the URL after "cos/": for ".../cos/share/x.png",
        // substring(indexOf + 4) gives "share/x.png".
        byte[] poster = store.file(url.substring(url.indexOf("cos/") + 4));
        boolean saved = false;
        for (File f : new File(AppConfig.DIR_IMG).listFiles()) {
            // The |= keeps saved true once any file named share_ holds exactly the poster bytes,
            // so other files in the directory can't reset it.
            saved |= f.getName().startsWith("share_") && Arrays.equals(poster, Files.readAllBytes(f.toPath()));
        }
        assertTrue(saved);

        share(detail).findViewById(R.id.ll_circle).performClick();
        Screens.until(() -> "分享成功".equals(Screens.lastToast()));
        // Still one row: the moments share is expected to add no share code beyond the one made
        // for the poster.
        assertEquals(1, store.where("shareCodes", "prodId", "7201").size());
    }
}
