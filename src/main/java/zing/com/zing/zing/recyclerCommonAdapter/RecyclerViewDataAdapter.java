/*
 * Shows a list of objects with one caller-supplied row layout, creating an ItemRowHolder for every
 * row and forwarding clicks to the given RecyclerInterface. Binding hands the whole list and the
 * position to the holder, which casts the item itself.
 */
package zing.com.zing.zing.recyclerCommonAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM_HEADER = 1;
    private final int VIEW_ITEM_FOOTER = 0;
    private List<Object> list;
    private int layout;
    private Context context;
    private RecyclerInterface recyclerInterface;

    public RecyclerViewDataAdapter(Context context, List list, RecyclerInterface recyclerInterface, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
        this.recyclerInterface = recyclerInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type inflates the same layout into an ItemRowHolder.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layout, null);
        return new ItemRowHolder(itemView, context, recyclerInterface);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ItemRowHolder) viewHolder).reloadDataWithObjects(list, i);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (null != list ? list.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so all rows share one holder kind.
        return super.getItemViewType(position);
    }
}
