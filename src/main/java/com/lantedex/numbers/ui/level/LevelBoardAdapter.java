/*
 * Shows the game's CachedList as a grid of number cells and reports taps on them by adapter
 * position. A full bind writes a cell's digit and look. A bind with payloads happens when the
 * fragment passes the changed Num to notifyItemChanged, and it only restyles the cell. A hint flag
 * triggers a one-time shake and is then cleared.
 */
package com.lantedex.numbers.ui.level;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lantedex.numbers.R;
import com.lantedex.numbers.cachedList.CachedList;
import com.lantedex.numbers.module.Num;

import java.util.List;

public class LevelBoardAdapter extends RecyclerView.Adapter<LevelBoardAdapter.ViewHolder>{

    private CachedList list;
    private OnNumberClickListener onNumberClickListener;

    LevelBoardAdapter(OnNumberClickListener onNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.number_item, parent, false);
        return new ViewHolder(v, onNumberClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload RecyclerView wants a full bind, which super forwards to the two-argument
        // method below.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else {
            // Payloads are the Num objects given to notifyItemChanged; several may be queued, and
            // the last one applied decides the look.
            for (Num obj: (List<Num>) (List<?>) payloads) {
                // A selected or removed cell shows the mark; a removed one is also faded to 15%
                // opacity.
                holder.imgMark.setVisibility(obj.isSelected() || obj.isGone() ? View.VISIBLE : View.INVISIBLE);
                holder.tvNum.setAlpha(obj.isGone() ? 0.15f : 1f);
                holder.imgMark.setAlpha(obj.isGone() ? 0.15f : 1f);
                holder.frNumber.setAlpha(obj.isGone() ? 0.15f : 1f);
                if (obj.isHint()) {
                    YoYo.with(Techniques.Shake).playOn(holder.itemView);
                    // Clearing the flag keeps later binds of the same cell from shaking again.
                    obj.setHint(false);
                }
            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Num num = list.get(position);

        holder.tvNum.setText(String.valueOf(num.getNumber()));
        holder.imgMark.setVisibility(num.isSelected() || num.isGone() ? View.VISIBLE : View.INVISIBLE);
        holder.tvNum.setAlpha(num.isGone() ? 0.15f : 1f);
        holder.imgMark.setAlpha(num.isGone() ? 0.15f : 1f);
        holder.frNumber.setAlpha(num.isGone() ? 0.15f : 1f);
        if (num.isHint()) {
            YoYo.with(Techniques.Shake).playOn(holder.itemView);
            num.setHint(false);
        }

    }

    @Override
    public int getItemCount() {
        // Zero until setList has been called, so the grid stays empty before the board exists.
        return list == null ? 0 : list.size();
    }

    void setList(CachedList list) {
        this.list = list;
    }

    /**
     * Caches the three child views and forwards a tap anywhere on the cell to the listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View frNumber;
        TextView tvNum;
        ImageView imgMark;
        OnNumberClickListener onNumberClickListener;

        ViewHolder(View itemView, OnNumberClickListener onNumberClickListener) {
            super(itemView);
            frNumber = itemView.findViewById(R.id.frNumber);
            tvNum = itemView.findViewById(R.id.tvNum);
            imgMark = itemView.findViewById(R.id.imgMark);
            this.onNumberClickListener = onNumberClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onNumberClickListener.onClick(getAdapterPosition());
        }
    }

    interface OnNumberClickListener {
        void onClick(int position);
    }
}
