/*
 * Shows a paged list of comments for one subject, whose id arrives in the fragment arguments, and
 * opens a reply screen when a comment is tapped. Each page is fetched by initData, which posts a
 * JSON request and either replaces the shared list (refresh) or hands the new page to the adapter
 * (load more). Resume and pull-to-refresh restart from page 1. Load-more asks for the next page
 * only while the last page received was non-empty. An empty first page swaps the list for an
 * empty-state view.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.PublishArticleActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DetailCommentFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {
    private BaseProtocolActivity mActivity;
    public RefreshRecyclerView rv_list;
    public LinearLayout ll_empty;
    public DetailCommentAdapter mAdapter;
    /**
     * List object passed to DetailCommentAdapter at construction; a refresh clears and refills
     * this same object instead of reassigning it, so the adapter and the item-click handler keep
     * reading it.
     */
    public List<CommentModel.Comment> list;
    /**
     * Last page received from the server, or null before the first response; onLoadMore treats
     * null or empty as the end of the data.
     */
    private List<CommentModel.Comment> dataBean;
    /**
     * 1-based number of the last page requested: reset to 1 on resume and refresh, incremented by
     * load-more.
     */
    private int page = 1;
    private String id;
    private boolean isOwner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity from the base fragment serves as context for inflation, the adapter
        // and the network requests.
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_ford_supp, null);
        findIds(view);
        // Must run before initViews, because initListView passes isOwner into the adapter
        // constructor.
        getArgs();
        initViews();
        return view;
    }

    private void findIds(View view) {
        ll_empty = view.findViewById(R.id.ll_empty);
        rv_list = view.findViewById(R.id.rv_list);
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        // getArguments() is read without a null check, so the fragment must be created with a
        // bundle; a missing "isOwner" reads as false and a missing "id" as null.
        id = bundle.getString("id");
        isOwner = bundle.getBoolean("isOwner");
    }

    private void initViews() {
        initListView();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so coming back to this screen always shows the first page
        // again.
        page = 1;
        initData(1,true);
    }

    /**
     * 初始化评论
     */
    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        mAdapter = new DetailCommentAdapter(mActivity, list,isOwner);
        rv_list.setAdapter(mAdapter);
        // A tap opens the reply screen with the tapped comment's id plus this subject's id; a null
        // entry is ignored.
        mAdapter.setOnItemCListenerParent((holder, data, position) -> {
            CommentModel.Comment dataBean = list.get(position);
            if (dataBean == null) {
                return;
            }
            DetailReplyActivity.startActivity(mActivity, dataBean.getId(),id);
        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        freshData();
    }

    /**
     * 刷新
     */
    private void freshData() {
        // Waits one second, reloads page 1 and then ends the refresh indicator; an exception
        // thrown while building the request is logged, so the indicator is still cleared.
        new Handler().postDelayed(() -> {
            try {
                initData(1,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // The page counter resets at once, before the delayed request runs.
        page = 1;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // Example: page 1 returned 10 comments, so this goes on to request page 2; if page 2
            // came back empty, the next pull shows "no more data" and sends nothing.
            if (dataBean != null && !dataBean.isEmpty()) {
                //加载更多的时候才会使用到
                MyLogUtil.e("加载更多", "加载");
                try {
                    // The counter advances before the request is sent.
                    page++;
                    initData(page,false);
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
     * Local time formatted as "yyyy-MM-dd HH:mm:ss", sent as the "time" filter of each request.
     */
    public String getCurrentTime() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }

    /**
     * 请求评论列表，isRefresh 为 true 时替换列表，否则追加
     */
    private void initData(int pageIndex, boolean isRefresh) {
        // Body sent: {"pageIndex": n, "pageSize": 10, "filter": {"time": now, "subjectId": id}}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        JsonObject filter = new JsonObject();
        filter.addProperty("time", getCurrentTime());
        filter.addProperty("subjectId",id);
        jsonObject.add("filter", filter);

        Call<ResponseBody> call = RequestUtil.getApi().querySubjectComment(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String results) {
                // A null result leaves the list and dataBean untouched.
                if (results == null) return;
                try {
                    CommentModel data = RequestUtil.getGson().fromJson(results, CommentModel.class);
                    if (data != null && data.getList() != null) {
                        // A missing list is stored as empty, which makes the next load-more stop.
                        dataBean = data.getList();
                    } else {
                        // 应该是空, 空列表
                        dataBean = new ArrayList<>();
                    }
                    if(isRefresh){
                        // An empty first page shows the empty view and hides the list, leaving the
                        // list contents as they were.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            rv_list.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }else{
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    }else{
                        // Appending a page goes through the adapter; this fragment's own list is
                        // not changed here.
                        mAdapter.addRLoadMOreData(dataBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the view with id iv_publish is handled; it opens the publish screen.
        switch (v.getId()) {
            //发布
            case R.id.iv_publish:
                PublishArticleActivity.startActivity(mActivity);
                break;
        }
    }


}
