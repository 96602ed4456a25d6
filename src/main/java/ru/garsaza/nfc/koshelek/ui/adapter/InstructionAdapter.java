/*
 * Shows a fixed list of four instruction steps in a RecyclerView, filling each row by position
 * from parallel arrays in Const and loading its image through Glide. Rows 2 and 3 also show a
 * button, each with its own label. A tap on either button goes to the one GPayClick callback given
 * to the constructor, so the host decides what both buttons do.
 */
package ru.garsaza.nfc.koshelek.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.utils.Const;

public class InstructionAdapter extends RecyclerView.Adapter<InstructionAdapter.CountViewHolder> {

    /**
     * One callback is shared by every row and gets no position, so both visible buttons trigger
     * the same action.
     */
    GPayClick itemClick;

    public InstructionAdapter(GPayClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public InstructionAdapter.CountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instruction, parent, false);
        return new CountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InstructionAdapter.CountViewHolder holder, int position) {
        // Const.description, fullDescription and image are read at indexes 0 to 3, so each array
        // needs at least four entries to match getItemCount.
        holder.txtTitle.setText(Const.description[position]);
        holder.txtFull.setText(Const.fullDescription[position]);

        Glide.with(holder.image)
                .load(Const.image[position])
                .into(holder.image);

        // Every branch sets visibility because holders are recycled: a holder that showed the
        // button at position 2 and is later rebound to position 0 would otherwise keep it visible.
        if (position == 2) {
            holder.btnGPay.setVisibility(View.VISIBLE);
            holder.btnGPayTitle.setText(R.string.btn_open_gpay);
        } else if (position == 3){
            holder.btnGPay.setVisibility(View.VISIBLE);
            holder.btnGPayTitle.setText(R.string.btn_check_gpay);
        } else {
            holder.btnGPay.setVisibility(View.GONE);
            holder.btnGPayTitle.setText(R.string.btn_check_gpay);
        }

        holder.btnGPay.setOnClickListener(v -> {
            itemClick.onClick();
        });
    }

    @Override
    public int getItemCount() {
        // This fixed count matches the four indexes read from Const in onBindViewHolder.
        return 4;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface GPayClick {
        void onClick();
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtFull;
        ImageView image;
        LinearLayout btnGPay;
        TextView btnGPayTitle;

        CountViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.instruction_title);
            txtFull = itemView.findViewById(R.id.instruction_full);
            btnGPay = itemView.findViewById(R.id.btn_g_pay);
            btnGPayTitle = itemView.findViewById(R.id.txt_title_g_pay);
            image = itemView.findViewById(R.id.image);
        }
    }

}
