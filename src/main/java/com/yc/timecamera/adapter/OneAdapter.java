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

public class OneAdapter extends RecyclerView.Adapter<OneAdapter.Holder> {
    private final Context context;
    private final List<OneDataEntity> mData;
    private RecyclerOnIntemClickListener listener;

    public interface RecyclerOnIntemClickListener {
        void onItemClick(View v, int position);
    }

    public OneAdapter(Context context, List<OneDataEntity> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setRecyclerOnIntemClickListener(RecyclerOnIntemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_one, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.icon.setImageResource(mData.get(position).drawable);
        holder.name.setText(mData.get(position).name);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_one);
            name = itemView.findViewById(R.id.tv_item_one);
        }
    }
}
