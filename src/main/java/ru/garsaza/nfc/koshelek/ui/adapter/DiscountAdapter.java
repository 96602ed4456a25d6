/*
 * Lists the user's discount cards under a fixed "Скидочные карты" header at position 0, so
 * position p shows listFiltered[p − 1]. Each row takes its logo, colour and shop name from the
 * Brand whose id equals the card's title, or falls back to a red tile showing the title. getFilter
 * matches the query against title and description and replaces listFiltered, leaving data as the
 * full list. The header stays through filtering because it is a position, not an item. Row taps
 * and the delete icon report through DiscountClick, with delete passing only the card's id.
 */
package ru.garsaza.nfc.koshelek.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.Brand;
import ru.garsaza.nfc.koshelek.model.DiscountCard;

public class DiscountAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * getItemViewType returns SEPARATOR for position 0 and DISCOUNT for every later position.
     */
    public static final int VIEW_TYPE_DISCOUNT = 1;
    public static final int VIEW_TYPE_SEPARATOR = 2;

    private ArrayList<DiscountCard> data;
    private ArrayList<Brand> brandList;
    DiscountClick itemClick;
    /**
     * This is the same object as data until a filter result is published; binds, the count and tap
     * lookups all read this list.
     */
    private ArrayList<DiscountCard> listFiltered;

    public interface DiscountClick {
        /**
         * Receives only the card id; removing the card and refreshing the list is left to the
         * implementation.
         */
        void onDelete(Integer id);

        void onDiscountSelect(DiscountCard discountCard);
    }

    public DiscountAdapter(ArrayList<DiscountCard> data, DiscountClick clickListener, ArrayList<Brand> brandList) {
        this.itemClick = clickListener;
        this.data = data;
        this.brandList = brandList;
        this.listFiltered = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_DISCOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_user, parent, false);
            viewHolder = new DiscountViewHolder(view);
        } else if (viewType == VIEW_TYPE_SEPARATOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_separator, parent, false);
            viewHolder = new SeparatorViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int itemType = viewHolder.getItemViewType();

        switch (itemType) {
            case VIEW_TYPE_DISCOUNT: {
                DiscountViewHolder holder = (DiscountViewHolder) viewHolder;
                // Both listeners read listFiltered when tapped, using this bind's position minus 1
                // to skip the header.
                holder.iconDelete.setOnClickListener(view -> {
                    itemClick.onDelete(listFiltered.get(position-1).getId());
                });

                holder.itemView.setOnClickListener(view -> {
                    itemClick.onDiscountSelect(listFiltered.get(position-1));
                });
                holder.description.setText(listFiltered.get(position-1).getDescription());

                if (listFiltered != null)
                    for (Brand brand : brandList) {
                        if (brand.getId().equals(listFiltered.get(position-1).getTitle())) {
                            holder.itemTitleBrand.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                            // Color.parseColor throws IllegalArgumentException on a colour string
                            // it does not recognise.
                            holder.background.setBackgroundColor(Color.parseColor(brand.getCardBgColor()));
                            Glide.with(holder.icon).load(brand.getListLogo()).into(holder.icon);
                            holder.title.setText(brand.getShopName().getRu());
                            break;
                        } else {
                            holder.background.setBackgroundColor(Color.parseColor("#E8505B"));
                            holder.itemTitleBrand.setVisibility(View.VISIBLE);
                            holder.icon.setVisibility(View.GONE);
                            holder.itemTitleBrand.setText(listFiltered.get(position-1).getTitle());
                            holder.title.setText(listFiltered.get(position-1).getTitle());
                        }
                    }

                // The divider is hidden only under the last row of the current list: with two
                // cards, position 2 gives index 1, which equals size − 1. After filtering, this
                // means the last filtered card.
                if ((position - 1) ==  (listFiltered.size()-1)){
                    holder.line.setVisibility(View.INVISIBLE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
            break;

            case VIEW_TYPE_SEPARATOR: {
                SeparatorViewHolder holder = (SeparatorViewHolder) viewHolder;
                holder.title.setText("Скидочные карты");
            }
            break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }


    @Override
    public int getItemCount() {
        // Adds 1 for the header row, so an empty filter result still shows the header.
        return listFiltered.size()+1;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The shown list changes only in publishResults, on the main thread.
                ArrayList<DiscountCard> result;

                // An empty query restores data itself rather than a copy.
                if (charString.isEmpty()) {
                    result = data;
                } else {
                    ArrayList<DiscountCard> filteredList = new ArrayList<>();

                    // Both sides are lower-cased, so matching ignores case, and title and
                    // description must be non-null. For example, the query "PHARM" keeps a card
                    // whose description is "pharmacy points".
                    for (DiscountCard row : data) {

                        // match by title or description
                        if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else if (row.getDescription().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast relies on performFiltering always storing an
                // ArrayList<DiscountCard> in values.
                listFiltered = (ArrayList<DiscountCard>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_SEPARATOR;
        } else if (position > 0) {
            return VIEW_TYPE_DISCOUNT;
        }
        // Reached only for a negative position.
        return 0;
    }

    static class DiscountViewHolder extends RecyclerView.ViewHolder {

        TextView itemTitleBrand;
        TextView title;
        TextView description;

        ImageView icon;
        ImageView iconDelete;
        View background;
        View line;

        DiscountViewHolder(View itemView) {
            super(itemView);
            itemTitleBrand = itemView.findViewById(R.id.item_title_brand);
            title = itemView.findViewById(R.id.item_title);
            description = itemView.findViewById(R.id.item_description);
            icon = itemView.findViewById(R.id.item_icon);
            iconDelete = itemView.findViewById(R.id.icon_delete);
            background = itemView.findViewById(R.id.item_background);
            line = itemView.findViewById(R.id.line);
        }
    }

    static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SeparatorViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_separator);
        }

    }
}
