package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Both card lists of the user. A list is null when its key is missing.
 */
public class UserCards {
    @Expose
    @SerializedName("credit_cards")
    private ArrayList<CreditCard> creditCards;
    @Expose
    @SerializedName("discount_cards")
    private ArrayList<DiscountCard> discountCards;

    public ArrayList<CreditCard> getCreditCards() {
        return this.creditCards;
    }

    public ArrayList<DiscountCard> getDiscountCards() {
        return this.discountCards;
    }
}
