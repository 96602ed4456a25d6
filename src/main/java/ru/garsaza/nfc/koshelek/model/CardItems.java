/*
 * Pairs a CreditCard slot and a DiscountCard slot with a type string in one list item; the
 * constructor and setters store exactly what they are given.
 */
package ru.garsaza.nfc.koshelek.model;

public class CardItems {
    private CreditCard creditCard;
    private DiscountCard discountCard;
    /**
     * Nothing here ties type to which card slot is filled; both, one or neither may be null.
     */
    private String type;

    public CardItems(CreditCard creditCard, DiscountCard discountCard, String type) {
        this.creditCard = creditCard;
        this.discountCard = discountCard;
        this.type = type;
    }

    public CreditCard getCreditCard() {
        return this.creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public DiscountCard getDiscountCard() {
        return this.discountCard;
    }

    public void setDiscountCard(DiscountCard discountCard) {
        this.discountCard = discountCard;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
