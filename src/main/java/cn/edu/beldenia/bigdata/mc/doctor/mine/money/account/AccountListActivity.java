/*
 * Lists the user's withdrawal accounts page by page and, by `state`, either returns a tapped
 * account to the caller (0) or opens its detail screen (1). `onResume` and pull-to-refresh reload
 * page 1 after a one-second delay, while load-more asks for the next page only if the last
 * response had entries. `initData` posts `pageIndex` and `pageSize` 10, parses `AccountListModel`,
 * and either refills `list` or hands the page to the adapter to append. The adapter keeps the same
 * `list` object, so clearing and refilling it here changes what it shows. A bottom dialog picks
 * between adding a bank card and an Alipay account.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.AliPayInfoActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.BankCardInfoActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountListActivity extends BaseProtocolActivity implements View.OnClickListener,
        RefreshRecyclerView.OnRefreshAndLoadMoreListener {
    private RefreshRecyclerView rv_list;

    private List<AccountListModel.BankListBean> list;
    private AccountListAdapter mAdapter;
    private LinearLayout icl_empty;

    private Dialog dialog;
    /**
     * Current page; reset to 1 by refresh and raised only by load-more.
     */
    private int page = 1;
    private int mPosition;

    /**
     * Entries of the latest response, or an empty list; load-more checks it to decide whether
     * another page may exist.
     */
    private List<AccountListModel.BankListBean> dataBean;

    private Map<String, Object> map;
    private int state;

    public AccountListActivity() {
        super(R.layout.activity_account_list);
    }

    @Override
    public void getIntentData() {
        // 删除账户后回到列表时 state 放在 "data" 的 map 里
        map = (Map<String, Object>) getIntent().getSerializableExtra("data");
        // Without a "data" map, state falls back to the int extra "state", default 0, which is
        // pick mode.
        state = map != null ? (int) map.get("state") : getIntent().getIntExtra("state", 0);
    }

    public static void startActivity(Activity context, int state) {
        Intent intent = new Intent(context, AccountListActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    /**
     * `position` becomes the request code; in pick mode the caller gets the chosen bean back under
     * "AccountListModel".
     */
    public static void startActivityForResult(Activity context, int state, int position) {
        Intent intent = new Intent(context, AccountListActivity.class);
        intent.putExtra("state", state);
        context.startActivityForResult(intent, position);
    }

    @Override
    public void findIds() {
        rv_list = findViewById(R.id.rv_list);
        icl_empty = findViewById(R.id.icl_empty);
        findViewById(R.id.tv_add_count).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setTitle("选择提现账户", R.color.main_black);
        if (state == 0) {
            mTitle.setTitle("选择提现账户", R.color.main_black);
        } else {
            mTitle.setTitle("我的提现账户", R.color.main_black);
        }

        // State is passed in so the item-click lambda captures the mode chosen at start.
        initList(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes accounts added or edited on screens opened from here
        // appear on return.
        refreshLoadData();
    }

    private void initList(int state) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(manager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        mAdapter = new AccountListAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);
        // State 0 returns the tapped bean as the result and closes; state 1 opens the Alipay
        // screen for type 1 or the bank-card screen for type 3, both with mode 2 and the item.
        // Other types or states do nothing.
        mAdapter.setOnItemListener((holder, dateBean, position) -> {

            AccountListModel.BankListBean item = list.get(position);
            if (state == 0) {
                Intent intent = new Intent();
                intent.putExtra("AccountListModel", item);
                setResult(RESULT_OK, intent);
                finish();
            } else if (state == 1) {
                if (item.getType() == 1) {
                    AliPayInfoActivity.startActivity(AccountListActivity.this, 2, item);
                } else if (item.getType() == 3) {
                    BankCardInfoActivity.startActivity(AccountListActivity.this, 2, item);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshLoadData();
    }

    public void refreshLoadData() {
        // The refresh indicator is cleared in the same delayed task that issues the request.
        new Handler().postDelayed(() -> {
            initData(1, true);
            rv_list.setReFreshComplete();
        }, 1000);
        // Page is reset at once, before the delayed fetch runs.
        page = 1;
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    private void loadMoreData() {
        new Handler().postDelayed(() -> {
            // Example: page 1 returns 10 entries, so page becomes 2 and is requested. If page 2
            // returns none, `dataBean` is empty, and the next load-more only shows the toast
            // without raising page.
            if (!dataBean.isEmpty()) {
                page++;
                initData(page, false);
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_count://添加账号
                // `tv_add_count` and `im_right` both open the chooser; `tv_yhk` and `tv_zfb` are
                // rows inside it and rely on `dialog` having been set there.
                showAccountDialog();
                break;
            case R.id.im_right:
                showAccountDialog();

                break;
            case R.id.tv_yhk:
                dialog.dismiss();
                // Mode 1 opens the add screen, while the list uses mode 2 for an existing item.
                BankCardInfoActivity.startActivity(this, 1);
                break;
            case R.id.tv_zfb:
                dialog.dismiss();
                AliPayInfoActivity.startActivity(this, 1);
                break;
        }
    }

    /**
     * 添加账户弹窗
     */
    public void showAccountDialog() {
        // Each call inflates a new view and replaces `dialog`, whose option clicks come back to
        // `onClick`.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choice_account, null);
        dialog = DialogUtil.getDialog(this, view, Gravity.BOTTOM, false);
        LinearLayout tv_zfb = view.findViewById(R.id.tv_zfb);
        LinearLayout tv_yhk = view.findViewById(R.id.tv_yhk);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_zfb.setOnClickListener(this);
        tv_yhk.setOnClickListener(this);
        tv_cancel.setOnClickListener(v -> dialog.cancel());
        dialogPadding(dialog);
        dialog.show();
    }

    /**
     * 获取账户列表列表数据
     */
    private void initData(int page, boolean isRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageIndex",page);//第几页
        jsonObject.addProperty("pageSize",10);//每页显示多少条数据
        RequestUtil.postRequest(this, RequestUtil.getApi().accountsList(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null result leaves both the list and `dataBean` as they were.
                if (result == null) {
                    return;
                }

                try {
                    AccountListModel accountListModel = RequestUtil.getGson().fromJson(result, AccountListModel.class);
                    // A null model, null list or empty list all become an empty `ArrayList`, so
                    // the size and `isEmpty` checks never meet null.
                    if(accountListModel!=null && accountListModel.getList()!=null && !accountListModel.getList().isEmpty()){
                        dataBean = accountListModel.getList();
                    }else {
                        dataBean = new ArrayList<>();
                    }

                    if (isRefresh) {
                        // Refresh replaces the shared list's contents and toggles the empty view;
                        // load-more lets the adapter append into that same list.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                        } else {
                            list.clear();
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAdapter.addRLoadMOreData(dataBean);
                    }

                } catch (Exception e) {
                    // Parse failures are only logged, so the list keeps its previous rows.
                    e.printStackTrace();
                }
            }
        });
    }


}
