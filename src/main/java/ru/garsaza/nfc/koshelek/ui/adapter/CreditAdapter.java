/*
 * Lists the user's payment cards under a single fixed "Платежные карты" header, so adapter
 * position 0 is the header and position p shows data[p − 1]. Each card row takes its logo and
 * background from the network CardType reports for the first four digits of the number. It shows
 * the number or a mask depending on whether the card is active, and hides the divider under the
 * last card. Taps report the CreditCard through CreditClick, an interface that CardAdapter also
 * uses for its payment rows.
 */
package ru.garsaza.nfc.koshelek.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.garsaza.nfc.koshelek.R;
import ru.garsaza.nfc.koshelek.model.CreditCard;
import ru.garsaza.nfc.koshelek.utils.CardType;

public class CreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns SEPARATOR for position 0 and CREDIT for every later position, so
     * these are the only two layouts.
     */
    public static final int VIEW_TYPE_CREDIT = 1;
    public static final int VIEW_TYPE_SEPARATOR = 2;

    /**
     * Set by updateCardType at the start of each card bind and read by the same bind right after.
     */
    private CardType mCardType;

    private ArrayList<CreditCard> data;
    CreditClick itemClick;

    public interface CreditClick {
        void onCreditSelect(CreditCard creditCard);
    }

    public CreditAdapter(ArrayList<CreditCard> data, CreditClick clickListener) {
        this.itemClick = clickListener;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_CREDIT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_user, parent, false);
            viewHolder = new CreditViewHolder(view);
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
            case VIEW_TYPE_CREDIT: {

                CreditViewHolder holder = (CreditViewHolder) viewHolder;
                    // Subtracting 1 undoes the header offset: with three cards, positions 1, 2 and
                    // 3 read data[0], data[1] and data[2]. The number must have at least four
                    // characters for substring(0, 4).
                    updateCardType(data.get(position - 1).getCardNumber().substring(0, 4));
                    holder.itemView.setOnClickListener(view -> {
                        itemClick.onCreditSelect(data.get(position - 1));
                    });

                // VISA, MasterCard and МИР get an image and their own background; any other label
                // is shown as text, while the image view is set INVISIBLE and keeps its space in
                // the layout.
                if (mCardType.getLabel().equals("VISA")) {
                    holder.imageCardType.setVisibility(View.VISIBLE);
                    holder.cardType.setVisibility(View.GONE);
                    holder.cardItem.setBackgroundResource(R.color.colorCardVISA);
                    holder.imageCardType.setImageResource(R.drawable.ic_visa);
                } else if (mCardType.getLabel().equals("MasterCard")){
                    holder.imageCardType.setVisibility(View.VISIBLE);
                    holder.cardType.setVisibility(View.GONE);
                    holder.cardItem.setBackgroundResource(R.color.colorAllCard);
                    holder.imageCardType.setImageResource(R.drawable.ic_mastercard);
                } else if (mCardType.getLabel().equals("МИР")){
                    holder.imageCardType.setVisibility(View.VISIBLE);
                    holder.cardType.setVisibility(View.GONE);
                    holder.cardItem.setBackgroundResource(R.color.colorCardMIR);
                    holder.imageCardType.setImageResource(R.drawable.ic_mir);
                } else {
                    holder.imageCardType.setVisibility(View.INVISIBLE);
                    holder.cardType.setVisibility(View.VISIBLE);
                    holder.cardItem.setBackgroundResource(R.color.colorAllCard);
                    holder.cardType.setText(mCardType.getLabel());
                }
                // This comes after the network styling, so the inactive colour replaces the
                // network background; inactive cards show sixteen asterisks instead of the number.
                if (data.get(position - 1).getIsActive()) {
                    holder.statusCard.setImageResource(R.drawable.ic_item_enable);
                    holder.cardNum.setText(data.get(position - 1).getCardNumber());
                } else {
                    holder.statusCard.setImageResource(R.drawable.ic_item_disable);
                    holder.cardItem.setBackgroundResource(R.color.colorInactiveCard);
                    holder.cardNum.setText("****************");
                }
                // The divider is hidden only under the last card: with three cards, position 3
                // gives index 2, which equals size − 1.
                if ((position - 1) ==  (data.size()-1)){
                    holder.line.setVisibility(View.INVISIBLE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);

                }

        }
            break;

            case VIEW_TYPE_SEPARATOR: {
                SeparatorViewHolder holder = (SeparatorViewHolder) viewHolder;
                holder.title.setText("Платежные карты");
            }
            break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Stores whatever forCardNumber returns for the prefix; the comparison only avoids assigning
     * the same value again.
     */
    private void updateCardType(String subDigits) {
        CardType cardType = CardType.forCardNumber(subDigits);

        if (mCardType != cardType) {
            mCardType = cardType;
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty card list still shows the header alone.
        return data.size() + 1;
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
            return VIEW_TYPE_CREDIT;
        }
        // Reached only for a negative position.
        return 0;
    }

    static class CreditViewHolder extends RecyclerView.ViewHolder {

        TextView cardType;
        TextView cardNum;
        ConstraintLayout cardItem;
        ImageView statusCard;
        ImageView imageCardType;
        View line;

        CreditViewHolder(View itemView) {
            super(itemView);
            cardType = itemView.findViewById(R.id.item_card_type);
            cardNum = itemView.findViewById(R.id.item_card_num);
            cardItem = itemView.findViewById(R.id.card_item);
            statusCard = itemView.findViewById(R.id.enable_card);
            imageCardType = itemView.findViewById(R.id.item_image_card_type);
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
