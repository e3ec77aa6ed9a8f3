/*
 * Lets the user compose and publish a community post made of text, one tag chosen from a
 * dictionary list, an anonymous switch and up to nine pictures. On start it fetches the tag
 * dictionary and sets up a horizontal picture strip backed by url, a list of local file paths.
 * That list grows from the picker result and shrinks on delete. Publishing checks the tag and
 * text, then either sends the post directly or first uploads all pictures in one multipart request
 * and publishes with the server paths it returns. The chosen tag's id in label and the anonymity
 * flag in type go with the post, and the screen closes after the publish callback.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.UploadFileType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectPhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectTakePhotoHelper;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.SelectImageListener;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

public class PublishArticleActivity extends BaseProtocolActivity implements View.OnClickListener
{
    private ImageView iv_upload;
    private RecyclerView rv_photo;
    private TextView tv_photo_number;
    private TextView tv_tag;
    private EditText et_content;
    private TextView tv_content_length;
    private Switch sh_annoy;

    private SelectPhotoAdapter mAdapter;
    /**
     * Index passed to the full-size viewer; set to the tapped position when viewing and to the
     * current picture count when adding.
     */
    private int currentPosition = 0;
    /**
     * Cap on pictures in url, enforced by the add button and by asking the gallery for only the
     * remaining count.
     */
    private static final int MAX_PIC_COUNT = 9;

    /**
     * Entries are local file paths: uploadFile builds a File from each one.
     */
    private List<String> url; // 上送的圖片列表URI

    /**
     * Post visibility sent as type: 1 by default, 2 while the anonymous switch is on.
     */
    private int type = 1;

    /**
     * Tag display values, kept at the same indexes as dictModelList; both stay null until the
     * dictionary request succeeds, which keeps the tag picker from opening.
     */
    private List<String> tagList;

    /**
     * Dictionary id of the chosen tag, set when the picker is confirmed; 0 until then.
     */
    private int label;

    private List<DictModel> dictModelList;

    /**
     * Server-side picture paths returned by the upload, in response order.
     */
    private List<String> netList;



    public PublishArticleActivity() {
        super(R.layout.activity_publish_artical);
    }

    @Override
    public void getIntentData() {
        getIntent();
    }
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PublishArticleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        //添加图片
        iv_upload = (ImageView) findViewById(R.id.iv_upload);

        //图片列表
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        //图片数量
        tv_photo_number = (TextView) findViewById(R.id.tv_photo_number);

        iv_upload.setOnClickListener(this);

        //选择标签
        tv_tag = (TextView) findViewById(R.id.tv_tag);

        tv_tag.setOnClickListener(this);

        //输入内容
        et_content = (EditText) findViewById(R.id.et_content);

        //内容字数
        tv_content_length = (TextView) findViewById(R.id.tv_content_length);

        //发布
        findViewById(R.id.tv_publish).setOnClickListener(this);

        //监听输入框内容字数
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 500; for example, 120 typed characters
                // display 120/500.
                tv_content_length.setText(s.length() + "/500");
            }
        });


        //匿名
        sh_annoy = (Switch) findViewById(R.id.sh_annoy);
        sh_annoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    type = 2;
                }else{
                    type = 1;
                }
            }
        });


    }


    private void initTagList() {
        RequestUtil.postRequest(PublishArticleActivity.this, RequestUtil.getApi().
                dict(174), new PostCallBack() {
            @Override
            public void onSuccess(final String result) {
                if (result == null)
                    return;
                try {
                    // Both lists are recreated on each successful response, so a parse failure
                    // part-way leaves them holding only the entries read so far.
                    tagList = new ArrayList<>();
                    dictModelList = new ArrayList<>();
                    // Each element of the JSON array becomes a DictModel; its value goes to
                    // tagList and the model itself to dictModelList at the same index.
                    JsonArray array = new JsonParser().parse(result).getAsJsonArray();
                    if(array.size()>0){
                        Gson gson = new Gson();
                        for (JsonElement element : array) {
                            DictModel model = gson.fromJson(element, DictModel.class);
                            tagList.add(model.getValue());
                            dictModelList.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViews() {
        initTitle();
        photoList();
        initTagList();
    }

    @SuppressLint("SetTextI18n")
    private void photoList() {
        url = new ArrayList<>();

        //设置图片展示
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photo.setNestedScrollingEnabled(false);
        rv_photo.setLayoutManager(mLinearLayoutManager);
        mAdapter = new SelectPhotoAdapter(this);
        rv_photo.setAdapter(mAdapter);
        mAdapter.setDates(url);

        // Tapping a picture opens the full-size viewer with the whole url list and the tapped
        // index.
        mAdapter.setOnItemListener((holder, s, position) -> {
            currentPosition = position;
            Map<String, Object> map = new HashMap<>();
            map.put(ViewBigPicActivity.LIST, url);
            map.put(ViewBigPicActivity.POSITION, currentPosition);
            startActivity(ViewBigPicActivity.class, map);
        });
        //删除监听
        mAdapter.setOnDeleteListener((holder, item, position) -> {
            // 集合里面进行移除删除这张图片
            url.remove(position);
            // 通知视图更新数据，移除这条数据
            mAdapter.notifyItemRemoved(position);
            // 刷新从这张图片开始的位置
            mAdapter.notifyItemRangeChanged(position, url.size());
            mAdapter.notifyDataSetChanged();
            // The counter is refreshed after removal; for example, deleting one of 4 pictures
            // shows 3/9.
            tv_photo_number.setText(url.size() + "/" + MAX_PIC_COUNT);

        });
    }

    private void initTitle()
    {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("发布", R.color.main_black);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload:
                if (url == null)
                    return;
                // currentPosition becomes the index the next picture will take, for example 3 when
                // 3 pictures are already chosen.
                currentPosition = url.size();
                // The photo dialog opens only while fewer than 9 pictures are chosen; at 9 a toast
                // is shown instead.
                if (url.size() < MAX_PIC_COUNT) {
                    showPhotoDialog();
                } else {
                    ToasterUtil.info("最多只能添加9张图片");
                }
                break;

            case R.id.tv_publish:
                // The tag text stays empty until a tag is confirmed in the picker, so this check
                // requires a selection.
                if(TextUtils.isEmpty(getText(tv_tag))){
                    ToasterUtil.info("请选择标签");
                    return;
                }
                if(TextUtils.isEmpty(getText(et_content))){
                    ToasterUtil.info("请输入内容");
                    return;
                }
                // With pictures, publishing waits for the upload and continues in its callback;
                // without pictures, the post is sent with an empty picture array.
                if(url.size()>0){
                    uploadFile(url);
                }else{
                    publish(null);
                }
                break;

            case R.id.tv_tag:
                showSlector();
                break;

        }
    }

    /**
     * urls may be null or empty; in both cases picture is sent as an empty JSON array.
     */
    private void publish(List<String> urls){
        JsonObject body = new JsonObject();
        body.addProperty("content",getText(et_content));
        body.addProperty("label",label);
        body.addProperty("type",type);
        JsonArray array = new JsonArray();

        if(urls!=null&&urls.size()>0){
            try {
                for (int i = 0; i < urls.size() ; i++) {
                    array.add(urls.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        body.add("picture", array);


        RequestUtil.postRequest(PublishArticleActivity.this, RequestUtil.getApi().
                publishSubject(RequestUtil.bulidRequestBody(body)), new PostCallBack() {
            @Override
            public void onSuccess(final String result) {



                // Any response that reaches onSuccess, including a null one, shows the success
                // toast and closes the screen.
                try {
                    ToasterUtil.success("发布成功");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //上傳圖片到服務器
    private void uploadFile(List<String> urls) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // All pictures go into one request, each as a part named files carrying its file name.
        for (int i = 0; i < urls.size(); i++)
        {
            File file = new File(urls.get(i));
            builder.addFormDataPart("files", file.getName(),
                    RequestBody.create(MediaType.parse("multipart/form-data")
                            , file));
        }
        MultipartBody body = builder.build();
        RequestUtil.postRequest(PublishArticleActivity.this, RequestUtil.getApi().
                uploadFile(body, UploadFileType.TYPE_COMMUNITY), new PostCallBack() {
            @Override
            public void onSuccess( String result) {
                try {
                    if (TextUtils.isEmpty(result))
                        return;
                    // The response is read as a JSON array of strings; an element that is not a
                    // string throws ClassCastException, which is caught below, and nothing is
                    // published.
                    JSONArray array = new JSONArray(result);
                    netList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String item = (String) array.get(i);
                        netList.add(item);
                    }
                    // Publishing is chained here so the post carries the uploaded server paths
                    // rather than the local ones.
                    publish(netList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void showSlector() {
        // Returns silently when the dictionary has not loaded or came back empty.
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        View content = getLayoutInflater().inflate(R.layout.dialog_wheelview, null);
        Dialog dialog = DialogUtil.getDialog(this, content, Gravity.BOTTOM, false);
        dialogPadding(dialog);
        WheelView wheelview = (WheelView) content.findViewById(R.id.wheelView);
        TextView tv_sure = (TextView) content.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) content.findViewById(R.id.tv_cancel);
        dialogWheel(wheelview, tagList);
        wheelview.setSelection(1);

        tv_sure.setOnClickListener(v -> {
            tv_tag.setText("" + wheelview.getSelectionItem());
            dialog.dismiss();
            // label is found by matching the shown value against each dictionary entry; with
            // duplicate values the last match wins, and with no match label keeps its previous
            // value.
            for (int i = 0; i <dictModelList.size() ; i++) {
                if(TextUtils.equals(dictModelList.get(i).getValue(), wheelview.getSelectionItem().toString())){
                    label = dictModelList.get(i).getId();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * 多图选择
     */
    public void showPhotoDialog() {

        SelectTakePhotoHelper.showPhotoDialog(PublishArticleActivity.this, new SelectTakePhotoHelper.CallBack() {
            @Override
            public void onTake() {
                //拍照
                ImageUtil.takePhoto(PublishArticleActivity.this, "temp.jpg", false);
            }

            @Override
            public void onSelect() {
                //选择
                ImageUtil.pickPhoto(PublishArticleActivity.this, MAX_PIC_COUNT - url.size());
            }

            @Override
            public void onForbid() {
                ToasterUtil.info("请开启权限后重试");
            }
        });
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here before ImageUtil sees them.
        if (resultCode != RESULT_OK) {
            //失败
            return;
        }
        // The result is passed to ImageUtil, and selected photos come back through seletMulti as a
        // list of paths.
        ImageUtil.onActivityResult(this, requestCode, resultCode, data, 1000, 1000, new SelectImageListener() {
            @Override
            public void seletMulti(List<String> photos) {
                isControl.add(false);
                //返回的是多选的图片
                if (url != null) {
                    // New paths are appended after the existing ones and the counter updated; for
                    // example, 2 existing plus 3 picked shows 5/9.
                    url.addAll(photos);
                    mAdapter.setDates(url);
                    tv_photo_number.setText(url.size() + "/" + MAX_PIC_COUNT);
                }
            }
        });
    }


}
