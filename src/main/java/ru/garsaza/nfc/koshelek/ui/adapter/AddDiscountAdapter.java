/*
 * Shows brands as tiles, each painted with the brand's card background colour and its logo loaded
 * through Glide, and reports the tapped Brand to the ItemClick given at construction. filterList
 * swaps the whole backing list and redraws, so the caller does the filtering and passes the result
 * in.
 */
package ru.garsaza.nfc.koshelek.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Brand;

public class AddDiscountAdapter extends RecyclerView.Adapter<AddDiscountAdapter.AddDiscountViewHolder>{

    ItemClick itemClick;
    private ArrayList<Brand> data;

    public interface ItemClick {
        void onClick(Brand brand);
    }

    public AddDiscountAdapter(ArrayList<Brand> data, ItemClick clickListener) {
        this.itemClick = clickListener;
        this.data = data;
    }

    @Override
    public AddDiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, parent, false);
        return new AddDiscountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddDiscountViewHolder holder, int position) {
       Brand brand = data.get(position);
       // Color.parseColor throws IllegalArgumentException when the brand's colour string is not a
       // form it accepts, such as "#RRGGBB".
       holder.background.setBackgroundColor(Color.parseColor(brand.getCardBgColor()));
       Glide.with(holder.icon).load(brand.getListLogo()).into(holder.icon);

       // The tap is reported as the Brand found at this position in whatever list data refers to
       // when the tap happens.
       holder.itemView.setOnClickListener(v -> itemClick.onClick(data.get(position)));

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list appear after the
     * next redraw; notifyDataSetChanged rebinds every visible row.
     */
    public void filterList(ArrayList<Brand> brandList) {
        data = brandList;
        notifyDataSetChanged();
    }

    static class AddDiscountViewHolder extends RecyclerView.ViewHolder {

        TextView itemTitleBrand;
        ImageView icon;
        View background;

        AddDiscountViewHolder(View itemView) {
            super(itemView);
            itemTitleBrand = itemView.findViewById(R.id.item_title_brand);
            icon = itemView.findViewById(R.id.item_icon);
            background = itemView.findViewById(R.id.item_background);
        }
    }


}
