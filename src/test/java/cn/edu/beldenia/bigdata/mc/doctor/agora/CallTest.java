/*
 * Tests incoming video calls for a signed-in doctor. setUp resets the stub server, stores a login
 * and opens home. ring can first add a call record to the videoCalls table, then delivers an RTM
 * invitation. It polls until home starts a screen or the engine config drops the pending
 * invitation, and returns the started intent or null. The tests answer or refuse on the call
 * screen and check the record's state, time and price, plus the received-calls list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.agora;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.CallActivity;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.ConstantApp;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.EngineConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.DoctorApplication;
import cn.edu.beldenia.bigdata.mc.doctor.emergency.UsedTimeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import io.agora.rtm.RtmCallManager;
import stubserver.Store;

import static cn.edu.beldenia.bigdata.mc.doctor.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K8: a patient's video call rings the signed-in doctor; answering or refusing changes the records. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Store store;
    private HomeActivity home;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
        home = Screens.open(HomeActivity.class);
    }

    /** The patient side makes the call record, then rings over RTM; returns the screen started. */
    private Intent ring(String channelId, boolean recorded) {
        // With recorded false no record is added, which models a channel the server does not know
        // or one already refused.
        if (recorded) {
            JsonObject call = new JsonObject();
            call.addProperty("doctorId", "10001");
            call.addProperty("callerId", "user20001");
            call.addProperty("channelId", channelId);
            call.addProperty("videoName", "王患者");
            call.addProperty("state", 0);
            call.addProperty("rate", "2.00");
            call.addProperty("createTime", "2024-07-01 10:00:00");
            store.add("videoCalls", call);
        }
        // A non-null result shows the invitation was taken by the RTM call manager.
        assertNotNull(RtmCallManager.receiveInvitation("user20001", channelId, ""));
        // the server's answer either starts the call screen or drops the invitation
        EngineConfig config = ((DoctorApplication) home.getApplication()).getWorkerThread().getEngineConfig();
        // A one-slot array lets the lambda store the intent it found. The condition assigns it on
        // each poll, and until fails after 10 s if neither outcome happens.
        Intent[] next = new Intent[1];
        Screens.until(() -> (next[0] = Screens.nextStarted(home)) != null || config.mRemoteInvitation == null);
        return next[0];
    }

    @Test
    public void answeredCallShowsInRecords() throws Exception {
        Intent intent = ring("ch-a", true);
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        // The call screen receives the doctor's id, the caller's id and the incoming-call mode as
        // extras.
        assertEquals("10001", intent.getStringExtra("ecUID"));
        assertEquals("user20001", intent.getStringExtra("exSubscriber"));
        assertEquals(ConstantApp.CALL_IN, intent.getIntExtra("ecxxMakeOrRece", 0));
        CallActivity call = (CallActivity) Screens.openNext(home, intent);
        assertEquals("user20001", text(call, R.id.tv_caller));

        call.findViewById(R.id.tv_answer).performClick();
        Screens.until(() -> text(call, R.id.tv_state).equals("通话中"));
        // Moves the clock 65 s past answering, so the ended call's recorded time is 65. At the
        // rate "2.00" stored by ring, the expected price is "4.00".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        // On an answered call, the refuse control ends the call and returns RESULT_OK. Refusing
        // before answering returns RESULT_CANCELED.
        call.findViewById(R.id.tv_refuse).performClick();
        assertTrue(call.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(call).getResultCode());
        JsonObject record = store.find("videoCalls", "channelId", "ch-a");
        // The record is updated through the server's answer, so the test waits for state 1 before
        // reading time and price.
        Screens.until(() -> record.get("state").getAsInt() == 1);
        assertEquals(65, record.get("time").getAsInt());
        assertEquals("4.00", record.get("price").getAsString());

        UsedTimeActivity records = Screens.open(UsedTimeActivity.class, new Intent().putExtra("type", UsedTimeActivity.TYPE_RECEIVED));
        RecyclerView rv = records.findViewById(R.id.recycler_view);
        // Waits both for three items in the adapter and for at least one laid-out child, because
        // getChildAt(0) needs a row. The first row must show 65 s as 01 min 05 s, the creation
        // time and the price.
        Screens.until(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        assertEquals("[通话时长01分钟05秒, 2024-07-01 10:00:00, ¥4.00]", Screens.texts(rv.getChildAt(0)).toString());
    }

    /** A refused call, or one the server no longer rings, must not block the next (W6). */
    @Test
    public void refusedOrStaleCallDoesNotBlockTheNext() throws Exception {
        CallActivity call = (CallActivity) Screens.openNext(home, ring("ch-r", true));
        call.findViewById(R.id.tv_refuse).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(call).getResultCode());
        JsonObject record = store.find("videoCalls", "channelId", "ch-r");
        // A refused call's record is expected to reach state 2.
        Screens.until(() -> record.get("state").getAsInt() == 2);

        // ringing again on the refused channel, or on one the server doesn't know: no call screen
        assertNull(ring("ch-r", false));
        assertNull(ring("ch-unknown", false));
        assertEquals(CallActivity.class.getName(), ring("ch-b", true).getComponent().getClassName());
    }
}
