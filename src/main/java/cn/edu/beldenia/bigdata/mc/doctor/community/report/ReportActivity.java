/*
 * Shows a report screen where the user picks one report type from a three-column grid and submits
 * it against the subject id passed in the launching Intent. initViews sets up the title bar, then
 * the grid and adapter, then requests the dictionary entries that fill the shared list. Tapping a
 * cell leaves exactly one entry selected and stores its id in type. Submitting posts subjectId and
 * type, shows a success toast and closes the screen, but only once type is non-zero.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.report;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class ReportActivity extends BaseProtocolActivity implements View.OnClickListener {

  private RecyclerView recyview;

  private ReportAdapter mAdapter;
  /**
   * The adapter holds this same list object, so clearing or refilling it here changes what the
   * grid shows once setDates is called again.
   */
  private List<DictModel> list = new ArrayList<>();
  /**
   * getIntentData overwrites this with the Intent extra, which is null if the caller did not
   * supply "subjectId".
   */
  private String subjectId = "";
  /**
   * Id of the chosen report type. It stays 0 until a cell is tapped, and report() treats 0 as
   * "nothing chosen".
   */
  private int type;

  @Override
  public void getIntentData() {
    // Reads the same key that startActivity writes.
    subjectId = getIntent().getStringExtra("subjectId");
  }

  public ReportActivity() {
    super(R.layout.activity_report);
  }

  public static void startActivity(Activity activity, String subjectId) {
    Intent intent = new Intent(activity, ReportActivity.class);
    intent.putExtra("subjectId", subjectId);
    activity.startActivity(intent);
  }

  @Override
  public void findIds() {
    recyview = findViewById(R.id.recyview);
    findViewById(R.id.tv_submit).setOnClickListener(this);
  }

  private void initRecyView() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    recyview.setLayoutManager(gridLayoutManager);
    // The adapter receives the list reference rather than a copy, which is why the click handler
    // can change entries in place and then just call setDates to redraw.
    mAdapter = new ReportAdapter(this, list);
    recyview.setAdapter(mAdapter);
    mAdapter.setDates(list);
    mAdapter.setOnItemCListener(new ReportAdapter.OnItemListener() {
      @Override
      public void onItemClickParent(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // Clears the first selected entry, so at most one entry is selected before the tapped one
        // is toggled.
        for (DictModel model1 : list) {
          if (model1.isSelect()) {
            model1.setSelect(false);
            break;
          }
        }
        DictModel model = list.get(position);
        // If the tapped entry was the selected one, the loop above has just cleared it, so this
        // toggle selects it again. Tapping any cell therefore ends with that cell selected.
        model.setSelect(!model.isSelect());
        mAdapter.setDates(list);
        // Because the toggle always ends selected, this effectively stores the tapped entry's id.
        type = model.isSelect() ? model.getId() : 0;
      }
    });
  }


  @Override
  public void initViews() {
    initTitle();
    // The grid must be built before initData runs, because the response callback calls
    // mAdapter.setDates.
    initRecyView();
    initData();
  }

  private void initData() {
    PostCallBack postCallBack = new PostCallBack() {
      @Override
      public void onSuccess(String responseInfo) {
        try {
          if (responseInfo == null) return;
          // The list is cleared before parsing. If parsing then throws, the list stays empty and
          // the exception is only printed.
          list.clear();
          JsonParser parser = new JsonParser();
          List<DictModel> dictModelList = new ArrayList<>();
          // The response must be a top-level JSON array. Any other shape throws and is caught
          // below.
          JsonArray array = parser.parse(responseInfo).getAsJsonArray();
          if (array.size() > 0) {
            //循环遍历
            Gson gson = new Gson();
            for (JsonElement element : array) {
              DictModel dictModel = gson.fromJson(element, DictModel.class);
              dictModelList.add(dictModel);
            }
            list.addAll(dictModelList);
            mAdapter.setDates(list);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };

    // Requests the dictionary entries under code 180, which become the selectable report types.
    RequestUtil.postRequest(this, RequestUtil.getApi().dict(180), postCallBack);
  }


  private void initTitle() {
    mTitle = new CommonTitleBar(this);
    mTitle.setBackgroundColor(R.color.white);
    mTitle.setLeftColorFilter(R.mipmap.ic_return);
    mTitle.setTitle("举报", R.color.main_black);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_submit:
        report();
        break;
    }
  }

  private void report() {
    // Blocks submission until a cell has been tapped.
    if (type == 0) {
      ToasterUtil.info("请选择举报类型");
      return;
    }
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("subjectId", subjectId);
    jsonObject.addProperty("type", type);
    RequestBody body = RequestUtil.bulidRequestBody(jsonObject);
    PostCallBack postCallBack = new PostCallBack() {
      @Override
      public void onSuccess(String responseInfo) {
        try {
          ToasterUtil.success("举报成功");
          // The screen closes only on a successful response. On failure it stays open so the user
          // can retry.
          finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    RequestUtil.postRequest(this, RequestUtil.getApi().complaintSubject(body), postCallBack);
  }
}
