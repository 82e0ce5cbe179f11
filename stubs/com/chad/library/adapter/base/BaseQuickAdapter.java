// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): BaseQuickAdapter, a RecyclerView adapter over
// a list of items with one row layout, header and footer rows, click listeners and load more (after a failed page,
// a last row to tap for that page again).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x10000111, FOOTER_VIEW = 0x10000333, LOAD_FAILED_VIEW = 0x10000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoading, mLoadEnd, mLoadFailed;
    private RecyclerView mRecyclerView;

    // List<? extends T>: Kotlin subclasses of BaseQuickAdapter<Any, ..> hand in an ArrayList of their own item type.
    public BaseQuickAdapter(int layoutResId, List<? extends T> data) {
        mLayoutResId = layoutResId;
        mData = asData(data);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> asData(List<? extends T> data) {
        return data == null ? new ArrayList<T>() : (List<T>) data;
    }

    protected abstract void convert(K helper, T item);

    int getDefItemViewType(int position) {
        return 0;
    }

    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // There is no empty-view or loading row here, unlike the library, so nothing is shown for
        // an empty list or while a page loads.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + (mLoadFailed ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition < 0) return HEADER_VIEW;
        if (dataPosition < mData.size()) return getDefItemViewType(dataPosition);
        return dataPosition < mData.size() + getFooterLayoutCount() ? FOOTER_VIEW : LOAD_FAILED_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only remembers the view; under a GridLayoutManager, the library also gives header,
        // footer and load-more rows the full width.
        mRecyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == LOAD_FAILED_VIEW) {
            TextView retry = new TextView(mContext);
            retry.setText("加载失败，点击重试");
            retry.setGravity(android.view.Gravity.CENTER);
            retry.setMinHeight((int) (48 * mContext.getResources().getDisplayMetrics().density));
            retry.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadFailed = false;
                    notifyItemRemoved(getItemCount());
                    mLoading = true;
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
            view = retry;
        } else if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            view = viewType == HEADER_VIEW ? mHeaderLayout : mFooterLayout;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        // Always a plain BaseViewHolder, whatever K is; the library makes an instance of the
        // adapter's own K by reflection, so here a narrower K fails with a cast error where the
        // holder is used as K.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != LOAD_FAILED_VIEW) {
            // These listeners go on every data row and look up the adapter's listener at click
            // time; the library attaches them only when a listener is already set as the row is
            // created.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnItemLongClickListener != null
                            && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition < 0 || dataPosition >= mData.size()) return;
        convert(holder, mData.get(dataPosition));
        // Binding the last item asks for the next page, once, until loadMoreComplete/End, a tap on the failed row or setNewData.
        if (dataPosition == mData.size() - 1 && mLoadMoreListener != null && !mLoading && !mLoadEnd && !mLoadFailed && mRecyclerView != null) {
            mLoading = true;
            final RequestLoadMoreListener listener = mLoadMoreListener;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int type = holder.getItemViewType();
        if ((type == HEADER_VIEW || type == FOOTER_VIEW || type == LOAD_FAILED_VIEW) && lp instanceof StaggeredGridLayoutManager.LayoutParams)
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
    }

    public void setNewData(List<? extends T> data) {
        mData = asData(data);
        mLoading = false;
        mLoadEnd = false;
        mLoadFailed = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        // Reports only the removal; the library also marks every row after it as changed.
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newRowLayout(header.getContext());
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1) notifyItemInserted(0);
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newRowLayout(footer.getContext());
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) notifyItemInserted(getHeaderLayoutCount() + mData.size());
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        if (recyclerView != null) mRecyclerView = recyclerView;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void loadMoreFail() {
        mLoading = false;
        if (!mLoadFailed) {
            mLoadFailed = true;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Only stops further requests; the library also shows an end-of-list row.
     */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
