/*
 * Lets the user pick or take up to nine photos for an order, uploads them, and reports the result
 * back to the caller. The path list url is filled in onActivityResult, shown through
 * SelectPhotoAdapter, and shrunk by the delete listener. Confirming sends all files in one
 * multipart request, and the returned JSON array of picture strings is handed to upload on the
 * main thread, which posts them with the order id. When that second request succeeds, the strings
 * are returned with RESULT_OK and the activity finishes.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectPhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectTakePhotoHelper;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.SelectImageListener;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * 上传服务结果Activity
 */
public class UploadServiceActivity extends BaseProtocolActivity implements View.OnClickListener{

    private RecyclerView rv_photo;
    private ImageView iv_upload;
    private SelectPhotoAdapter mAdapter;
    /**
     * Created in initViews, so onClick and onActivityResult depend on initViews having run first.
     */
    private List<String> url;
    /**
     * Set to the list size before a pick and to the tapped index on an item click; only the item
     * click sends it on, as the start position for the big picture view.
     */
    private int currentPosition=0;
    private static final int MAX_PIC_COUNT = 9;
    private TextView tv_sure_upload;
    /**
     * Read from the "orderId" extra and stays null if the caller passed none; it is sent as the
     * "id" of the result.
     */
    private String orderId;
    /**
     * 获取在其他页面的传值
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        //orderId
        orderId = getIntent().getStringExtra("orderId");

    }

    /**
     * 启动Activity
     *
     * @param activity 发起页面
     * @param orderId  订单id
     */
    public static void startActivity(Activity activity,String orderId) {
        // The caller receives the result in its own onActivityResult under request code 2001, with
        // the "pictures" extra set on success.
        Intent intent = new Intent(activity, UploadServiceActivity.class);
        intent.putExtra("orderId",orderId);
        activity.startActivityForResult(intent,2001);
    }

    public UploadServiceActivity() {
        super(R.layout.activity_upload_service);
    }

    /**
     * 查找View
     */
    @Override
    public void findIds() {
        rv_photo = findViewById(R.id.rv_photo);
        iv_upload = findViewById(R.id.iv_upload);
        tv_sure_upload = findViewById(R.id.tv_sure_upload);
    }

    /**
     * Initializes the views.
     */
    @Override
    public void initViews() {
        //初始化titleBar
        initTitleBar();
        iv_upload.setOnClickListener(this);
        tv_sure_upload.setOnClickListener(this);
        url=new ArrayList<>();
        intPhotoView();
    }

    /** 初始化头布局
     *
     */
    private void initTitleBar() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("上传结果", R.color.main_black);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload: //选择图片
                currentPosition=url.size();
                //拍照与打开相册
                if (url.size()<MAX_PIC_COUNT){
                    showPhotoDialog();
                }else {
                    ToasterUtil.info("最多只能添加9张图片");
                }
                break;
            case R.id.tv_sure_upload: //确认上传
                    // An empty list shows a toast and sends nothing.
                    if (url.size()>0) {
                        uploadCertiFile(url);
                    }else{
                        ToasterUtil.info("请上传照片");
                    }
                break;
        }
    }

    /**显示选择图片的对话框
     *
     */
    public void showPhotoDialog() {
        SelectTakePhotoHelper.showPhotoDialog(this, new SelectTakePhotoHelper.CallBack() {
            @Override
            public void onTake() {
                ImageUtil.takePhoto(UploadServiceActivity.this, "temp.jpg",false);
            }

            @Override
            public void onSelect() {
                // The picker is capped at the free slots, so with 4 paths already chosen it allows
                // 9 - 4 = 5.
                ImageUtil.pickPhoto(UploadServiceActivity.this, MAX_PIC_COUNT - url.size());
            }

            @Override
            public void onForbid() {
                ToasterUtil.info("请开启权限后重试");
            }
        });
    }
    @SuppressLint("SetTextI18n")
    private void intPhotoView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_photo.setNestedScrollingEnabled(false);
        rv_photo.setLayoutManager(manager);
        mAdapter = new SelectPhotoAdapter(this);
        rv_photo.setAdapter(mAdapter);
        mAdapter.setDates(url);
        mAdapter.setOnItemListener((holder, var, position) -> {

            // Opens the full-screen viewer on the whole list, starting at the tapped index.
            currentPosition=position;
            Map<String, Object> map = new HashMap<>(2);
            map.put(ViewBigPicActivity.LIST, url);
            map.put(ViewBigPicActivity.POSITION, currentPosition);
            startActivity(ViewBigPicActivity.class, map);

        });
        mAdapter.setOnDeleteListener((holder, o, position) -> {
            //删除照片
            url.remove(position);
            // The path was removed from the list first, so the counts given to the adapter already
            // reflect the smaller list; notifyDataSetChanged then rebinds every item with its new
            // position.
            mAdapter.notifyItemRemoved(position);
            mAdapter.notifyItemRangeChanged(position, url.size());
            //刷新一下界面
            mAdapter.notifyDataSetChanged();

        });
    }
    private void uploadCertiFile(List<String> url) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < url.size(); i++) {
            File file = new File(url.get(i));
            // Every file goes into a part named "files" under its own file name, so the server
            // receives them as one repeated field in list order.
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), new File(url.get(i))));
        }
        MultipartBody body = builder.build();
        RequestUtil.postRequest(this, RequestUtil.getApi().uploadFile(body, 134), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // An empty reply ends here: upload is not called, no result is set and the
                    // activity stays open.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    //创建主线程的handler，便于执行主线程
                    Handler handler = new Handler(Looper.getMainLooper());
                    final JSONArray picture = new JSONArray(data);
                    handler.post(() -> upload(picture));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Filled by upload and read later in the second request's callback, which sends it back as the
     * "pictures" extra.
     */
    String[] pictures = null;
    final void upload(JSONArray picture) {
        JsonObject json = new JsonObject();
        json.addProperty("id", orderId);
        // Sends an empty description, and the "picture" array is added only when picture is
        // non-null.
        json.addProperty("description", "");
        if (picture != null) {
            pictures = new String[picture.length()];
            JsonArray pic = new JsonArray();
            try {
                //数组数据循环加入到json数组里
                for (int i = 0; i < picture.length(); i++) {
                    // Elements must be strings; a non-string throws ClassCastException, which ends
                    // the loop and leaves pic with only the earlier entries and the rest of
                    // pictures null.
                    String s = (String) picture.get(i);
                    //加入json数组
                    pic.add(s);
                    //加入String数组
                    pictures[i] = s;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //加入json对象
            json.add("picture", pic);
        }

        RequestUtil.postRequest(this, RequestUtil.getApi().uploadAgentResult(RequestUtil.bulidRequestBody(json)), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    ToasterUtil.info("上传成功");
                    Intent intent = new Intent();
                    intent.putExtra("pictures", pictures);
                    // RESULT_OK with the picture strings goes to the caller that started this
                    // activity with request code 2001.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 解析 onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ImageUtil.onActivityResult(this, requestCode, resultCode, data, 1000, 1000, new SelectImageListener() {


            /**
             * 接收一组图片的地址
             */
            @Override
            public void seletMulti(List<String> select) {
                // New paths are appended after the existing ones; for example, 2 existing and 3
                // picked give a list of 5, and the adapter is told that 6 items from position 0
                // changed, which is url.size() + 1.
                if (url !=null && select !=null) {
                    url.addAll(select);
                    mAdapter.notifyItemRangeChanged(0, url.size() +1);
                }
            }
        });
    }
}
