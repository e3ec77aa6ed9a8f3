/*
 * Shows the details of one income or expense record, passed as the Serializable extra "data". The
 * static startActivity packs the record, and getIntentData unpacks it. findIds binds the text
 * views, and initViews fills them and the title bar. initViews reads both data and the views, so
 * getIntentData and findIds must already have run, and the screen must have been started with the
 * extra.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

public class IncomeListDetailsActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_money,tv_type,tv_name,tv_create_time,tv_state;
    private IncomeModel.ResultListBean data;

    public IncomeListDetailsActivity() {
        super(R.layout.activity_income_details);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // Without the extra, data stays null.
        if (intent.hasExtra("data")){
            data = (IncomeModel.ResultListBean) intent.getSerializableExtra("data");
        }
    }

    public static void startActivity(Activity activity, IncomeModel.ResultListBean data){
        Intent intent = new Intent(activity,IncomeListDetailsActivity.class);
        // The key "data" must match the one read in getIntentData.
        intent.putExtra("data",data);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_state = (TextView) findViewById(R.id.tv_state);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("明细详情", R.color.main_black);
        // Type 1 gets the expense label and any other type the income label, the same split the
        // list uses for its minus and plus signs.
        tv_type.setText(data.getType() == 1?"支出":"收入");
        tv_name.setText(data.getProdName());
        // Unlike the list row, the price is shown here without a sign.
        tv_money.setText(data.getPrice());
        tv_create_time.setText(data.getCreateTime());
        // State 1 shows the completed label; any other state shows the processing label.
        tv_state.setText(data.getState() == 1?"交易完成":"处理中");
    }

    @Override
    public void onClick(View v) {

    }
}
