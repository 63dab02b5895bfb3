// Replaces com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (EasyRecyclerView library),
// written from the app's callers. Rows: headers (ItemView), then the data, then at most one footer
// while there is data. Footer states: MORE (binding it asks for the next page once), NO_MORE,
// ERROR (tap to try again); a state with layout 0 shows no footer. Item clicks report the data
// index (headers excluded). Header and footer rows span the full width of a grid.
package com.jude.easyrecyclerview.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data-row holders come from createDataHolder here, whereas EasyRecyclerView's adapter has
 * subclasses override OnCreateViewHolder. The load-more footer is driven by setFooterLayouts,
 * setFooterState and a Runnable rather than that class's setMore, setNoMore and setError calls.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** A header row supplied by the app. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public static final int FOOTER_MORE = 0, FOOTER_NO_MORE = 1, FOOTER_ERROR = 2;
    private static final int TYPE_FOOTER_BASE = -10; // -10, -11, -12 by footer state
    private static final int TYPE_HEADER_FIRST = -100; // headers count down from here

    private final List<T> data = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final Map<ItemView, Integer> headerTypes = new IdentityHashMap<>();
    private int nextHeaderType = TYPE_HEADER_FIRST;
    private final int[] footerLayouts = new int[3];
    private int footerState = FOOTER_MORE;
    private boolean moreRequested;
    private int footerGeneration;
    private Runnable onMore;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Creates the holder of one data row. */
    protected abstract BaseViewHolder createDataHolder(ViewGroup parent, int viewType);

    // ---- data ----

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getAllData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public void addAll(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceAll(Collection<? extends T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (data.remove(item)) notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- headers ----

    public void addHeader(ItemView header) {
        if (!headerTypes.containsKey(header)) headerTypes.put(header, nextHeaderType--);
        headers.add(header);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    // ---- footer ----

    /** Footer layouts for MORE, NO_MORE and ERROR (0 = no footer in that state). */
    public void setFooterLayouts(int moreRes, int noMoreRes, int errorRes) {
        footerLayouts[FOOTER_MORE] = moreRes;
        footerLayouts[FOOTER_NO_MORE] = noMoreRes;
        footerLayouts[FOOTER_ERROR] = errorRes;
        notifyDataSetChanged();
    }

    /** Called (posted, once per MORE state) when the MORE footer is shown. */
    public void setOnMoreListener(Runnable onMore) {
        this.onMore = onMore;
    }

    public void setFooterState(int state) {
        footerState = state;
        moreRequested = false;
        footerGeneration++;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return !data.isEmpty() && footerLayouts[footerState] != 0;
    }

    private boolean isFullRow(int position) {
        return position < headers.size() || position >= headers.size() + data.size();
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return headerTypes.get(headers.get(position));
        if (position >= headers.size() + data.size()) return TYPE_FOOTER_BASE - footerState;
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (ItemView header : headers) {
            if (headerTypes.get(header) == viewType) return new BaseViewHolder(header.onCreateView(parent));
        }
        if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - 3) {
            final int state = TYPE_FOOTER_BASE - viewType;
            View footer = LayoutInflater.from(parent.getContext()).inflate(footerLayouts[state], parent, false);
            if (state == FOOTER_ERROR) {
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFooterState(FOOTER_MORE);
                    }
                });
            }
            return new BaseViewHolder(footer);
        }
        final BaseViewHolder holder = createDataHolder(parent, viewType);
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headers.size();
                    if (itemClickListener != null && position >= 0 && position < data.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position < headers.size() + data.size()) {
            holder.setData(data.get(position - headers.size()));
        } else if (footerState == FOOTER_MORE && !moreRequested && onMore != null) {
            moreRequested = true;
            final int generation = footerGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == footerGeneration && footerState == FOOTER_MORE) onMore.run();
                }
            });
        }
    }

    /** Gives header and footer rows the full width of a grid, keeping the grid's own span sizes. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        if (inner instanceof FullRowLookup) return;
        grid.setSpanSizeLookup(new FullRowLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFullRow(position) ? grid.getSpanCount() : inner.getSpanSize(position);
            }
        });
    }

    private abstract static class FullRowLookup extends GridLayoutManager.SpanSizeLookup {
    }
}
