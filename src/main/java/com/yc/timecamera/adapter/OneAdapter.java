/*
 * Binds a list of OneDataEntity items to item_one rows, each showing the entity's drawable and
 * name, and passes taps to a listener with the row's position at tap time. The list is held, not
 * copied, so changes to it show after the adapter is notified.
 */
package com.yc.timecamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.timecamera.R;
import com.yc.timecamera.entity.OneDataEntity;

import java.util.List;

public class OneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<OneDataEntity> mData;
    /**
     * Set through setRecyclerOnItemClickListener; it must be set before any row is tapped, since
     * the click handler calls it without a null check.
     */
    private RecyclerOnItemClickListener listener;

    public interface RecyclerOnItemClickListener {
        void onItemClick(View v, int position);
    }

    public OneAdapter(Context context, List<OneDataEntity> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; its views
        // are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_one, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_item_one)).setImageResource(mData.get(position).drawable);
        ((TextView) holder.itemView.findViewById(R.id.tv_item_one)).setText(mData.get(position).name);
        // The position is read when the tap happens rather than captured at bind time, so it stays
        // right after rows move; it can be NO_POSITION (-1) while a layout is pending.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
