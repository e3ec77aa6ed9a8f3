/*
 * Lets the user pick a department from two side-by-side lists and returns the choice to the
 * calling screen. The left list holds top-level dictionary entries loaded with parent id 1, and
 * the right list holds the children of the highlighted left entry. Both lists are fetched through
 * the same dict request, parsed as a JSON array of DictModel, and written in place into firstList
 * and secondList before the matching adapter is notified. initListView must run before initFirst,
 * because the callbacks write into the lists and adapters it creates. mPosition ties the two panes
 * together: a child response is applied only while its parent is still highlighted.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.authentication;

import android.content.Intent;
import android.widget.ListView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class DepartmentActivity extends BaseProtocolActivity {


    /**
     * Left pane shows firstList; right pane shows secondList.
     */
    private ListView list_first, list_second;
    /**
     * Index in firstList of the highlighted top-level entry. It starts at 0, matching initFirst,
     * which loads the children of entry 0, and initSecond reads it to discard stale responses.
     */
    private int mPosition = 0;
    /**
     * Index of the last tapped child. It is reset to 0 whenever another parent is tapped.
     */
    private int nPosition = 0;

    private List<DictModel> firstList;
    private FirstDeptAdapter firstAdapter;
    private List<DictModel> secondList;
    private SecondDeptAdapter secondAdapter;

    public DepartmentActivity() {
        super(R.layout.activity_department);
    }


    @Override
    public void findIds() {
        list_first = (ListView) findViewById(R.id.list_first);
        list_second = (ListView) findViewById(R.id.list_second);
    }

    @Override
    public void initViews() {
        // Removes the window background drawable, so the layout alone paints the screen.
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setTitle("选择科室", R.color.main_black);
        initListView();
        // Loads the top level. Its callback then loads the children of the first entry, so both
        // panes fill without a tap.
        initFirst(1);
    }


    /**
     * 数据展示
     */
    private void initListView() {
        // 一级列表
        firstList = new ArrayList<>();

        firstAdapter = new FirstDeptAdapter(this, firstList);
        list_first.setAdapter(firstAdapter);
        // Selection is set before any data exists, so row 0 is highlighted as soon as the first
        // response fills the list.
        firstAdapter.setSelectedPosition(mPosition);

        // 二级列表
        secondList = new ArrayList<>();
        // The last argument marks child 0 as highlighted initially.
        secondAdapter = new SecondDeptAdapter(this, secondList, 0);
        list_second.setAdapter(secondAdapter);


        list_first.setOnItemClickListener((parent, view, position, id) -> {
            // Invalidation schedules a redraw, and getView reads the selection set on the next
            // lines, so the tapped row turns highlighted and the old one reverts.
            firstAdapter.notifyDataSetInvalidated();
            mPosition = position;
            firstAdapter.setSelectedPosition(mPosition);
            nPosition = 0;
            // Children are fetched by the tapped entry's id. The right list is replaced only when
            // that response arrives, and only if the entry is still the highlighted one.
            initSecond(firstList.get(position).getId());
        });

        list_second.setOnItemClickListener((parent, view, position, id) -> {
            secondAdapter.notifyDataSetInvalidated();
            nPosition = position;
            secondAdapter.setSelectedPosition(nPosition);

            Intent intent = new Intent();
            // The id goes back as a String, e.g. id 4 becomes "4"; the caller reads both extras
            // only when RESULT_OK is set.
            intent.putExtra("secondId", String.valueOf(secondList.get(position).getId()));
            intent.putExtra("secondName", secondList.get(position).getValue());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * 得到一级数据
     *
     * @param parentId 父级id
     */
    private void initFirst(int parentId) {
        RequestUtil.postRequest(this, RequestUtil.getApi().dict(parentId), new PostCallBack() {
            @Override
            public void onSuccess(String msg) {
                // A null body leaves both panes as they are.
                if (msg == null) {
                    return;
                }

                try {
                    // The body must be a JSON array; anything else throws inside the try and is
                    // only printed, so the lists stay unchanged.
                    JsonArray array = new JsonParser().parse(msg).getAsJsonArray();
                    Gson gson = new Gson();
                    List<DictModel> list = new ArrayList<>();
                    for (JsonElement element : array) {
                        list.add(gson.fromJson(element, DictModel.class));
                    }


                    firstList.clear(); //在添加数据前，首先要将数据清空。如果不清空，会出现数据堆积在数组中
                    firstList.addAll(list);
                    firstAdapter.notifyDataSetChanged();


                    // 有数据时，加载第一项的二级数据
                    if (list.size() == 0) {
                        return;
                    }
                    initSecond(firstList.get(0).getId());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 得到二级数据
     */
    private void initSecond(int parentId) {

        RequestUtil.postRequest(this, RequestUtil.getApi().dict(parentId), new PostCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (msg == null) {
                    return;
                }

                try {
                    // The whole array is parsed before the staleness check, so that check reads
                    // mPosition as it is when the response arrives.
                    JsonArray array = new JsonParser().parse(msg).getAsJsonArray();
                    Gson gson = new Gson();
                    List<DictModel> list = new ArrayList<>();
                    for (JsonElement element : array) {
                        list.add(gson.fromJson(element, DictModel.class));
                    }
                    // A late answer for a parent that is no longer highlighted is dropped.
                    if (firstList.get(mPosition).getId() != parentId) {
                        // Example: tap entry id 5, then entry id 7 before the first answer
                        // returns; when id 5's answer arrives, the highlighted id is 7, so it
                        // returns here.
                        return;
                    }
                    // Clearing before addAll makes each response replace the right pane instead of
                    // appending to the previous parent's children.
                    secondList.clear();
                    secondList.addAll(list);
                    secondAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setPosition(List<DepartmentModel> deptList, int position) {
    }

}
