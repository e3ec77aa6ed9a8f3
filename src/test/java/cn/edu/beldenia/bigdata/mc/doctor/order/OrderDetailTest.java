/*
 * Robolectric tests that open each kind of order detail screen against a fresh stub store, logged
 * in with one phone number, and check both the screen and the order row in the store. The screens
 * covered are agency, nursing, grab and registration, plus the service detail. Each test taps the
 * state button (tv_state) through its dialogs, waits for the button label, then reads the order's
 * "state" field back from the store. The state values seen are 2 before an order is taken, 8 once
 * taken and waiting to start, and 3 in service. Agency and grab orders start after one
 * confirmation, while nursing and registration orders also need the patient's confirmCode typed
 * into a second dialog.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.UploadServiceActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O3-O8: each kind of order moved on by its button, the agency result, the service detail; wrong codes. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * Store of the current test, read to check order rows and codes; one test also locks on it to
     * hold the stub server's replies back.
     */
    private Store store;

    @Before
    public void setUp() {
        // The store is renewed before logging in, so every test starts from the same orders and
        // the login is made against the new store.
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    /** The detail screen as OrderChildFragment opens it for a row. */
    private static <T extends Activity> T open(Class<T> type, String orderNumber) {
        // The order id travels under the "orderNumber" extra, the same key that OrderListTest
        // finds on intents started from list rows.
        return Screens.open(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("orderNumber", orderNumber));
    }

    private int state(String id) {
        // Reads the order's "state" straight from the store, so the assertions see what the server
        // saved rather than what the screen shows.
        return store.byId("orders", id).get("state").getAsInt();
    }

    private static void waitButton(Activity a, String text) {
        // The view is looked up once, and its text is read again on each poll until it equals the
        // wanted label.
        TextView button = a.findViewById(R.id.tv_state);
        Screens.until(() -> text.equals(button.getText().toString()));
    }

    /** Taps 确认/确定 in the dialog on top, after typing code into it when given. */
    private static void sure(String code) {
        // Asserts that the latest dialog is still showing, so calling this when the previous step
        // closed every dialog fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A null code only confirms, while any other string, including a blank one, is typed into
        // the dialog's content field first.
        if (code != null) {
            ((EditText) dialog.findViewById(R.id.content)).setText(code);
        }
        dialog.findViewById(R.id.tv_sure).performClick();
        // Gives the tap's request and any following dialog a short time to come up before the
        // caller acts again.
        Screens.settle(200);
    }

    private String code(String id) {
        // The patient's code as saved on the order, the value a start-of-service code dialog
        // accepts.
        return store.byId("orders", id).get("confirmCode").getAsString();
    }

    @Test
    public void agencyOrderIsTakenStartedAndGetsItsResults() throws Exception {
        // Order 30001 opens untaken, so its button offers 接单 (state 2, as the last-but-one test
        // shows).
        OrderAgencyDetailActivity a = open(OrderAgencyDetailActivity.class, "30001");
        waitButton(a, "接单");
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("订单详情", "病历复印代办", "张医生", "王先生", "男", "45")));
        // The first tap takes the order, which moves it to state 8 and relabels the button 开始服务.
        a.findViewById(R.id.tv_state).performClick();
        waitButton(a, "开始服务");
        assertEquals(8, state("30001"));

        a.findViewById(R.id.tv_state).performClick();
        // An agency order needs only the confirmation dialog to start, with no code step.
        sure(null);
        waitButton(a, "服务中");
        assertEquals(3, state("30001"));
        TextView result = a.findViewById(R.id.tv_result);
        // While the order is in service, the result row offers an upload.
        assertEquals("点击上传", result.getText().toString());

        a.findViewById(R.id.ll_result).performClick();
        Intent next = Screens.nextStarted(a);
        // The upload screen gets the order id under "orderId", not under the "orderNumber" key the
        // detail screens use.
        assertEquals("30001", next.getStringExtra("orderId"));
        UploadServiceActivity upload = (UploadServiceActivity) Screens.openNext(a, next);
        // Camera and storage are granted before the upload tap that opens the picker dialog used
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload.findViewById(R.id.iv_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_album).performClick();
        // A three-byte temp file is handed back as the album pick, answering the activity the
        // upload screen started for a result.
        File photo = File.createTempFile("result", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        upload.findViewById(R.id.tv_sure_upload).performClick();
        // Robolectric does not run started screens itself, so once the upload screen finishes, its
        // result code and intent are passed back to the detail screen by hand.
        Screens.until(upload::isFinishing);
        shadowOf(a).receiveResult(next, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // After the upload the result row switches to viewing, and the store holds exactly one
        // result picture.
        assertEquals("点击查看", result.getText().toString());
        assertEquals(1, store.byId("orders", "30001").getAsJsonArray("resultPictureArr").size());
    }

    @Test
    public void agencyResultShowsDescriptionAndPictures() throws Exception {
        // Order 30004 is already finished and has a result, so its row offers viewing instead of
        // uploading.
        OrderAgencyDetailActivity a = open(OrderAgencyDetailActivity.class, "30004");
        waitButton(a, "已完成");
        assertEquals("点击查看", ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
        a.findViewById(R.id.ll_result).performClick();
        Activity result = Screens.openNext(a);
        assertTrue(result instanceof PresentationActivity);
        assertTrue(Screens.texts(result).containsAll(Arrays.asList("代办结果", "病历已复印并寄出")));
        RecyclerView photos = result.findViewById(R.id.rv_photo);
        // The photo list has one item per picture saved on the order.
        assertEquals(store.byId("orders", "30004").getAsJsonArray("resultPictureArr").size(), photos.getAdapter().getItemCount());
    }

    @Test
    public void nursingOrderIsTakenThenStartedWithThePatientsCode() {
        // Order 30011 is a nursing order not yet taken.
        OrderNurDetailActivity a = open(OrderNurDetailActivity.class, "30011");
        waitButton(a, "接单");
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("居家护理", "王母", "女", "74", "广东省广州市越秀区")));
        a.findViewById(R.id.tv_state).performClick();
        waitButton(a, "开始服务");
        assertEquals(8, state("30011"));

        a.findViewById(R.id.tv_state).performClick();
        // The confirmation opens a second dialog, which takes the patient's code from the store.
        sure(null);
        sure(code("30011"));
        waitButton(a, "服务中");
        assertEquals(3, state("30011"));
    }

    @Test
    public void grabOrderIsStarted() {
        // A grab order opens already at 开始服务, so it has no taking step.
        OrderGrabDetailActivity a = open(OrderGrabDetailActivity.class, "30021");
        waitButton(a, "开始服务");
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("院外援助", "市中医院", "¥300", "心血管内科")));
        a.findViewById(R.id.tv_state).performClick();
        sure(null);
        waitButton(a, "服务中");
        assertEquals(3, state("30021"));
    }

    @Test
    public void registrationOrderIsStartedWithThePatientsCode() {
        // Order 30031 has state 2 yet shows 开始服务: a registration order skips the taking step.
        OrderRegisterActivity a = open(OrderRegisterActivity.class, "30031");
        waitButton(a, "开始服务");
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("挂号", "张医生", "门诊楼2楼 心内科诊室3")));
        // The row to the service detail stays hidden: that screen shows an agency service, not a sitting.
        assertEquals(View.GONE, a.findViewById(R.id.ll_service_detail).getVisibility());
        a.findViewById(R.id.tv_state).performClick();
        // The confirmation is followed by the code dialog, as for nursing orders.
        sure(null);
        sure(code("30031"));
        waitButton(a, "服务中");
        assertEquals(3, state("30031"));
    }

    @Test
    public void wrongOrEmptyCodeLeavesTheOrderWaiting() {
        // Order 30013 is a nursing order already taken (state 8), so it goes straight to the code
        // step.
        OrderNurDetailActivity nursing = open(OrderNurDetailActivity.class, "30013");
        waitButton(nursing, "开始服务");
        nursing.findViewById(R.id.tv_state).performClick();
        sure(null);
        // A single space counts as no code; the next call asserts the code dialog is still
        // showing, so a blank entry keeps it open.
        sure(" ");
        assertEquals("请输入用户提供的就诊码", Screens.lastToast());
        // A well-formed but wrong code gives the error toast, and the order stays at state 8 with
        // its button unchanged.
        sure("000000");
        Screens.until(() -> "就诊码错误，请向用户核对".equals(Screens.lastToast()));
        assertEquals("开始服务", ((TextView) nursing.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(8, state("30013"));

        OrderRegisterActivity register = open(OrderRegisterActivity.class, "30031");
        waitButton(register, "开始服务");
        register.findViewById(R.id.tv_state).performClick();
        sure(null);
        // A valid code of another order is refused too, so codes are checked per order, and 30031
        // stays at state 2.
        sure(code("30013"));
        Screens.until(() -> "就诊码错误，请向用户核对".equals(Screens.lastToast()));
        assertEquals("开始服务", ((TextView) register.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(2, state("30031"));
    }

    @Test
    public void buttonsDoNothingBeforeTheDetailHasLoaded() {
        OrderAgencyDetailActivity a;
        // Holding the store's monitor keeps the stub server from replying, so every tap below
        // comes before its screen has any detail.
        synchronized (store) {
            // The server waits for the store, so the detail has not come yet.
            a = open(OrderAgencyDetailActivity.class, "30001");
            a.findViewById(R.id.tv_state).performClick();
            a.findViewById(R.id.ll_service_detail).performClick();
            a.findViewById(R.id.ll_result).performClick();
            OrderGrabDetailActivity grab = open(OrderGrabDetailActivity.class, "30021");
            grab.findViewById(R.id.ll_service_detail).performClick();
            OrderNurDetailActivity nursing = open(OrderNurDetailActivity.class, "30011");
            nursing.findViewById(R.id.ll_service_detail).performClick();
            OrderRegisterActivity register = open(OrderRegisterActivity.class, "30031");
            register.findViewById(R.id.tv_state).performClick();
            register.findViewById(R.id.ll_service_detail).performClick();
            // None of the taps may start another screen while the detail is missing.
            assertNull(Screens.nextStarted(a));
            assertNull(Screens.nextStarted(grab));
            assertNull(Screens.nextStarted(nursing));
            assertNull(Screens.nextStarted(register));
        }
        waitButton(a, "接单");
        // Once the detail loads, 30001 is still at state 2, so the early tap on its button did not
        // take the order.
        assertEquals(2, state("30001"));
    }

    @Test
    public void serviceDetailShowsTheAgencyService() {
        // The service detail is opened on its own, keyed by "agencyId" rather than by an order
        // number.
        ServiceDetailActivity a = Screens.open(ServiceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class).putExtra("agencyId", "40104"));
        // Waits on the service name, since that text only appears once the service data has come.
        Screens.until(() -> Screens.texts(a).contains("服务名称：病历复印代办"));
        assertTrue(Screens.texts(a).containsAll(Arrays.asList("服务详情", "代办人：张医生", "¥120.00", "类型：代办服务", "详细地址：中山路1号")));
    }
}
