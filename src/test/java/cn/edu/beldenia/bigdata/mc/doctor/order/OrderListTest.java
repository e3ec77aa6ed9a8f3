/*
 * Robolectric tests of the my-orders screen: four tabs, each backed by an OrderChildFragment whose
 * "state" argument is 2, 3, 4 or 6. Expected row counts are computed from the store, counting
 * orders with payeeId "10001" in the states a tab covers. Tab 0 also shows state 8 and tab 3 also
 * shows state 5. The helpers find a tab's fragment by that argument and then its list by a
 * depth-first view search. The tests reach the screen from the home screen, follow rows to the
 * detail screen of their product type, and check paging by ten, reloading on resume and the empty
 * view.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O1 my orders in four tabs, O2 opening an order by its kind; the list's paging faults. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Store of the current test; one test locks on it to hold the stub server's replies back.
     */
    private Store store;

    @Before
    public void setUp() {
        store = Screens.freshStore();
        Screens.storeLogin("13800000002");
    }

    /** The page of one tab (0 待服务 .. 3 已退款), or null before the pager has made it. */
    private static OrderChildFragment page(Activity orders, int i) {
        // Tab index maps to the fragment's state argument, e.g. i = 3 looks for state 6.
        for (Fragment f : ((OrderActivity) orders).getSupportFragmentManager().getFragments()) {
            // A fragment without a view yet counts as not there, so callers poll until the pager
            // has built that page.
            if (f.getArguments().getInt("state") == new int[]{2, 3, 4, 6}[i] && f.getView() != null) {
                return (OrderChildFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView tab(Activity orders, int i) {
        // Null until the page exists, so the polling conditions can test for it before touching
        // the adapter.
        return page(orders, i) == null ? null : findRecycler(page(orders, i).getView());
    }

    private static RecyclerView findRecycler(View v) {
        // Depth-first search that returns the first RecyclerView met in child order, or null when
        // the tree has none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * States are passed as strings because the store is queried by string; e.g. count("6", "5")
     * adds the refunded rows of both states.
     */
    private int count(String... states) {
        int n = 0;
        for (String s : states) {
            for (JsonObject o : store.where("orders", "state", s)) {
                // Only orders whose payeeId is "10001" count toward the expected tab sizes.
                n += o.get("payeeId").getAsString().equals("10001") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void mineTabOpensFourTabsEachWithItsStates() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.ll_me).performClick();
        RecyclerView funcs = home.findViewById(R.id.rv_fuc);
        // The function list fills asynchronously, so the test waits for at least three rows before
        // searching them.
        Screens.until(() -> funcs.getChildCount() >= 3);
        for (int i = 0; i < funcs.getChildCount(); i++) {
            // Every row whose texts include 我的订单 is tapped, and the screen that row starts is then
            // opened.
            if (Screens.texts(funcs.getChildAt(i)).contains("我的订单")) {
                funcs.getChildAt(i).findViewById(R.id.layout).performClick();
            }
        }
        Activity orders = Screens.openNext(home);

        assertTrue(Screens.texts(orders).containsAll(Arrays.asList("我的订单", "待服务", "服务中", "已完成", "已退款")));
        // Expected sizes per tab: 待服务 merges states 2 and 8, and 已退款 merges 6 and 5.
        int[] expect = {count("2", "8"), count("3"), count("4"), count("6", "5")};
        for (int i = 0; i < 4; i++) {
            // Copy of the loop index, because the lambda needs an effectively final variable.
            int t = i;
            Screens.until(() -> tab(orders, t) != null && tab(orders, t).getAdapter().getItemCount() == expect[t]);
        }
        RecyclerView toServe = tab(orders, 0);
        Screens.until(() -> toServe.getChildCount() > 0);
        List<String> row = Screens.texts(toServe.getChildAt(0));
        // The row texts go into the failure message, so a mismatch shows what the first row held.
        assertTrue(row.toString(), row.containsAll(Arrays.asList("服务名称：专家门诊挂号", "价格：120.00", "挂号服务", "待服务")));
    }

    @Test
    public void eachRowOpensTheDetailOfItsKind() {
        Activity orders = Screens.open(OrderActivity.class);
        Screens.until(() -> tab(orders, 0) != null && tab(orders, 0).getAdapter().getItemCount() == count("2", "8"));
        RecyclerView rows = tab(orders, 0);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling and settling first lays the row out; findViewHolderForAdapterPosition
            // gives null for rows that are off screen.
            rows.scrollToPosition(i);
            Screens.settle(100);
            rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout).performClick();
            Intent next = Screens.nextStarted(orders);
            int kind = store.byId("orders", next.getStringExtra("orderNumber")).get("prodType").getAsInt();
            // prodType picks the screen: 104 agency, 155 or 156 nursing, 151 grab, anything else
            // registration.
            Class<?> expected = kind == 104 ? OrderAgencyDetailActivity.class : kind == 155 || kind == 156
                    ? OrderNurDetailActivity.class : kind == 151 ? OrderGrabDetailActivity.class : OrderRegisterActivity.class;
            assertEquals(expected.getName(), next.getComponent().getClassName());
            opened.add(expected.getSimpleName());
        }
        // Tab 0 in the starting store holds rows of all four kinds, so each detail screen is
        // reached once.
        assertEquals(4, opened.size());
    }

    @Test
    public void pullUpPagesOnAfterComingBack() {
        for (int i = 0; i < 22; i++) {
            // Each copy of a refunded order is paid to 10001 and has no id, so tab 3 gets over
            // twenty rows and paging can fill two pages.
            JsonObject o = store.where("orders", "state", "6").get(0).deepCopy();
            o.remove("id");
            o.addProperty("payeeId", "10001");
            store.add("orders", o);
        }
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        // The first load shows ten rows, one page.
        Screens.until(() -> tab(controller.get(), 3) != null && tab(controller.get(), 3).getAdapter().getItemCount() == 10);
        // The pull-up is called directly on the fragment instead of by a gesture, and it adds a
        // second page of ten.
        page(controller.get(), 3).onLoadMore();
        Screens.until(() -> tab(controller.get(), 3).getAdapter().getItemCount() == 20);
        // back from a detail screen the tab shows page 1 again, and the next pull-up page 2
        controller.pause().resume();
        Screens.until(() -> tab(controller.get(), 3).getAdapter().getItemCount() == 10);
        page(controller.get(), 3).onLoadMore();
        Screens.until(() -> tab(controller.get(), 3).getAdapter().getItemCount() == 20);
    }

    @Test
    public void anEmptiedTabDropsItsRowsAndLoadMoreWaitsForTheFirstPage() {
        ActivityController<OrderActivity> controller;
        synchronized (store) {
            // The server waits for the store: no page has come when the user pulls up.
            controller = Robolectric.buildActivity(OrderActivity.class).setup();
            // The fragment exists but the server is held, so the pull-up comes before any first
            // page has loaded.
            Screens.until(() -> tab(controller.get(), 3) != null);
            page(controller.get(), 3).onLoadMore();
            Screens.settle(1200);
            // A pull-up that comes before the first page gives the no-more-data toast instead of
            // asking for a page.
            assertEquals("暂无更多数据", Screens.lastToast());
        }
        // Once the lock is released, the first page arrives and holds all of 10001's refunded
        // rows.
        Screens.until(() -> tab(controller.get(), 3).getAdapter().getItemCount() == count("6", "5"));

        // The store is edited in place, moving every state 5 or 6 order of 10001 to state 4 so
        // that tab 3 has nothing to show.
        for (JsonObject o : store.where("orders", "payeeId", "10001")) {
            if (o.get("state").getAsInt() == 5 || o.get("state").getAsInt() == 6) {
                o.addProperty("state", 4);
            }
        }
        // Resuming reloads the tab, which has to drop its old rows and show the empty view.
        controller.pause().resume();
        Screens.until(() -> tab(controller.get(), 3).getAdapter().getItemCount() == 0);
        View empty = page(controller.get(), 3).getView().findViewById(R.id.icl_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
