/*
 * Lets a logged-in doctor or nurse view and edit their certification profile (avatar, name, ID
 * number, work age, title, hospital, department, price, certificate number, bio and up to five
 * certificate photos) and submit it for review. initViews loads the stored profile into the form
 * and fetches the job-title choices, while findIds wires the clicks and the photo strip. Image
 * picks come back through onActivityResult, which uses the type field to send one image to the
 * avatar upload or a batch into the certificate list url. Saving validates the form and uploads
 * any local certificate files first. It then merges the returned server paths with the entries
 * that were already remote and posts the full record.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.UploadFileType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectPhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectTakePhotoHelper;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.SelectImageListener;
import cn.edu.beldenia.bigdata.mc.doctor.login.DoctorInfoModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Form controller whose fields hold both the widgets and the in-progress edit state; findIds and
 * initViews are the base-activity hooks that set it up, and onClick serves every tappable row.
 */
public class CertificationActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_doctor_head;//医生头像
    private TextView jobTitle;//医生头衔
    private TextView hospital;//医院
    private TextView department;//科室
    private EditText certificateNumber;//医生执业证书编号
    private EditText et_content_good;//医生擅长
    private EditText et_content_title;//医生简介
    private EditText doctorName;//医生姓名
    private EditText idNumber;//医生身份证号
    private ImageView iv_upload;//医生资格证书上传
    private RecyclerView rv_photo;//资格证书照片
    private TextView tv_photo_number;//照片的张数
    private EditText et_consul_price;//问诊价格
    private TextView tv_save;//保存信息
    private TextView tv_tip_certinum;//证书标题
    private TextView tv_tip_upload_certi;//证书信息
    private EditText tv_workAge;
    private RelativeLayout rl_web;

    /**
     * Marks which picker started the pending image request: 1 for the avatar (one image) and 2 for
     * certificate photos. onActivityResult reads it to decide where results go, so it must be set
     * before showPhotoDialog.
     */
    private int type;
    /**
     * Certificate entries shown in rv_photo, mixing server URLs (containing "http") and local file
     * paths. It is null until updateView or the upload click creates it, and the upload click and
     * picker limit check it against MAX_PIC_COUNT.
     */
    private List<String> url;
    private SelectPhotoAdapter mAdapter;
    /**
     * Index handed to the big-picture viewer; the upload click also sets it to the current list
     * size.
     */
    private int currentPosition = 0;
    private final static int MAX_PIC_COUNT = 5;
    private final static int MAX_HEAD_COUNT = 1;
    /**
     * Avatar URL from the profile or from uploadFile; save refuses it when empty or when it
     * contains "default".
     */
    private String headImagUril;//头像
    /**
     * Hospital id sent on save; it comes from the profile and is replaced by the id from the
     * hospital picker.
     */
    private String hospitalId;
    /**
     * Job-title choices filled by getDict; the title click opens the wheel only when this list is
     * non-empty.
     */
    private List<String> titleList = new ArrayList<>();
    //资格证书路径
    List<String> netList;
    /**
     * checkFile fills this with entries lacking "http", which are the files uploadCertiFile sends.
     * netList keeps the remote entries and later also receives the uploaded paths.
     */
    private List<String> nativeList;
    /**
     * Hands the layout resource to the base activity.
     */
    public CertificationActivity() {
        super(R.layout.activity_update_certification);
    }

    /**
     * Binds the widgets and routes the five row clicks plus save to onClick, which tells them
     * apart by view id. It then applies the doctor/nurse labels and builds the photo strip, which
     * needs rv_photo and tv_photo_number already bound.
     */
    @Override
    public void findIds() {
        iv_doctor_head = (ImageView) findViewById(R.id.iv_doctor_head);
        jobTitle = (TextView) findViewById(R.id.jobTitle);
        hospital = (TextView) findViewById(R.id.hospital);
        department = (TextView) findViewById(R.id.department);
        certificateNumber = (EditText) findViewById(R.id.certificateNumber);
        et_content_good = (EditText) findViewById(R.id.et_content_good);
        et_content_title = (EditText) findViewById(R.id.et_content_title);
        doctorName = (EditText) findViewById(R.id.et_name);
        idNumber = (EditText) findViewById(R.id.et_idCard);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        tv_photo_number = (TextView) findViewById(R.id.tv_photo_number);
        et_consul_price = (EditText) findViewById(R.id.et_consul_price);
        tv_tip_certinum = (TextView) findViewById(R.id.tv_tip_certinum);
        tv_tip_upload_certi = (TextView) findViewById(R.id.tv_tip_upload_certi);
        tv_workAge = (EditText) findViewById(R.id.et_work_age);
        tv_save = (TextView) findViewById(R.id.tv_save);
        for (int id : new int[]{R.id.ll_title, R.id.ll_hospital, R.id.ll_department, R.id.iv_upload, R.id.ll_select_photo}) {
            findViewById(id).setOnClickListener(this);
        }
        tv_save.setOnClickListener(this);
        checkDocNurse();
        photoList();
    }

    /**
     * 照片列表
     */
    @SuppressLint("SetTextI18n")
    private void photoList() {
        // Horizontal, non-nested strip of certificate thumbnails. The adapter is given url here,
        // which may still be null, and is given the list again by updateView and after each pick.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photo.setNestedScrollingEnabled(false);
        rv_photo.setLayoutManager(linearLayoutManager);
        mAdapter = new SelectPhotoAdapter(this);
        //设置Adapter
        rv_photo.setAdapter(mAdapter);
        mAdapter.setDates(url);
        // Tapping a thumbnail opens the full-size viewer on the whole url list, starting at that
        // index.
        mAdapter.setOnItemListener((holder, data, position) -> {
            currentPosition = position;
            Map<String, Object> param = new HashMap<>();
            param.put(ViewBigPicActivity.LIST, url);
            param.put(ViewBigPicActivity.POSITION, currentPosition);
            startActivity(ViewBigPicActivity.class, param);
        });

        // Deleting removes the entry from url and refreshes the counter; with three photos,
        // deleting index 1 leaves two and shows 2/5.
        mAdapter.setOnDeleteListener((holder, data, position) -> {
            url.remove(position);
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(position, url.size());
            mAdapter.notifyDataSetChanged();
            tv_photo_number.setText( url.size() + "/" + MAX_PIC_COUNT);
        });
    }

    /**
     * 判断是医生还是护士
     */
    private void checkDocNurse() {
        // Only the login type decides the placeholder head image and the certificate labels; any
        // type other than TYPE_DOC gets the nurse texts.
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            iv_doctor_head.setImageResource(R.mipmap.ic_doctor_head);
            tv_tip_certinum.setText("医生执业证书编号");
            certificateNumber.setHint("请填写医生执业证书编号");
            tv_tip_upload_certi.setHint("(添加医师执业证书、医师资格证书、职称证明)");
        } else {
            iv_doctor_head.setImageResource(R.mipmap.ic_nurse_head);
            tv_tip_certinum.setText("护士执业证书编号");
            certificateNumber.setHint("请填写护士执业证书编号");
            tv_tip_upload_certi.setHint("(添加护士胸牌、执业证、资格证)");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Fetches the doctor or nurse profile by user id, depending on login type, parses it as
        // DoctorInfoModel and fills the form through updateView. A null body, a null model or a
        // parse failure leaves the form as it is.
        RequestUtil.postRequest(this, LoginManager.getLoginType() == DocNurType.TYPE_DOC ? RequestUtil.getApi().doctorInfo(LoginManager.getUserId()) : RequestUtil.getApi().nurseInfo(LoginManager.getUserId()), new PostCallBack() {

            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    DoctorInfoModel model = RequestUtil.getGson().fromJson(result, DoctorInfoModel.class);
                    if (model == null) {
                        return;
                    }
                    updateView(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取岗位信息
    private void initDataTitle() {
        //拉取字典信息
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            // Doctors load dictionary type 96 and everyone else loads type 158; both results feed
            // titleList through getDict.
            getDict(96);
        } else {
            getDict(158);
        }
    }

    //获取字典信息
    private void getDict(int dictType) {
        // Parses the reply as a JSON array of DictModel and replaces titleList with their values
        // in reply order. The list is cleared only after every element has parsed, so a bad reply
        // keeps the previous titles.
        RequestUtil.postRequest(this, RequestUtil.getApi().dict(dictType), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    //Gson解析
                    JsonArray jsonArray = new JsonParser().parse(result).getAsJsonArray();
                    Gson gson = new Gson();
                    ArrayList<DictModel> dictModels = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray) {
                        dictModels.add(gson.fromJson(jsonElement, DictModel.class));
                    }
                    titleList.clear();
                    for (DictModel dictModel : dictModels) {
                        titleList.add(dictModel.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void initViews() {
        // Sets up the title bar, then starts both network loads independently, so the title picker
        // can be empty until getDict answers.
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("资格认证", R.color.main_black);
        getUserInfo();
        initDataTitle();
    }


    /**
     * 更新信息
     */
    private void updateView(DoctorInfoModel doctorInfoModel) {
        // Copies the profile into the form. Most text fields are overwritten only when the profile
        // value is non-empty, but headImagUril takes the avatar even when it is empty.
        headImagUril = doctorInfoModel.getAvatar();
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            ImageUtil.loadCirCleImg(CertificationActivity.this, iv_doctor_head, doctorInfoModel.getAvatar(), R.mipmap.ic_doctor_head);
        } else {
            ImageUtil.loadCirCleImg(CertificationActivity.this, iv_doctor_head, doctorInfoModel.getAvatar(), R.mipmap.ic_nurse_head);
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getJobTitle())) {
            jobTitle.setText(doctorInfoModel.getJobTitle());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getHospitalName())) {
            hospital.setText(doctorInfoModel.getHospitalName());
        }
        // hospitalId is taken as given, even when empty, and save sends it unchanged unless the
        // hospital picker replaces it.
        hospitalId = doctorInfoModel.getHospitalId();
        if (!TextUtils.isEmpty(doctorInfoModel.getHospitalId()) && !TextUtils.isEmpty(doctorInfoModel.getHospitalName())) {
            hospital.setText(doctorInfoModel.getHospitalName());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getDept())) {
            department.setText(doctorInfoModel.getDept());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getOnlineInquiryPrice())) {
            et_consul_price.setText(doctorInfoModel.getOnlineInquiryPrice() + "");
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getQualificationNumber())) {
            certificateNumber.setText(doctorInfoModel.getQualificationNumber());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getExpertIn())) {
            et_content_good.setText(doctorInfoModel.getExpertIn());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getIntroduction())) {
            et_content_title.setText(doctorInfoModel.getIntroduction());
        }
        if (!TextUtils.isEmpty(doctorInfoModel.getName())) {
            doctorName.setText(doctorInfoModel.getName());
        }
        // A work age of 0 leaves the field blank, and save then refuses a blank work age.
        if (doctorInfoModel.getWorkAge() != 0) {
            tv_workAge.setText(doctorInfoModel.getWorkAge() + "");
        }
        // The ID number is written without the empty check used for the fields above.
        idNumber.setText(doctorInfoModel.getIdNumber());
        // url is rebuilt from the profile's qualification array, replacing any photos picked
        // earlier. With a null array it stays empty, and the adapter and counter are not updated.
        url = new ArrayList<>();
        String[] qualification = doctorInfoModel.getQualification();
        if (qualification != null) {
            url.addAll(Arrays.asList(qualification));
            mAdapter.setDates(url);
            tv_photo_number.setText(url.size() + "/" + MAX_PIC_COUNT);
        }
        // An audit state of 2 only relabels the save button; the save click checks
        // LoginManager.getReviewStatus() instead.
        if (doctorInfoModel.getAuditState() == 2) {
            tv_save.setText("审核中");
        }
    }


    //选择职称的信息
    public void showSection() {
        // Bottom dialog with a wheel over titleList; confirming writes the selected item's text
        // into jobTitle and closes the dialog. The title click ensures titleList is non-empty
        // before calling this.
        View view = getLayoutInflater().inflate(R.layout.dialog_discomfort_sex, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.BOTTOM, false);
        dialogPadding(dialog, 20, 0, 20, 20);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        //取得确定的文本框
        MyLogUtil.e("医生职称", titleList + "");
        dialogWheel(wheelView, titleList);
        tvSure.setOnClickListener(v -> {
            jobTitle.setText(wheelView.getSelectionItem() + "");
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * 提交资格证书
     */
    final void certificate(List<String> pathList) {
        // Builds the JSON record from the current form text plus headImagUril and hospitalId, then
        // posts it to the doctor or nurse endpoint depending on login type. Success shows a toast
        // and closes the screen.
        isControl.add(false);
        JsonObject object = new JsonObject();
        object.addProperty("avatar", headImagUril);
        object.addProperty("dept", getText(department));
        object.addProperty("expertIn", getText(et_content_good));
        object.addProperty("hospitalId", hospitalId);
        object.addProperty("hospitalName", getText(hospital));
        object.addProperty("idNumber", getText(idNumber));
        object.addProperty("introduction", getText(et_content_title));
        object.addProperty("jobTitle", getText(jobTitle));
        object.addProperty("name", getText(doctorName));
        object.addProperty("onlineInquiryPrice", getText(et_consul_price));
        object.addProperty("qualificationNumber", getText(certificateNumber));
        object.addProperty("workAge", getText(tv_workAge));
        // With a null or empty list, the qualification key is left out entirely rather than sent
        // as an empty array.
        if (pathList != null && pathList.size() > 0) {
            JsonArray array = new JsonArray();
            try {
                for (int i = 0; i < pathList.size(); i++) {
                    array.add(pathList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            object.add("qualification", array);
        }

        RequestUtil.postRequest(this, LoginManager.getLoginType() == DocNurType.TYPE_DOC ?
                RequestUtil.getApi().authenticatoin(RequestUtil.bulidRequestBody(object)) :
                RequestUtil.getApi().authenticatoinNur(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    ToasterUtil.success("保存成功");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding a certificate sets type 2 and creates url if needed, so the picker can
            // compute the remaining slots. At five photos it refuses with a toast instead.
            case R.id.iv_upload:
                type = 2;
                if (url == null) {
                    url = new ArrayList<>();
                }
                currentPosition = url.size();
                for (String u : url) {
                    MyLogUtil.e("图片", u);
                }
                if (url.size() < MAX_PIC_COUNT) {
                    showPhotoDialog();
                } else {
                    ToasterUtil.info("最多只能添加" + MAX_PIC_COUNT + "张图片");
                }
                break;
            case R.id.ll_department:
                // Request code 1000 brings the department name back through onActivityResult.
                startActivityForResult(DepartmentActivity.class, null, 1000);
                break;
            case R.id.ll_hospital:
                showHospitalSelect();
                break;
            case R.id.ll_select_photo:
                // Changing the avatar sets type 1, which limits the picker to one image and routes
                // the result to uploadFile.
                type = 1;
                showPhotoDialog();
                break;
            case R.id.ll_title:
                if (titleList.size() != 0) {
                    showSection();
                } else {
                    ToasterUtil.info("暂无职称选择");
                }
                break;
            case R.id.tv_save:
                // A review status of 2 makes save do nothing, without any message.
                if (LoginManager.getReviewStatus() == 2) {
                    return;
                }
                // Checks run in screen order and stop at the first failure, showing its toast.
                if (TextUtils.isEmpty(headImagUril) || headImagUril.contains("default")) {
                    ToasterUtil.info("请上传头像");
                    return;
                }
                if (getText(doctorName).isEmpty()) {
                    ToasterUtil.info("请输入姓名");
                    return;
                }
                if (getText(idNumber).isEmpty()) {
                    ToasterUtil.info("请输入身份证号码");
                    return;
                }
                if (getText(tv_workAge).isEmpty()) {
                    ToasterUtil.info("请输入工作年限");
                    return;
                }
                if (getText(jobTitle).isEmpty()) {
                    ToasterUtil.info("请选择职称");
                    return;
                }
                if (getText(department).isEmpty()) {
                    ToasterUtil.info("请选择科室");
                    return;
                }
                // The certificate number is optional; only a non-empty value longer than 28
                // characters is refused, so 28 characters pass and 29 fail.
                if (!getText(certificateNumber).isEmpty()) {
                    if (getText(certificateNumber).length() > 28) {
                        ToasterUtil.info("请输入正确的医师执业证书编号");
                        return;
                    }
                }
                if (getText(et_consul_price).isEmpty()) {
                    ToasterUtil.info("请输入问诊价格");
                    return;
                }
                // Both ends are inclusive, so 0 and 200 are accepted. Text that is no number (a lone
                // ".") is refused the same way.
                double price;
                try {
                    price = Double.parseDouble(getText(et_consul_price));
                } catch (NumberFormatException e) {
                    price = -1;
                }
                if (price < 0 || price > 200) {
                    ToasterUtil.info("请输入问诊价格,限制0至200元以内");
                    return;
                }
                // At least one certificate entry, local or remote, is required.
                if (url == null || url.size() == 0) {
                    ToasterUtil.info("请上传资格证书");
                    return;
                }
                // With certification state 2 the user must first confirm that edits need
                // re-review; otherwise the upload starts at once. Both paths reach
                // uploadCertiFile.
                if (LoginManager.getCertifiState() == 2) {
                    saveConfirm();
                } else {
                    uploadCertiFile();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Centered confirm dialog; confirming dismisses it and continues with uploadCertiFile, and
     * cancelling drops the save.
     */
    private void saveConfirm() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog delDialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(delDialog, 150, 0, 150, 0);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvTitle.setText("提示");

        tvContent.setText("修改过的资料需要重新审核！");
        tvSure.setOnClickListener(v -> {
            delDialog.dismiss();
            uploadCertiFile();
        });
        tvCancel.setOnClickListener(v -> delDialog.cancel());
        delDialog.show();
    }

    /**
     * Sorts url through checkFile. If every entry is remote the list is submitted as is; otherwise
     * only the local files are uploaded, and submission waits for that upload's callback.
     */
    private void uploadCertiFile() {
        if (checkFile()) {
            certificate(url);

        } else {
            uploadCertiFile(nativeList);
        }
    }

    /**
     * Rebuilds nativeList and netList from url on each call and returns true only when nativeList
     * is empty. For example, two server URLs and one local path give two remote entries, one local
     * entry and false. Any entry containing "http" anywhere counts as remote.
     */
    private boolean checkFile() {
        nativeList = new ArrayList<>();
        netList = new ArrayList<>();
        for (String s : url) {
            if (!s.contains("http")) {
                nativeList.add(s);
            } else {
                netList.add(s);
            }
        }
        if (nativeList.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    //弹窗选择拍照还是从相册选择
    public void showPhotoDialog() {
        // Offers camera or gallery. The gallery limit depends on type: with type 2 and three
        // photos already in url it allows two more, and with type 1 exactly one. A denied
        // permission only shows a toast.
        SelectTakePhotoHelper.showPhotoDialog(this, new SelectTakePhotoHelper.CallBack() {
            @Override
            public void onTake() {
                //拍照
                ImageUtil.takePhoto(CertificationActivity.this, "temp.jpg", false);
            }

            @Override
            public void onSelect() {
                //相册最多上传5张图片
                int max = 0;
                if (type != 1) {
                    max = MAX_PIC_COUNT - url.size();
                } else {
                    max = MAX_HEAD_COUNT;
                }
                ImageUtil.pickPhoto(CertificationActivity.this, max);
            }

            @Override
            public void onForbid() {
                ToasterUtil.info("请开启权限后重试");
            }
        });
    }


    //医院选择
    public void showHospitalSelect() {
        // Request code 1001; the chosen hospital comes back as a serializable extra handled in
        // onActivityResult.
        startActivityForResult(new Intent(this, SelectHospitalActivity.class), 1001);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, for image picks and for the department
        // and hospital pickers alike.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The image helper runs according to type for every OK result, and the request-code switch
        // below still runs afterwards.
        if (type == 1) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 1000, 1000, new SelectImageListener() {
                @Override
                public void seletMulti(List<String> pathList) {
                    isControl.add(false);
                    if (pathList != null && pathList.size() > 0) {
                        //上传头像
                        uploadFile(pathList.get(0));
                    }
                }
            });
        } else if (type == 2) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 1000, 1000, new SelectImageListener() {
                @Override
                public void seletMulti(List<String> pathList) {
                    isControl.add(false);
                    // Picked certificate paths are appended as local paths and are uploaded only
                    // on save.
                    if (pathList != null && url != null) {
                        url.addAll(pathList);
                        mAdapter.setDates(url);
                        tv_photo_number.setText(url.size() + "/" + MAX_PIC_COUNT);
                    }
                }
            });
        }
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    // Only a non-null secondName updates the department text.
                    String secondLevel = data.getStringExtra("secondName");
                    if (secondLevel != null) {
                        department.setText(secondLevel);
                    }
                }
                break;
            case 1001:
                if (data != null) {
                    //取出医院信息
                    SearchHospModel.DataBean hospitalBean = (SearchHospModel.DataBean)data.getSerializableExtra("hospital");
                    // A missing hospital extra returns early, leaving the name and id as they
                    // were.
                    if (hospitalBean == null) {
                        return;
                    }
                    hospital.setText(hospitalBean.getName()+"");
                    // The id is stored in its string form, replacing the profile's id.
                    hospitalId = hospitalBean.getId()+"";
                }
                break;

            default:break;
        }
    }

    //上传头像
    private void uploadFile(String path) {
        // Uploads the single avatar file as one multipart part named files, tagged as an avatar
        // upload.
        MultipartBody mRequestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", new File(path).getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"),
                                new File(path)))
                .build();

        RequestUtil.postRequest(this, RequestUtil.getApi().uploadFile(mRequestBody, UploadFileType.TYPE_AVATAR), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Drops the first two and last two characters of the reply to get the URL, so
                    // a reply shaped like ["a.jpg"] becomes a.jpg. A reply shorter than four
                    // characters throws and is only logged, keeping the old avatar.
                    String str = result.substring(2, result.length() - 2);
                    if (str == null)
                        return;
                    headImagUril = str;
                    ImageUtil.loadCirCleImg(CertificationActivity.this, iv_doctor_head, headImagUril, R.mipmap.ic_head_image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传照片
     *
     * @param multiList 执业证、资格证、职称证
     */
    private void uploadCertiFile(List<String> multiList) {
        // Sends each local path as its own files part in one multipart request, tagged as a doctor
        // or nurse certificate upload by login type.
        MultipartBody.Builder mMultipartBodyBuilder = new  MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i = 0; i < multiList.size(); i++) {
            mMultipartBodyBuilder.addFormDataPart("files", new File(multiList.get(i)).getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), new File(multiList.get(i))));
        }
        MultipartBody mRequestBody = mMultipartBodyBuilder.build();
        RequestUtil.postRequest(this, LoginManager.getLoginType() == DocNurType.TYPE_DOC ? RequestUtil.getApi().uploadFile(mRequestBody, UploadFileType.TYPE_DOCTOR_CERTIFY) : RequestUtil.getApi().uploadFile(mRequestBody, UploadFileType.TYPE_NURSE_CERTIFY), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // 解析返回的文件路径
                    JSONArray jsonArray = new JSONArray(result);
                    String name;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        name = (String) jsonArray.get(i);
                        netList.add(name);
                    }
                    // Submission is posted to the main thread, where certificate reads the form
                    // widgets.
                    new Handler(Looper.getMainLooper()).post(() -> certificate(netList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
