package cn.edu.beldenia.bigdata.mc.doctor.home.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;

/** What the services tests share: finding views, tapping list rows, dialogs and the area picker. */
final class ServiceScreens {
    private ServiceScreens() {
    }

    /** "yyyy-MM-dd HH:mm" of today plus days, at hour:00. */
    static String day(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), type));
        }
        return out;
    }

    static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The TextView showing exactly this text. */
    static TextView text(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            if (text.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no text " + text + " in " + Screens.texts(root));
    }

    /** Taps row `position` of a RecyclerView whose rows have a clickable R.id.layout. */
    static void tapRow(View list, int position) {
        RecyclerView rv = list instanceof RecyclerView ? (RecyclerView) list : find(list, RecyclerView.class);
        Screens.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
    }

    /** Taps the list row (clickable R.id.layout) that shows this text. */
    static void tapRow(View root, String text) {
        View v = text(root, text);
        while (v.getId() != R.id.layout) v = (View) v.getParent();
        v.performClick();
    }

    /** The newest dialog's window content. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** In the province/city/county picker (V15): taps the rows by index, then 确定. */
    static void pickArea(int province, int city, int county) {
        View d = dialog();
        ((ListView) d.findViewById(R.id.lv_province)).performItemClick(null, province, province);
        ((ListView) d.findViewById(R.id.lv_city)).performItemClick(null, city, city);
        ((ListView) d.findViewById(R.id.lv_county)).performItemClick(null, county, county);
        d.findViewById(R.id.tv_confirm).performClick();
    }
}
