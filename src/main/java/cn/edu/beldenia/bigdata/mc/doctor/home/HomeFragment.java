package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.UnreadModel;
import cn.edu.beldenia.bigdata.mc.doctor.home.second.MyQRCodeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.second.NimChatActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp.HospServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：功能格子（我的消息带未读红点、我的二维码、医院服务）。
 */
public class HomeFragment extends BaseHomeFragment {

    private HomeActivity mActivity;
    private RecyclerView rv_func;
    private HomeAdapter adapter;
    private List<HomeFuncModel> funclist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (HomeActivity) mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_home, null);
        rv_func = view.findViewById(R.id.rv_func);
        initFuncView();
        initFuncData();
        return view;
    }

    private void initFuncView() {
        rv_func.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new HomeAdapter(mActivity, funclist);
        rv_func.setAdapter(adapter);
        adapter.setOnItemListener(new HomeAdapter.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object obj, int pos) {
                String name = funclist.get(pos).getName();
                if (name.equals("我的消息")) {
                    NimChatActivity.start(mActivity, null);
                } else if (name.equals("我的二维码")) {
                    mActivity.startActivity(MyQRCodeActivity.class);
                } else if (name.equals("医院服务")) {
                    // type 0：全部类型（分享收益模式）
                    HospServiceActivity.startActivity(mActivity, 0, "医院服务");
                }
            }
        });
    }

    private void initFuncData() {
        funclist = new ArrayList<>();
        //我的消息（第一格，未读红点）
        funclist.add(newFunc("我的消息", R.mipmap.ic_home_msg));
        //我的二维码
        funclist.add(newFunc("我的二维码", R.mipmap.ic_home_qr_code));
        //医院服务
        funclist.add(newFunc("医院服务", R.mipmap.ic_home_hosp_service));
        adapter.setDates(funclist);
    }

    private HomeFuncModel newFunc(String name, int icon) {
        HomeFuncModel model = new HomeFuncModel();
        model.setName(name);
        model.setIcon(icon);
        return model;
    }

    @Override
    public void onResume() {
        super.onResume();
        getUnreadMessage();
    }

    /**
     * 未读消息数，大于0时第一格显示红点
     */
    private void getUnreadMessage() {
        RequestUtil.postRequest(mActivity, RequestUtil.getApi().unreadMessage(), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                if (data == null) return;
                try {
                    UnreadModel model = RequestUtil.getGson().fromJson(data, UnreadModel.class);
                    if (model == null) return;
                    funclist.get(0).setHasUnredMsg(model.getCount() > 0);
                    adapter.notifyItemChanged(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }
}
