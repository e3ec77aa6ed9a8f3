/*
 * Builds the profile tab shown inside HomeActivity. The tab has a header with the avatar, the name
 * and a masked phone number, four activity counters, and a four-column grid of shortcut tiles that
 * open other screens. onCreateView binds the views, then initViews creates the adapter before
 * filling the tile list. Every onResume fetches the user profile and the counters again through
 * RequestUtil, and the success callbacks write the results into the bound views. Grid taps are
 * dispatched by matching the tile's label text, and most service tiles open only for one
 * certification state read from LoginManager.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.CommonWebActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.CertificationAuthrationDialog;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeFuncModel;
import cn.edu.beldenia.bigdata.mc.doctor.home.authentication.CertificationActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.grab.GrabSheetActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.inquisition.InquisitionActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital.ScreenedHospitalsActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.DocServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.NurServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.DoctorInfoModel;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.IncomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits.ShareProfitsActivity;
import cn.edu.beldenia.bigdata.mc.doctor.order.OrderActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MineFragment extends BaseHomeFragment implements View.OnClickListener {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_all_count;
    private TextView tv_user_count;
    private TextView tv_doctor_count;
    private TextView tv_nurse_count;
    private RecyclerView rv_fuc;
    private HomeAdapter adapter;
    private List<HomeFuncModel> funclist;
    /**
     * Single-entry list holding the avatar URL read from LoginManager when the views are built; it
     * is handed to the picture viewer and getUserInfo does not refresh it.
     */
    private List<String> url;
    private HomeActivity mActivity;
    private TextView tv_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host behind mBaseActivity is a
        // HomeActivity.
        mActivity = (HomeActivity) mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_mine, null);
        // findIds must run before initViews, because initFuncView sets the layout manager on
        // rv_fuc, which stays null until it is found here.
        findIds(view);
        initViews();
        return view;
    }

    private void findIds(View view) {
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_all_count = view.findViewById(R.id.tv_all_count);
        tv_user_count = view.findViewById(R.id.tv_user_count);
        tv_doctor_count = view.findViewById(R.id.tv_doctor_count);
        tv_nurse_count = view.findViewById(R.id.tv_nurse_count);
        tv_phone = view.findViewById(R.id.tv_phone);
        view.findViewById(R.id.rl_popularize).setOnClickListener(this);
        rv_fuc = view.findViewById(R.id.rv_fuc);
        view.findViewById(R.id.tv_name).setOnClickListener(this);
        view.findViewById(R.id.iv_edit).setOnClickListener(this);
        iv_head.setOnClickListener(this);
        view.findViewById(R.id.iv_setting).setOnClickListener(this);
    }

    private void initFuncView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        rv_fuc.setLayoutManager(gridLayoutManager);
        adapter = new HomeAdapter(mActivity, funclist);
        rv_fuc.setAdapter(adapter);
        adapter.setOnItemListener(new HomeAdapter.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object obj, int pos) {
                // Reads the funclist field at click time, so it sees the list that initfuncData
                // assigns later rather than the null the adapter was built with.
                HomeFuncModel model = funclist.get(pos);
                // Dispatch is by exact label match, so a label changed in initfuncData without the
                // same change here leaves that tile doing nothing.
                if (model.getName().equals("我的钱包")) {
                    IncomeActivity.startActivity(mActivity);

                } else if (model.getName().equals("我的服务")) {
                    toMyService();
                } else if (model.getName().equals("我的订单")) {
                    mActivity.startActivity(OrderActivity.class);
                } else if (model.getName().equals("我的问诊")) {
                    toMyInquisition();
                } else if (model.getName().equals("抢单大厅")) {
                    toGrabSheet();
                } else if (model.getName().equals("资格认证")) {
                    toCertiAuthen();
                } else if (model.getName().equals("隐藏医院")) {
                    toHiddenHosbital();
                } else if (model.getName().equals("分享收益")) {
                    ShareProfitsActivity.startActivity(mActivity,0);
                }
            }
        });
    }

    private void toHiddenHosbital() {
        // Only certification state 2 opens the page; any other value shows the shared
        // certification prompt instead. toGrabSheet, toMyInquisition and toMyService apply the
        // same check.
        if (LoginManager.getCertifiState() == 2) {
            mActivity.startActivity(ScreenedHospitalsActivity.class);
        } else {
            CertificationAuthrationDialog.getInstance().showDialog(mActivity);
        }
    }

    private void toCertiAuthen() {
        // Opens without a state check, so the certification page stays reachable from the grid and
        // the header whatever the current state.
        mActivity.startActivity(CertificationActivity.class);
    }

    private void toGrabSheet() {
        if (LoginManager.getCertifiState() == 2) {
            GrabSheetActivity.startActivity(mActivity);
        } else {
            CertificationAuthrationDialog.getInstance().showDialog(mActivity);
        }
    }

    private void toMyInquisition() {
        if (LoginManager.getCertifiState() == 2) {
            mActivity.startActivity(InquisitionActivity.class);
        } else {
            CertificationAuthrationDialog.getInstance().showDialog(mActivity);
        }


    }

    private void toMyService() {
        if (LoginManager.getCertifiState() == 2) {
            // Anything other than TYPE_DOC falls through to the nurse service page.
            if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
                mActivity.startActivity(DocServiceActivity.class);
            } else {
                mActivity.startActivity(NurServiceActivity.class);
            }
        } else {
            CertificationAuthrationDialog.getInstance().showDialog(mActivity);
        }
    }

    private void initfuncData() {
        // Builds the eight tiles in display order, so with four columns they form two rows. A
        // tile's index here is the pos the click listener looks up.
        funclist = new ArrayList<>();
        //我的钱包
        HomeFuncModel model1 = new HomeFuncModel();
        model1.setName("我的钱包");
        model1.setIcon(R.mipmap.ic_purse);
        funclist.add(model1);

        //我的服务
        HomeFuncModel model2 = new HomeFuncModel();
        model2.setName("我的服务");
        model2.setIcon(R.mipmap.ic_my_service);
        funclist.add(model2);

        //我的订单
        HomeFuncModel model3 = new HomeFuncModel();
        model3.setName("我的订单");
        model3.setIcon(R.mipmap.ic_mine_order);
        funclist.add(model3);

        //我的问诊
        HomeFuncModel model4 = new HomeFuncModel();
        model4.setName("我的问诊");
        model4.setIcon(R.mipmap.ic_mine_inqustion);
        funclist.add(model4);


        //抢单大厅
        HomeFuncModel model5 = new HomeFuncModel();
        model5.setName("抢单大厅");
        model5.setIcon(R.mipmap.ic_grab_sheet);
        funclist.add(model5);

        //资格认证
        HomeFuncModel model6 = new HomeFuncModel();
        model6.setName("资格认证");
        model6.setIcon(R.mipmap.ic_auth);
        funclist.add(model6);

        //隐藏医院
        HomeFuncModel model7 = new HomeFuncModel();
        model7.setName("隐藏医院");
        model7.setIcon(R.mipmap.ic_hide_hosp);
        funclist.add(model7);

        //分享收益
        HomeFuncModel model8 = new HomeFuncModel();
        model8.setName("分享收益");
        model8.setIcon(R.mipmap.ic_share_money);
        funclist.add(model8);

        // adapter must already exist here, which is why initViews calls initFuncView first.
        adapter.setDates(funclist);
    }


    private void initViews() {
        url = new ArrayList<>();
        url.add(LoginManager.getAvatar());
        // Order matters: initFuncView creates the adapter while funclist is still null, then
        // initfuncData assigns the list and calls adapter.setDates. Swapping the two calls would
        // throw a NullPointerException on adapter.
        initFuncView();
        initfuncData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so changes made on screens opened from here show up
        // when the user returns.
        getUserInfo();
        getActivityCount();
    }

    private void getUserInfo() {
        Call<ResponseBody> call;
        // Doctors and nurses use different endpoints, but both replies are parsed into
        // DoctorInfoModel.
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            call = RequestUtil.getApi().doctorInfo(LoginManager.getUserId());
        } else {
            call = RequestUtil.getApi().nurseInfo(LoginManager.getUserId());
        }
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {

                    // A parse failure is caught and printed, leaving the previous header values on
                    // screen.
                    DoctorInfoModel infoModel = RequestUtil.getGson().fromJson(result, DoctorInfoModel.class);
                    if (infoModel == null) {
                        return;
                    }
                    updateUserinfoView(infoModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getActivityCount() {
        Call<ResponseBody> call = RequestUtil.getApi().activityCount();
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    // The reply must be a top-level JSON array; each element is mapped to
                    // ActivityCountModel, keeping its order.
                    JsonArray jsonArray = new JsonParser().parse(result).getAsJsonArray();
                    Gson gson = new Gson();
                    List<ActivityCountModel> activityCountModels = new ArrayList<>();
                    for (JsonElement e : jsonArray) {
                        ActivityCountModel activityCountModel = gson.fromJson(e, ActivityCountModel.class);
                        activityCountModels.add(activityCountModel);
                    }
                    // updateActivityCount reads indexes 0 to 3. A reply with fewer than four
                    // entries throws IndexOutOfBoundsException after the earlier counters are set,
                    // and the catch below swallows it.
                    updateActivityCount(activityCountModels);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void updateActivityCount(List<ActivityCountModel> activityCountModels) {
        // Counters are positional: entry 0 goes to the total, then entries 1 to 3 go to the user,
        // doctor and nurse counts.
        tv_all_count.setText(activityCountModels.get(0).getCountNum());
        tv_user_count.setText(activityCountModels.get(1).getCountNum());
        tv_doctor_count.setText(activityCountModels.get(2).getCountNum());
        tv_nurse_count.setText(activityCountModels.get(3).getCountNum());
    }

    private void updateUserinfoView(DoctorInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        // Passes ic_head_portrait as the default image for the avatar load.
        ImageUtil.loadCirCleImg(mActivity, iv_head, infoModel.getAvatar(), R.mipmap.ic_head_portrait);
        if (!TextUtils.isEmpty(infoModel.getName())) {
            tv_name.setText(infoModel.getName());
        } else {
            // An empty or null name shows a fixed placeholder name instead.
            tv_name.setText("医标好");
        }
        if (!TextUtils.isEmpty(infoModel.getPhone())) {
            String phone = infoModel.getPhone();
            // Keeps the first three and last four digits of each 11-digit run and masks the middle
            // four, so 13812345678 becomes 138****5678. A phone with no such run is shown
            // unchanged, and an empty phone leaves tv_phone as it was.
            String regex = "(\\d{3})\\d{4}(\\d{4})";
            phone = phone.replaceAll(regex, "$1****$2");
            tv_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_popularize:
                popularize();
                break;
            case R.id.iv_edit:
            // The edit icon and the name both open the certification page.
            case R.id.tv_name:
                toCertiAuthen();
                break;
            case R.id.iv_head:
                // Shows the avatar captured in url when the views were built, starting at index 0.
                seeBigImg();
                break;
            case R.id.iv_setting:
                mActivity.startActivity(SetUpActivity.class);
                break;
            default:
                break;
        }
    }

    private void seeBigImg() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(ViewBigPicActivity.LIST, url);
        hashMap.put(ViewBigPicActivity.POSITION, 0);
        mActivity.startActivity(ViewBigPicActivity.class, hashMap);

    }

    private void popularize() {
        ExtensionActivity.startActivity(mActivity);
    }

    private void toServceAgreement() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", "服务协议");
        // The shared web screen reads its caption and page from the keys title and url.
        hashMap.put("url", RequestUrl.URL_AGREEMENT);
        mActivity.startActivity(CommonWebActivity.class, hashMap);
    }

    private void toCommonProblem() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("title", "常见问题");
        hashMap.put("url", RequestUrl.URL_HELP);
        mActivity.startActivity(CommonWebActivity.class, hashMap);
    }


    private void toAboutUs() {
        AboutUsActivity.startActivity(mActivity);
    }


    /**
     * Holds the last dialog built by logoutDialog; the button lambdas read this field when tapped.
     */
    private Dialog dialog;

    private void logoutDialog() {

        View customDialog = LayoutInflater.from(mActivity).inflate(R.layout.dialog_logout, null);
        dialog = DialogUtil.getDialog(mActivity, customDialog, Gravity.CENTER, false);
        // Applies an inset of 150 on the left and right, and none on the top and bottom.
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_sure = customDialog.findViewById(R.id.tv_sure);
        TextView tv_cancel = customDialog.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(v -> {
            // Confirm dismisses the dialog and then sends the logout request; cancel only closes
            // the dialog.
            dialog.dismiss();
            logout();
        });
        tv_cancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    private void logout() {
        JsonObject jsonObject = new JsonObject();
        // The logout request carries an empty JSON object as its body.
        Call<ResponseBody> call = RequestUtil.getApi().logout(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Any success reply, even a null one, shows the toast and runs noLogout with
                    // the host activity.
                    ToasterUtil.info("退出登录成功");
                    noLogout(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void handlerPwd() {
        // Users with a stored password go to the change screen, which asks for the old one. Others
        // go to SetPasswordActivity with the stored phone and a null code, which takes its
        // phone-based setPwd path when that phone is non-empty.
        if (LoginManager.isHasPassword()) {
            ModifyPasswordActivity.startActivity(mActivity);
        } else {
            SetPasswordActivity.startActivity(mActivity, LoginManager.getPhone(), null);
        }
    }


}
