/*
 * Renders a mixed list of payment cards, discount cards and separator headers from CardItems,
 * choosing each row's layout from the item's type string in getItemViewType and binding it in
 * onBindViewHolder. Payment rows are styled by the card network that CardType derives from the
 * first four digits of the number, and discount rows by the Brand whose id equals the card's
 * title. getFilter narrows the list to matching discount cards and stores the result in
 * listFiltered, which every bind, count and tap lookup reads, while data keeps the full list. Taps
 * go to ItemClick for discount cards and to CreditAdapter.CreditClick for payment cards.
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
import ru.garsaza.nfc.koshelek.model.CardItems;
import ru.garsaza.nfc.koshelek.model.DiscountCard;
import ru.garsaza.nfc.koshelek.utils.CardType;

public class CardAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {
    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; getItemViewType returns 0 for a type string it does not recognise.
     */
    public static final int VIEW_TYPE_CREDIT = 1;
    public static final int VIEW_TYPE_DISCOUNT = 2;
    public static final int VIEW_TYPE_SEPARATOR = 3;

    /**
     * Set by updateCardType during each payment-card bind and read right after it, so it holds the
     * network of the row bound last.
     */
    private CardType mCardType;

    private ArrayList<CardItems> data;
    ItemClick itemClick;
    CreditAdapter.CreditClick creditClick;
    private ArrayList<Brand> brandList;
    /**
     * Starts as the same list object as data and is replaced by each published filter result; all
     * position lookups go through it.
     */
    private ArrayList<CardItems> listFiltered;

    public interface ItemClick {
        void onClick(DiscountCard card);
    }

    public CardAdapter(ArrayList<CardItems> data, ItemClick clickListener, ArrayList<Brand> brandList, CreditAdapter.CreditClick creditClick) {
        this.itemClick = clickListener;
        this.data = data;
        this.brandList = brandList;
        this.listFiltered = data;
        this.creditClick = creditClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type gets its own layout and holder class, and onBindViewHolder casts the
        // holder back according to the same type.
        if (viewType == VIEW_TYPE_CREDIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_main, parent, false);
            viewHolder = new CreditViewHolder(view);
        } else if (viewType == VIEW_TYPE_DISCOUNT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount_main, parent, false);
            viewHolder = new DiscountViewHolder(view);
        } else if (viewType == VIEW_TYPE_SEPARATOR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_separator, parent, false);
            viewHolder = new SeparatorViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own view type is the one it was created with, which keeps the casts below
        // consistent with the layout that was inflated.
        int itemType = viewHolder.getItemViewType();

        switch (itemType) {
            case VIEW_TYPE_CREDIT: {
                CreditViewHolder holder = (CreditViewHolder) viewHolder;

                if (listFiltered != null) {

                    // Only the first four characters of the card number are passed, so the number
                    // needs at least four characters or substring throws
                    // StringIndexOutOfBoundsException.
                    updateCardType(listFiltered.get(position).getCreditCard().getCardNumber().substring(0, 4));

                        holder.itemView.setOnClickListener(view -> {
                            creditClick.onCreditSelect(listFiltered.get(position).getCreditCard());
                        });

                        // The three labels that have their own logo and background colour are
                        // compared here; any other label is shown as text on the generic colour,
                        // with the icon hidden.
                        if (mCardType.getLabel().equals("VISA")) {
                            holder.icon.setImageResource(R.drawable.ic_visa);
                            holder.itemTitleBrand.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.background.setBackgroundResource(R.color.colorCardVISA);
                        } else if (mCardType.getLabel().equals("MasterCard")) {
                            holder.icon.setImageResource(R.drawable.ic_mastercard);
                            holder.itemTitleBrand.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.background.setBackgroundResource(R.color.colorAllCard);
                        } else if (mCardType.getLabel().equals("МИР")) {
                            holder.icon.setImageResource(R.drawable.ic_mir);
                            holder.itemTitleBrand.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.background.setBackgroundResource(R.color.colorCardMIR);
                        } else {
                            holder.background.setBackgroundResource(R.color.colorAllCard);
                            holder.itemTitleBrand.setText(mCardType.getLabel());
                            holder.icon.setVisibility(View.GONE);
                            holder.itemTitleBrand.setVisibility(View.VISIBLE);
                        }

                        // This runs after the network styling, so an inactive card's background is
                        // replaced by the inactive colour and the row is drawn at half opacity.
                        // Active cards set alpha back to 1 because a recycled view may still hold
                        // 0.5 from an earlier bind.
                        if (listFiltered.get(position).getCreditCard().getIsActive()) {
                            holder.itemView.setAlpha(1.0f);
                        } else {
                            holder.itemView.setAlpha(0.5f);
                            holder.background.setBackgroundResource(R.color.colorInactiveCard);

                        }


                     }
                }
                break;

            case VIEW_TYPE_DISCOUNT: {
                DiscountViewHolder holder = (DiscountViewHolder) viewHolder;
                if (listFiltered != null)
                    for (Brand brand : brandList) {
                    if (brand.getId().equals(listFiltered.get(position).getDiscountCard().getTitle())) {
                        holder.itemTitleBrand.setVisibility(View.GONE);
                        holder.icon.setVisibility(View.VISIBLE);
                        holder.background.setBackgroundColor(Color.parseColor(brand.getCardBgColor()));
                        Glide.with(holder.icon).load(brand.getListLogo()).into(holder.icon);
                        break;
                    } else {
                        holder.background.setBackgroundColor(Color.parseColor("#E8505B"));
                        holder.itemTitleBrand.setVisibility(View.VISIBLE);
                        holder.icon.setVisibility(View.GONE);
                        holder.itemTitleBrand.setText(listFiltered.get(position).getDiscountCard().getTitle());

                    }
                }
                // The tap is reported with the DiscountCard at this position in listFiltered as it
                // stands when the tap happens.
                holder.itemView.setOnClickListener(v -> itemClick.onClick(listFiltered.get(position).getDiscountCard()));

            }
            break;

            case VIEW_TYPE_SEPARATOR: {
                SeparatorViewHolder holder = (SeparatorViewHolder) viewHolder;

                // Separator items carry "separator_credit" or "separator_discount" as their type;
                // any other separator type leaves the title text unchanged.
                if (listFiltered.get(position).getType().equals("separator_credit")){
                    holder.title.setText("Платежные карты");
                }else if (listFiltered.get(position).getType().equals("separator_discount")){
                    holder.title.setText("Скидочные карты");
                }

            }
            break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The checks run in this order; a type that contains "separator" anywhere, such as
        // "separator_discount", becomes a separator row.
        if (listFiltered.get(position).getType().equals("credit")) {
            return VIEW_TYPE_CREDIT;
        }

        if (listFiltered.get(position).getType().contains("separator")) {
            return VIEW_TYPE_SEPARATOR;
        }

        if (listFiltered.get(position).getType().equals("discount")) {
            return VIEW_TYPE_DISCOUNT;
        }

        return 0;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering passes its list to publishResults
        // through FilterResults.values.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The shown list changes only in publishResults, on the main thread.
                ArrayList<CardItems> result;

                // An empty query restores the full list object itself, including payment cards and
                // whatever separator items data holds.
                if (charString.isEmpty()) {
                    result = data;
                } else {
                    ArrayList<CardItems> filteredList = new ArrayList<>();
                    // A non-empty query yields a discount separator first and never keeps payment
                    // cards, so the count is at least one even when nothing matches. For example,
                    // the query "cof" over discount cards titled "Coffee" and "Books" gives
                    // [separator_discount, Coffee].
                    filteredList.add(new CardItems(null, null, "separator_discount"));

                    // Both sides are lower-cased with the default locale, so matching ignores
                    // case; the title and description of discount rows must be non-null or
                    // toLowerCase throws.
                    for (CardItems row : data) {

                        // match discount cards by title or description
                        if (row.getDiscountCard() != null &&
                                row.getDiscountCard().getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else if (row.getDiscountCard() != null &&
                                row.getDiscountCard().getDescription().toLowerCase().contains(charString.toLowerCase())) {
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
                // ArrayList<CardItems> in values.
                listFiltered = (ArrayList<CardItems>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // The count has no extra header row added, because separators here are items in the list
        // itself.
        return listFiltered.size();
    }

    /**
     * Stores whatever forCardNumber returns for the four-digit prefix; the inequality check only
     * skips assigning the same value again.
     */
    private void updateCardType(String subDigits) {
        CardType cardType = CardType.forCardNumber(subDigits);

        if (mCardType != cardType) {
            mCardType = cardType;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    static class DiscountViewHolder extends RecyclerView.ViewHolder {

        TextView itemTitleBrand;
        ImageView icon;
        View background;

        DiscountViewHolder(View itemView) {
            super(itemView);
            itemTitleBrand = itemView.findViewById(R.id.item_title_brand);
            icon = itemView.findViewById(R.id.item_icon);
            background = itemView.findViewById(R.id.item_background);
        }
    }

    static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SeparatorViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt_separator);
        }

    }


    static class CreditViewHolder extends RecyclerView.ViewHolder {

        TextView itemTitleBrand;
        ImageView icon;
        View background;

        CreditViewHolder(View itemView) {
            super(itemView);
            itemTitleBrand = itemView.findViewById(R.id.item_title_brand);
            icon = itemView.findViewById(R.id.item_icon);
            background = itemView.findViewById(R.id.item_background);
        }
    }
}
