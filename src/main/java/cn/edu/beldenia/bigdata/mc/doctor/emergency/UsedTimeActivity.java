/*
 * Shows paged video-call records with pull-to-refresh and load-more. The "type" extra picks the
 * title, and it picks the request: refused records use doctorRefusedRecord, and every other type
 * uses userVideoUsedTime. initData asks for one page of ten rows and either replaces the shown
 * list (refresh) or appends to it (load more). page holds the last page requested, and dataBean
 * holds the rows of the last response, which load-more checks before asking for another page. Both
 * refresh and load-more wait one second on a Handler before sending the request.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class UsedTimeActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {

  private LinearLayout ll_empty;
  private RefreshRecyclerView rv_list;
  private UsedTimeAdapter mAdapter;
  /**
   * Given to the adapter in initContentView. A refresh clears and refills this same object before
   * calling addReFreshData.
   */
  private List<VideoRecord.DataBean> list;
  /**
   * These values are passed as the "type" extra by startActivity and compared in initViews and
   * initData.
   */
  public static int TYPE_MONEY = 1;
  public static int TYPE_RECEIVED = 2;
  public static int TYPE_REFUSED = 3;


  /**
   * Rows from the most recent response. It starts empty and is replaced on each successful reply.
   */
  private List<VideoRecord.DataBean> dataBean;
  /**
   * Stays 0 when the extra is missing. 0 matches neither TYPE_MONEY nor TYPE_REFUSED, so it gets
   * the "已接听" title and the userVideoUsedTime request.
   */
  private int type = 0;

  @Override
  public void findIds() {
    ll_empty = findViewById(R.id.ll_empty);
    rv_list = findViewById(R.id.rv_list);
  }

  public UsedTimeActivity() {
    super(R.layout.activity_refresh_recycleview);
  }

  @Override
  public void getIntentData() {
    super.getIntentData();
    type = getIntent().getIntExtra("type", 0);
  }

  public static void startActivity(Activity activity, int type) {
    Intent intent = new Intent(activity, UsedTimeActivity.class);
    intent.putExtra("type", type);
    activity.startActivity(intent);
  }

  @Override
  public void initViews() {
    mTitle = new CommonTitleBar(this);
    mTitle.setBackgroundColor(R.color.white);
    mTitle.setLeftColorFilter(R.mipmap.ic_return);
    // Any type other than TYPE_MONEY or TYPE_REFUSED, including 0 and TYPE_RECEIVED, falls through
    // to the "已接听" title.
    if (type == TYPE_MONEY) {
      mTitle.setTitle("收益", R.color.main_black);
    } else if (type == TYPE_REFUSED) {
      mTitle.setTitle("未接听", R.color.main_black);
    } else {
      mTitle.setTitle("已接听", R.color.main_black);
    }

    // initContentView must run first, because the response callback in initData uses list,
    // dataBean, mAdapter and the views it sets up.
    initContentView();
    initData(1, true);

  }


  /**
   * Last page requested. Refresh resets it to 1 and load-more increments it before requesting.
   */
  private int page = 1;

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onRefresh() {
    loadOnePage();
  }

  private void loadOnePage() {
    // After one second, reloads page 1 as a refresh, then ends the refresh indicator in the same
    // task right after initData returns.
    new Handler().postDelayed(() -> {
      try {
        initData(1, true);
      } catch (Exception e) {
        e.printStackTrace();
      }

      rv_list.setReFreshComplete();
    }, 1000);
    // This reset runs immediately, before the delayed reload.
    page = 1;
  }

  @Override
  public void onLoadMore() {
    loadMorePage();
  }

  private void loadMorePage() {
    new Handler().postDelayed(() -> {
      // Only an empty previous response stops paging. For example, if the last page held 4 rows,
      // another request is still sent, and "no more data" appears only after a reply with no rows.
      if (!dataBean.isEmpty()) {
        MyLogUtil.e("加载更多", "加载");
        try {
          // page is advanced before the request is sent. For example, after pages 1 and 2 a
          // load-more requests page 3.
          page++;
          initData(page, false);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } else {
        ToasterUtil.info("暂无更多数据");
      }

      rv_list.setLoadMoreComplete();
    }, 1000);

  }

  /**
   * When isRefresh is true, this page replaces the list and the empty view shows if it has no
   * rows. When false, the rows are appended.
   */
  private void initData(int page, boolean isRefresh) {

    JsonObject jsonObject = new JsonObject();
    // pageIndex is the caller's page number, and pageSize is fixed at 10.
    jsonObject.addProperty("pageIndex", page);
    jsonObject.addProperty("pageSize", 10);
    RequestBody body = RequestUtil.bulidRequestBody(jsonObject);
    Call<ResponseBody> call;
    // Same endpoint choice as the title: refused records have their own request, and every other
    // type shares userVideoUsedTime.
    if (type == TYPE_REFUSED) {
      call = RequestUtil.getApi().doctorRefusedRecord(body);
    } else {
      call = RequestUtil.getApi().userVideoUsedTime(body);
    }
    RequestUtil.postRequest(this, call, new PostCallBack() {
      @Override
      public void onSuccess(String responseInfo) {
        if (responseInfo == null) return;
        try {
          VideoRecord videoRecord = RequestUtil.getGson().fromJson(responseInfo, VideoRecord.class);
          // A null record or a null list is treated as an empty page, so dataBean is never null
          // after a reply.
          if (videoRecord != null && videoRecord.getList() != null) {
            dataBean = videoRecord.getList();
          } else {
            dataBean = new ArrayList<>();
          }
          if (isRefresh) {
            if (dataBean.size() == 0) {
              ll_empty.setVisibility(View.VISIBLE);
              rv_list.setVisibility(View.GONE);
            } else {
              list.clear();
              list.addAll(dataBean);
              mAdapter.addReFreshData();
              ll_empty.setVisibility(View.GONE);
              rv_list.setVisibility(View.VISIBLE);
            }
          } else {
            rv_list.setVisibility(View.VISIBLE);
            mAdapter.addRLoadMOreData(dataBean);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }


  private void initContentView() {

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);

    // Nested scrolling is turned off for the list.
    rv_list.setNestedScrollingEnabled(false);
    rv_list.setLayoutManager(layoutManager);

    list = new ArrayList<>();
    // dataBean starts empty, so a load-more triggered before the first response arrives shows
    // "暂无更多数据" instead of requesting.
    dataBean = new ArrayList<>();

    // The activity's type is also handed to the adapter.
    mAdapter = new UsedTimeAdapter(this, type);
    rv_list.setAdapter(mAdapter);
    rv_list.setRefreshAndLoadMoreListener(this);
    // initData later refills this same list object and calls addReFreshData, rather than passing a
    // new list.
    mAdapter.setDates(list);

    mAdapter.setOnItemListener(new UsedTimeAdapter.OnItemListener() {
      @Override
      public void onItemClick(RecyclerView.ViewHolder viewHolder, Object data, int position) {

      }
    });
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }
}
