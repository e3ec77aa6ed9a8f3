package cn.edu.beldenia.bigdata.mc.doctor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseApplication;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.SPUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginModel;
import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start: the stub server, a stored login, waiting and reading screens. */
public final class Screens {

    private Screens() {
    }

    /** The stub server (started once per JVM), back to its seed data. */
    public static Store freshStore() {
        Store store = StubServer.get().store();
        store.reset();
        return store;
    }

    public static Store store() {
        return StubServer.get().store();
    }

    /** The state a device keeps after a sign-in: the session cookie and LoginManager's entries. */
    public static JsonObject storeLogin(String phone) {
        JsonObject user = store().find("users", "phone", phone);
        if (user == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        String token = "t-" + System.nanoTime();
        store().putSession(token, user.get("id").getAsString());
        SPUtil.put(BaseApplication.getInstance(), "cookie", "SESSION=" + token);
        LoginManager.saveLoginType(user.get("source").getAsInt());
        LoginManager.saveLoginResponse(new Gson().fromJson(user, LoginModel.class));
        return user;
    }

    /** Lets animations, delayed posts and the backend's answers run for about ms milliseconds. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs the main looper until the condition holds (fails after 10 s). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            pause();
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    private static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next app screen the activity started (system screens skipped), or null. */
    public static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the next app screen the activity started. */
    public static Activity openNext(Activity activity) throws ClassNotFoundException {
        Intent next = nextStarted(activity);
        if (next == null) {
            throw new AssertionError("no screen started from " + activity.getClass().getSimpleName());
        }
        return openNext(activity, next);
    }

    public static Activity openNext(Activity activity, Intent next) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, next);
    }

    public static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
