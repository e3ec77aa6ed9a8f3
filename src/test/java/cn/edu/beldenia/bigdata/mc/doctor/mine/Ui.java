package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Small lookups shared by the mine-tab tests. */
final class Ui {
    private Ui() {
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks a view of the latest dialog. */
    static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    static String dialogTexts() {
        return String.join("|", Screens.texts(dialog().getWindow().getDecorView()));
    }

    /** The list inside the screen's (or the view's) RefreshRecyclerView / RecyclerView. */
    static RecyclerView list(View root) {
        View v = root.findViewById(R.id.recycler_view);
        return (RecyclerView) (v != null ? v : root.findViewById(R.id.rv_fuc));
    }

    static int rows(Activity a) {
        RecyclerView.Adapter adapter = list(a.getWindow().getDecorView()).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at position, scrolled into view. */
    static View row(View root, int position) {
        RecyclerView rv = list(root);
        rv.scrollToPosition(position);
        Screens.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity a, int position) {
        return row(a.getWindow().getDecorView(), position);
    }

    /** The next screen the activity started, checked to be of that class. */
    static Intent next(Activity a, Class<?> type) {
        Intent next = Screens.nextStarted(a);
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
