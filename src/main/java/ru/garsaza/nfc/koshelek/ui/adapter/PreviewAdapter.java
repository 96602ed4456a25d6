/*
 * Binds a list of Preview items to RecyclerView rows, one row per element, setting the title, full
 * text and icon of each row from the item at that position. The constructor stores the caller's
 * list as is rather than copying it, so the caller and the adapter share one list.
 */
package ru.garsaza.nfc.koshelek.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Preview;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.CountViewHolder> {

    /**
     * The caller's list, shared rather than copied; its size is the row count.
     */
    private ArrayList<Preview> data;

    public PreviewAdapter(ArrayList<Preview> previewData) {
        this.data = previewData;
    }

    @NonNull
    @Override
    public PreviewAdapter.CountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview, parent, false);
        return new CountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewAdapter.CountViewHolder holder, int position) {
        // All three fields come from the same Preview at this position. getIconResource must
        // return a drawable resource id because it is passed to setImageResource.
        holder.txtTitle.setText(data.get(position).getTitle());
        holder.txtFull.setText(data.get(position).getFull());
        holder.iconPreview.setImageResource(data.get(position).getIconResource());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtFull;
        ImageView iconPreview;

        CountViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.preview_title);
            txtFull = itemView.findViewById(R.id.preview_full);
            iconPreview = itemView.findViewById(R.id.icon_preview);
        }
    }

}
