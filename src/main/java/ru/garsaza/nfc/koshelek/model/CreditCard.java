package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bank card of the user, as the card list returns it. The expiry and issuer texts may be
 * null or empty when the bank is unknown.
 */
public class CreditCard implements Serializable {
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("card_number")
    private String cardNumber;
    @Expose
    @SerializedName("is_active")
    private Boolean isActive;
    @Expose
    @SerializedName("issuer_name")
    private String issuerName;
    @Expose
    @SerializedName("issuer_country")
    private String issuerCountry;
    @Expose
    @SerializedName("expiry_month")
    private String expiryMonth;
    @Expose
    @SerializedName("expiry_year")
    private String expiryYear;

    public Integer getId() {
        return this.id;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public Boolean getIsActive() {
        return this.isActive;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public String getIssuerCountry() {
        return this.issuerCountry;
    }

    public String getExpiryMonth() {
        return this.expiryMonth;
    }

    public String getExpiryYear() {
        return this.expiryYear;
    }
}
