/*
 * Carries a new discount card to the server. Each setter fills one field, and Gson writes the
 * field under the snake_case key named in its @SerializedName.
 */
package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of Backend.addDiscount: a new discount card.
 */
public class Discount {
    /**
     * The JSON key comes from the annotation, so renaming the Java field keeps the wire format.
     */
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("bar_code")
    private String barCode;
    @Expose
    @SerializedName("card_number")
    private String cardNumber;
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The setters can run in any order, and a field never set stays null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
