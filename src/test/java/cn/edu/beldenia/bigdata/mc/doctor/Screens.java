package cn.edu.beldenia.bigdata.mc.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseApplication;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.SPUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginModel;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start: the stub server, a stored login, waiting, reading and tapping screens. */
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

    /** The next app screen the activity started, checked to be of that class. */
    public static Intent next(Activity activity, Class<?> type) {
        Intent next = nextStarted(activity);
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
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

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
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

    /** The text of the TextView with that id. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Puts the text into the field with that id (an EditText, or a TextView a picker fills). */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The latest dialog shown. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    public static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    /** The first view of that type in the tree (the root included) that passes the test, or null. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown TextView whose text contains part, or null. */
    public static TextView showing(View root, String part) {
        return find(root, TextView.class, t -> t.isShown() && t.getText().toString().contains(part));
    }

    public static boolean shows(Activity activity, String part) {
        return showing(activity.getWindow().getDecorView(), part) != null;
    }

    /** The list row (R.id.layout) showing the text. */
    public static View row(View root, String part) {
        View v = showing(root, part);
        while (v.getId() != R.id.layout) {
            v = (View) v.getParent();
        }
        return v;
    }

    public static View row(Activity activity, String part) {
        return row(activity.getWindow().getDecorView(), part);
    }

    /** The RecyclerView itself, or the list inside the view (a RefreshRecyclerView's, the mine tab's grid). */
    public static RecyclerView recycler(View view) {
        View list = view instanceof RecyclerView ? view : view.findViewById(R.id.recycler_view);
        return (RecyclerView) (list != null ? list : view.findViewById(R.id.rv_fuc));
    }

    /** How many rows the list holds (none before its adapter is set). */
    public static int count(View list) {
        RecyclerView.Adapter adapter = recycler(list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static int count(Activity activity) {
        return count(activity.getWindow().getDecorView());
    }

    /** The row at position, scrolled into view. */
    public static View row(View list, int position) {
        RecyclerView rv = recycler(list);
        rv.scrollToPosition(position);
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** Taps row position of a list whose rows have a clickable R.id.layout. */
    public static void tapRow(View list, int position) {
        row(list, position).findViewById(R.id.layout).performClick();
    }

    /** The visible texts of each row, one string a row (the list laid out at 1080x1920 to hold them all). */
    public static List<String> rows(View list) {
        RecyclerView rv = recycler(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(String.join(" ", texts(rv.findViewHolderForAdapterPosition(i).itemView)));
        }
        return rows;
    }

    /** The device's media store: a table of images, and the answer the framework asks for when the camera is handed a file. */
    public static void mediaStore() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    public static class Media extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
