/*
 * Lets a nurse mark, for each date from today to thirty days on, which time slots they work, and
 * posts the marked days in one save request. Three RecyclerViews share this activity's lists by
 * reference: dates in dayWeekList, the three period toggles in periodList and the slots of the
 * shown day in timeList. Picking a date loads its slots, from the server the first time and from
 * that day's own detail list afterwards. Every slot or period edit writes isWork both into
 * timeList and into the selected day's detail list, which is what save sends. Period flags are
 * derived from slots by checkPeriodView and pushed down to slots by updatetimeView.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DateUtils;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchedulingActivity extends BaseProtocolActivity implements View.OnClickListener {


    private RecyclerView rv, rv_day_period, rv_time;
    private SelectDateAdapter mAdapter;
    /**
     * One entry per date; the select flag marks the shown date, and each entry's detail list holds
     * that day's edited slots and is the list save reads.
     */
    private List<NurseDutyModel> dayWeekList = new ArrayList<>();
    private SelectPeriodAdapter periodAdapter;
    private List<PeriodModel> periodList = new ArrayList<>();
    private SelectTimeAdapter timeAdapter;
    /**
     * Slots of the shown day; after a fetch it holds the server's Detail objects, kept parallel by
     * index to the day's detail list, and each edit copies isWork across between the two.
     */
    private List<NurseDutyModel.Detail> timeList = new ArrayList<>();

    private TextView tv_remark;

    /**
     * Plain launch with no extras; all data comes from onResume and the server.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SchedulingActivity.class);
        activity.startActivity(intent);
    }

    public SchedulingActivity() {
        super(R.layout.activity_scheduling);
    }

    @Override
    public void findIds() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv_day_period = (RecyclerView) findViewById(R.id.rv_day_period);
        rv_time = (RecyclerView) findViewById(R.id.rv_time);

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        initTitle();
        initDateView();
        initPeriodView();
        initTimeView();

    }

    @Override
    protected void onResume() {
        // Builds the 31 days from today and the three period toggles on the first resume, and
        // again only when today has moved on, so a brief pause keeps unsaved edits. It relies on
        // the adapters already created in initViews.
        super.onResume();
        if (dayWeekList.isEmpty() || !dayWeekList.get(0).getDate().equals(DateUtils.getNextDayWeek(new Date(), 0).getDate())) {
            initDayWeek();
            initPeriod();
        }
    }

    /**
     * Index into dayWeekList of the shown date; slot and period edits are mirrored into this day,
     * and initDayWeek puts it back to 0.
     */
    private int currentIndex = 0; // 当前选中的日期index

    /**
     * 初始化标题
     */
    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("排班设置", R.color.main_black);

    }

    /**
     * 初始化日期数据
     */
    private void initDateView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(layoutManager);
        mAdapter = new SelectDateAdapter(this);
        rv.setAdapter(mAdapter);
        mAdapter.setDates(dayWeekList);
        // 点击时
        mAdapter.setOnItemListener((holder, v, position) -> {
            // 选择不同日期时 将 上午、下午、晚上 状态重置
            if (position != currentIndex) {
                // Clearing the flags before initTime lets checkPeriodView tick only the periods
                // the new day fully covers, since the check methods set a flag but do not clear
                // it.
                for (int index = 0; index < periodList.size(); index++) {
                    periodList.get(index).setSelect(false);
                }
                periodAdapter.setDates(periodList);
            }
            // 当前选中的日期
            currentIndex = position;
            // Only one date is selected at a time, so the loop stops at the first selected entry
            // it clears.
            for (NurseDutyModel dutyModel : dayWeekList) {
                if (dutyModel.isSelect()) {
                    dutyModel.setSelect(false);
                    break;
                }
            }
            dayWeekList.get(position).setSelect(true);

            mAdapter.setDates(dayWeekList);

            // Re-clicking the shown date skips the period reset above but still runs initTime,
            // which then takes the cached branch because the day is already marked clicked.
            initTime(position);

        });
    }

    /**
     * 初始化选中时间段
     */
    private void initPeriodView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_day_period.setNestedScrollingEnabled(false);
        rv_day_period.setLayoutManager(layoutManager);

        periodAdapter = new SelectPeriodAdapter(this);
        rv_day_period.setAdapter(periodAdapter);
        periodAdapter.setDates(periodList);

        // 选择时间段的点击事件
        periodAdapter.setOnItemListener((holder, v, position) -> {
            // 更改状态
            periodList.get(position).setSelect(!periodList.get(position).isSelect());
            // The flag is flipped before this call because updatetimeView reads all three flags to
            // rewrite the slots.
            updatetimeView();
            periodAdapter.setDates(periodList);
        });
    }

    /**
     * 初始化时间段
     */
    private void initTimeView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rv_time.setLayoutManager(gridLayoutManager);
        timeAdapter = new SelectTimeAdapter(this);
        rv_time.setAdapter(timeAdapter);
        timeAdapter.setDates(timeList);

        // 时间段点击事件
        timeAdapter.setOnItemListener((holder, v, position) -> {
            NurseDutyModel.Detail model = timeList.get(position);
            // A value of 1 becomes 0 and any other value becomes 1.
            if (model.getIsWork() == 1) {
                model.setIsWork(0);
            } else {
                model.setIsWork(1);
            }
            timeAdapter.setDates(timeList);

            // 更改当天状态
            List<NurseDutyModel.Detail> currentDayList = dayWeekList.get(currentIndex).getDetail();
            // Mirrors the change into the shown day so save sends it; period flags are not
            // rechecked here, so a period tick stays as it was until the next checkPeriodView.
            currentDayList.get(position).setIsWork(timeList.get(position).getIsWork());

        });

    }

    /**
     * 初始化日期数据
     */
    private void initDayWeek() {
        dayWeekList.clear();
        Date today = new Date();
        // Index 0 is today and index 30 is thirty days on; today starts selected to match
        // currentIndex being 0.
        for (int index = 0; index < 31; index++) {
            NurseDutyModel nextDay = DateUtils.getNextDayWeek(today, index);
            if (index == 0) {
                nextDay.setSelect(true);
            }
            dayWeekList.add(nextDay);
        }
        currentIndex = 0;
        mAdapter.setDates(dayWeekList);

        // Loads today's slots, which goes to the server unless the entry is already marked
        // clicked.
        initTime(0);

    }

    /**
     * 初始化时间段
     */
    private void initPeriod() {
        // The order morning, afternoon, evening is what indices 0, 1 and 2 of periodList mean in
        // updatetimeView and in check1 to check3.
        periodList.clear();
        PeriodModel periodModel = new PeriodModel();
        periodModel.setPeriod("上午");
        periodList.add(periodModel);
        PeriodModel periodModel2 = new PeriodModel();
        periodModel2.setPeriod("下午");
        periodList.add(periodModel2);
        PeriodModel periodModel3 = new PeriodModel();
        periodModel3.setPeriod("晚上");
        periodList.add(periodModel3);

        periodAdapter.setDates(periodList);
    }

    /**
     * Date string of the day last passed to initTime; it is the argument of the fetch in
     * initTimeData.
     */
    private String currentDay;

    /**
     * 初始化当天时间段
     *
     * @param position 当前点击的日期索引
     */
    private void initTime(int position) {
        NurseDutyModel nurseDutyModel = dayWeekList.get(position);
        currentDay = nurseDutyModel.getDate();
        if (!nurseDutyModel.isClicked()) { // 从服务器获取当天数据

            // Marked before the request returns, so a later click on this date takes the cached
            // branch and save includes the day from now on.
            nurseDutyModel.setClicked(true);
            initTimeData(position);

        } else {
            // 如果这一天已经从服务器获取过数据了， 直接使用，滑动回来的时候
            List<NurseDutyModel.Detail> detailList = dayWeekList.get(position).getDetail(); // 详细数据
            // Copies isWork by index from the day's cached list into the displayed slots, so both
            // lists must have the same length and slot order.
            for (int index = 0; index < timeList.size(); index++) {
                timeList.get(index).setIsWork(detailList.get(index).getIsWork());
            }
            timeAdapter.setDates(timeList);
            checkPeriodView();

        }
    }

    /**
     * 获取某一天的时间段数据
     */
    private void initTimeData(int index) {
        // Asynchronous; the callback uses the captured index rather than currentIndex, so the
        // fetched values go into the day that was requested.
        RequestUtil.postRequest(this, RequestUtil.getApi().getNurseDuty(currentDay), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                if (null == data) {
                    return;
                }
                NurseDutyModel nurseDutyModel = RequestUtil.getGson().fromJson(data, NurseDutyModel.class);
                if (null != nurseDutyModel) {
                    timeList.clear();
                    timeList.addAll(nurseDutyModel.getDetail());
                    timeAdapter.setDates(timeList);
                    // 获取数据的时候， 设置当天的状态
                    List<NurseDutyModel.Detail> detailList = dayWeekList.get(index).getDetail();
                    // Copies the server values into the day's own detail list by index; save reads
                    // that list, not timeList.
                    for (int i = 0; i < timeList.size(); i++) {
                        detailList.get(i).setIsWork(timeList.get(i).getIsWork());
                    }
                    checkPeriodView();
                }
            }
        });
    }

    /**
     * 选中时间段时， 更新下面对应时间段的
     * 排班时间
     */
    private void updatetimeView() {
        // Each slot of type 1, 2 or 3 is rewritten from the flag of its period (type 1 to
        // periodList 0, type 2 to 1, type 3 to 2), not only slots of the toggled period; other
        // types keep their value. E.g. with only afternoon ticked, all type-2 slots become 1 and
        // all type-1 and type-3 slots become 0.
        for (NurseDutyModel.Detail model : timeList) {
            if (model.getType() == 1) {
                if (periodList.get(0).isSelect()) {
                    model.setIsWork(1);
                } else {
                    model.setIsWork(0);
                }
            }
            if (model.getType() == 2) {
                if (periodList.get(1).isSelect()) {
                    model.setIsWork(1);
                } else {
                    model.setIsWork(0);
                }
            }
            if (model.getType() == 3) {
                if (periodList.get(2).isSelect()) {
                    model.setIsWork(1);
                } else {
                    model.setIsWork(0);
                }
            }
        }
        timeAdapter.setDates(timeList);

        // 更改当天状态
        List<NurseDutyModel.Detail> currentDayList = dayWeekList.get(currentIndex).getDetail();
        // Mirrors every slot into the shown day, since the loop above may change slots in all
        // three periods.
        for (int i = 0; i < timeList.size(); i++) {
            currentDayList.get(i).setIsWork(timeList.get(i).getIsWork());
        }

    }

    /**
     * 检查上午时间段是否都选中
     */
    private void check1() {
        // Morning is taken by position as indices 0 to 4, not by type, so timeList needs at least
        // 5 entries; e.g. isWork 1,1,1,1,1 ticks morning, while 1,1,0,1,1 leaves the flag as it
        // was.
        int count = 0;
        for (int i = 0; i < 5; i++) {
            if (timeList.get(i).getIsWork() == 1) {
                count++;
            }
        }
        if (count == 5) {
            periodList.get(0).setSelect(true);
        }
    }

    /**
     * 检查下午时间段是否都选中
     */
    private void check2() {
        int count = 0;
        // Afternoon is indices 5 to 9, so this needs at least 10 slots; all five must be 1 to tick
        // it.
        for (int i = 5; i < 10; i++) {
            if (timeList.get(i).getIsWork() == 1) {
                count++;
            }
        }
        if (count == 5) {
            periodList.get(1).setSelect(true);
        }

    }

    /**
     * 检查晚上是否都选中
     */
    private void check3() {
        int count = 0;
        // Evening runs from slot 10 to the end: the 4 slots 18:00-21:00 of the day template.
        for (int i = 10; i < timeList.size(); i++) {
            if (timeList.get(i).getIsWork() == 1) {
                count++;
            }
        }
        // Ticks evening only when exactly 4 slots from index 10 onward are worked.
        if (count == 4) {
            periodList.get(2).setSelect(true);
        }
    }

    /**
     * 更改上午、下午、晚上选中状态
     */
    private void checkPeriodView() {
        // Runs after a fetch or cache load; the order of the three checks does not matter since
        // each touches a different period, and the redraw comes last so it shows all three.
        check1();
        check2();
        check3();
        periodAdapter.setDates(periodList);
    }

    /**
     * 提交
     */
    private void save(List<NurseDutyModel> nurseDutyList) {
        // 传递参数
        JsonObject jo = new JsonObject();
        JsonArray array = new JsonArray();
        // 遍历日期
        for (NurseDutyModel n : nurseDutyList) {
            // Days never opened are left out, so the request covers only loaded dates; the body
            // has the form duty: [ {date, detail: [ {isWork, time, type} ] } ].
            if (!n.isClicked()) {
                continue;
            }
            JsonObject object = new JsonObject();
            object.addProperty("date", n.getDate());

            JsonArray detailArray = new JsonArray();
            // 遍历的是每天的时间段
            for (NurseDutyModel.Detail d : n.getDetail()) {
                JsonObject ob = new JsonObject();
                ob.addProperty("isWork", d.getIsWork());
                ob.addProperty("time", d.getTime());
                ob.addProperty("type", d.getType());
                detailArray.add(ob);
            }
            object.add("detail", detailArray);
            array.add(object);
        }
        jo.add("duty", array);
        // On success a toast is shown and the activity finishes.
        RequestUtil.postRequest(this, RequestUtil.getApi().saveNurseDuty(RequestUtil.bulidRequestBody(jo)), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    ToasterUtil.info("保存成功");
                    SchedulingActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the save view is given this listener in findIds, so it is the single case.
        switch (v.getId()) {
            case R.id.tv_save: // 提交
                save(dayWeekList);
                break;
        }
    }

}
