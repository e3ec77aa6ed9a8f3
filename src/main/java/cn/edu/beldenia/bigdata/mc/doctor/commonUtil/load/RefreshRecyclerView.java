/*
 * Routes the two gestures of a swipe-to-refresh list to one listener. Pulling stays disabled until
 * a non-null listener is set. The scroll listener fires onLoadMore once when the list is scrolled
 * down to its bottom, and the isLoadingMore flag then blocks it until the caller reports
 * completion. The XML attributes that are read once at construction set the padding, the
 * scrollbars and the optional progress, empty and error layouts.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;

/**
 * 下拉刷新、上拉加载更多的列表（布局 refresh_recyclerview：SwipeRefreshLayout ptr_layout 包着 RecyclerView，
 * progress/empty/error 容器默认隐藏，可由 YCRefreshView 的 layout_xxx 属性填充）。
 * 下拉时回调 onRefresh，滚到最后一行时回调 onLoadMore，setLoadMoreComplete 之前不再回调。
 */
public class RefreshRecyclerView extends FrameLayout {

    private SwipeRefreshLayout ptr_layout;
    private RecyclerView recyclerView;
    private OnRefreshAndLoadMoreListener listener;
    /**
     * Guard for onLoadMore: it is set when onLoadMore fires and cleared only by
     * setLoadMoreComplete, so a caller that never clears it stops all further load-more calls.
     */
    private boolean isLoadingMore = false;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.refresh_recyclerview, this, true);
        ptr_layout = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Attributes are read after inflating, because they apply to the inflated recyclerView and
        // containers.
        initAttrs(context, attrs);
        // 没有监听时不能下拉，否则刷新圈不会停止
        ptr_layout.setEnabled(false);
        ptr_layout.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) false means
                // the bottom is reached; upward scrolls never trigger it.
                if (dy > 0 && !isLoadingMore && listener != null && !view.canScrollVertically(1)) {
                    isLoadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YCRefreshView);
        try {
            // -1 marks the attribute as absent, and a given recyclerPadding, even 0, overrides the
            // four per-side values.
            int padding = a.getDimensionPixelSize(R.styleable.YCRefreshView_recyclerPadding, -1);
            if (padding >= 0) {
                recyclerView.setPadding(padding, padding, padding, padding);
            } else {
                recyclerView.setPadding(
                        a.getDimensionPixelSize(R.styleable.YCRefreshView_recyclerPaddingLeft, 0),
                        a.getDimensionPixelSize(R.styleable.YCRefreshView_recyclerPaddingTop, 0),
                        a.getDimensionPixelSize(R.styleable.YCRefreshView_recyclerPaddingRight, 0),
                        a.getDimensionPixelSize(R.styleable.YCRefreshView_recyclerPaddingBottom, 0));
            }
            // Defaults to false, so content scrolls into the padding area.
            recyclerView.setClipToPadding(a.getBoolean(R.styleable.YCRefreshView_recyclerClipToPadding, false));
            int scrollbarStyle = a.getInt(R.styleable.YCRefreshView_scrollbarStyle, -1);
            if (scrollbarStyle != -1) {
                recyclerView.setScrollBarStyle(scrollbarStyle);
            }
            int scrollbars = a.getInt(R.styleable.YCRefreshView_scrollbars, -1);
            if (scrollbars != -1) {
                // Flag bits of the scrollbars attribute: 0x200 enables the vertical bar and 0x100
                // the horizontal one, so a value of 0x300 turns both on.
                recyclerView.setVerticalScrollBarEnabled((scrollbars & 0x200) != 0);
                recyclerView.setHorizontalScrollBarEnabled((scrollbars & 0x100) != 0);
            }
            inflateInto(R.id.progress, a.getResourceId(R.styleable.YCRefreshView_layout_progress, 0));
            inflateInto(R.id.empty, a.getResourceId(R.styleable.YCRefreshView_layout_empty, 0));
            inflateInto(R.id.error, a.getResourceId(R.styleable.YCRefreshView_layout_error, 0));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if an attribute lookup
            // throws.
            a.recycle();
        }
    }

    private void inflateInto(int containerId, int layoutId) {
        // A layoutId of 0 means the attribute was not given, and the container stays empty.
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) findViewById(containerId), true);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
        // Pulling is enabled only while a listener exists, so passing null disables it again.
        ptr_layout.setEnabled(listener != null);
    }

    /** 停止下拉刷新的动画 */
    public void setReFreshComplete() {
        ptr_layout.setRefreshing(false);
    }

    /** 加载更多结束，可再次触发 onLoadMore */
    public void setLoadMoreComplete() {
        isLoadingMore = false;
    }

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
