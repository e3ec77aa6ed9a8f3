/*
 * Shows a bottom dialog with three single-choice lists for province, city and county; the dialog
 * is built on the first show() and reused afterwards. The three indexes are the only selection
 * state. A click in one column sets that column's index, resets the lower indexes to 0 and refills
 * the lower lists from the provinces tree. Confirm turns the indexes back into objects and passes
 * them to the listener, with null for a city or county that does not exist. The shadow setting and
 * the list height taken from offset are applied only when the dialog is created.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.City;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.County;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：底部对话框，三列单选列表联动，"确定"回调选中的省、市、区县
 */
public class AddressPicker {
    private Activity activity;
    private ArrayList<Province> provinces;
    /**
     * Also used on every fill to scroll the checked row, so a change here still affects scrolling
     * after the first show.
     */
    private int offset = 3;
    private boolean shadowVisible = true;
    /**
     * Indexes into provinces, into the chosen province's cities, and into the chosen city's
     * counties. Each lower index means something only relative to the ones above it.
     */
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener onAddressPickListener;
    private Dialog dialog;
    private ListView lv_province, lv_city, lv_county;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    /** 选中项上下各显示的行数 */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** 是否在对话框后面显示半透明阴影 */
    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    /** 按名称预选（名称以给出的文字开头即可，如"安徽"匹配"安徽省"） */
    public void setSelectedItem(String province, String city, String county) {
        // The order matters: cityNames reads provinceIndex, and countyNames reads both indexes, so
        // each lookup uses the index just found. A name with no match falls back to 0, the first
        // entry.
        provinceIndex = indexOf(provinceNames(), province);
        cityIndex = indexOf(cityNames(), city);
        countyIndex = indexOf(countyNames(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public void show() {
        // Built once; later calls reuse the same dialog and listeners.
        if (dialog == null) {
            createDialog();
        }
        // Refilled on every show, so a setSelectedItem call made between shows takes effect.
        fill(lv_province, provinceNames(), provinceIndex);
        fill(lv_city, cityNames(), cityIndex);
        fill(lv_county, countyNames(), countyIndex);
        dialog.show();
    }

    private void createDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_address_picker, null);
        lv_province = (ListView) view.findViewById(R.id.lv_province);
        lv_city = (ListView) view.findViewById(R.id.lv_city);
        lv_county = (ListView) view.findViewById(R.id.lv_county);
        // 可见行数 = 选中行 + 上下各 offset 行
        int rowHeight = (int) (40 * activity.getResources().getDisplayMetrics().density);
        LinearLayout ll_lists = (LinearLayout) view.findViewById(R.id.ll_lists);
        ll_lists.getLayoutParams().height = rowHeight * (offset * 2 + 1);

        lv_province.setOnItemClickListener((parent, v, position, id) -> {
            // A new province makes the city and county choices stale, so both reset to the first
            // entry and their lists are rebuilt.
            provinceIndex = position;
            cityIndex = 0;
            countyIndex = 0;
            fill(lv_city, cityNames(), 0);
            fill(lv_county, countyNames(), 0);
        });
        lv_city.setOnItemClickListener((parent, v, position, id) -> {
            // Only the county column depends on the city, so the province column is left alone.
            cityIndex = position;
            countyIndex = 0;
            fill(lv_county, countyNames(), 0);
        });
        // A county click changes no other column.
        lv_county.setOnItemClickListener((parent, v, position, id) -> countyIndex = position);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog closes even when no listener is set or the province list is empty; in
            // those cases nothing is reported.
            dialog.dismiss();
            if (onAddressPickListener != null && provinceIndex < provinces.size()) {
                Province province = provinces.get(provinceIndex);
                List<City> cities = province.getCities();
                // These bounds checks turn an empty city or county list into a null argument
                // instead of an exception.
                City city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
                County county = city != null && countyIndex < city.getCounties().size() ? city.getCounties().get(countyIndex) : null;
                onAddressPickListener.onAddressPicked(province, city, county);
            }
        });

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FLAG_DIM_BEHIND dims the activity behind the dialog; clearing the flag leaves it
        // undimmed.
        if (shadowVisible) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void fill(ListView listView, List<String> names, int selected) {
        // A new adapter each time drops the previous check state, so the chosen row is checked
        // again below.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // For an empty list, or an index past its end, nothing is checked.
        if (selected < names.size()) {
            listView.setItemChecked(selected, true);
            // Scrolls so the chosen row sits offset rows below the top where possible. Index 5
            // with offset 3 puts row 2 first, and index 1 clamps to row 0.
            listView.setSelection(Math.max(0, selected - offset));
        }
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        // When the index is past the end, which happens when provinces is empty, the result is an
        // empty list instead of an exception.
        if (provinceIndex < provinces.size()) {
            for (City city : provinces.get(provinceIndex).getCities()) {
                names.add(city.getAreaName());
            }
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        if (provinceIndex < provinces.size()) {
            List<City> cities = provinces.get(provinceIndex).getCities();
            // The same guard for the city index, so a province without cities gives an empty
            // county column.
            if (cityIndex < cities.size()) {
                for (County county : cities.get(cityIndex).getCounties()) {
                    names.add(county.getAreaName());
                }
            }
        }
        return names;
    }

    /**
     * Prefix match where the first hit wins. For names Anhui, Beijing, Hebei and the text "Be", it
     * returns 1. A null name or no match returns 0.
     */
    private static int indexOf(List<String> names, String name) {
        for (int i = 0; i < names.size(); i++) {
            if (name != null && names.get(i) != null && names.get(i).startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
