/*
 * Full-width dropdown that lists RankModel options in a single ListView. A tap clears the select
 * flag on every model, sets it on the tapped one and refreshes the rows so the choice shows in the
 * highlight color. It then notifies the listener and closes. Tapping the root view outside the
 * list also closes the popup. The list is kept as passed in, not copied, so the flag changes are
 * visible to the caller and persist into any later window built from the same list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.RankModel;

import java.util.List;

/**
 * 单列单选下拉（排序方式、机构）：点击的行置为选中，回调后关闭
 */
public class CompreRankWindow extends BasePopupwindow {
    private Activity context;
    private List<RankModel> datas;
    private OnSelectListener onSelectListener;

    public CompreRankWindow(Activity context, List<RankModel> datas, OnSelectListener onSelectListener) {
        super(context);
        this.context = context;
        this.datas = datas;
        this.onSelectListener = onSelectListener;
        initView();
    }

    private void initView() {
        View window = LayoutInflater.from(context).inflate(R.layout.popwindow_compre_rank, null);
        ListView lv_rank = (ListView) window.findViewById(R.id.lv_rank);
        MyAdapter adapter = new MyAdapter();
        lv_rank.setAdapter(adapter);
        lv_rank.setOnItemClickListener((parent, view, position, id) -> {
            // Clearing every flag first keeps the selection single; tapping row 2 after row 0
            // leaves only row 2 flagged.
            for (RankModel model : datas) {
                model.setSelect(false);
            }
            datas.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
            // The listener is called without a null check, so the constructor must receive a
            // non-null one.
            onSelectListener.onSelect(datas.get(position));
            dismiss();
        });
        // 点击列表下方的阴影关闭
        window.setOnClickListener(v -> dismiss());

        setContentView(window);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take the back key and outside taps, so either one closes
        // it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * The adapter reads straight from datas; getCount treats a null list as empty, but the other
     * methods assume the list is non-null.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popview_address, parent, false);
            }
            LinearLayout ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            TextView name_view = (TextView) convertView.findViewById(R.id.name_view);
            RankModel info = datas.get(position);
            ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
            // The text color is set on every bind, whether or not the row is selected, because a
            // recycled convertView keeps its last color.
            name_view.setTextColor(context.getResources().getColor(info.isSelect() ? R.color.main_blue2 : R.color.main_text_bleak));
            name_view.setText(info.getName());
            return convertView;
        }
    }

    public interface OnSelectListener {
        void onSelect(RankModel item);
    }
}
