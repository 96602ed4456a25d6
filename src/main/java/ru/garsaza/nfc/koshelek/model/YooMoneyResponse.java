package ru.garsaza.nfc.koshelek.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The YooMoney payment as the backend passes it on from setPayToken and getPayStatus. A present
 * confirmation means the payment waits for 3DS; status "canceled" comes with cancellation details.
 */
public class YooMoneyResponse {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("confirmation")
    private Confirmation confirmation;
    @Expose
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    @Expose
    @SerializedName("cancellation_details")
    private CancellationDetails cancellationDetails;

    public String getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }

    public Confirmation getConfirmation() {
        return this.confirmation;
    }

    public PaymentMethod getPaymentMethod() {
        return this.paymentMethod;
    }

    public CancellationDetails getCancellationDetails() {
        return this.cancellationDetails;
    }

    /**
     * The 3DS page the user has to pass.
     */
    public static class Confirmation {
        @Expose
        @SerializedName("confirmation_url")
        private String confirmationUrl;

        public String getConfirmationUrl() {
            return this.confirmationUrl;
        }
    }

    public static class PaymentMethod {
        @Expose
        @SerializedName("card")
        private Card card;

        public Card getCard() {
            return this.card;
        }
    }

    /**
     * first6 is the card's BIN, the first six digits of its number.
     */
    public static class Card {
        @Expose
        @SerializedName("first6")
        private String first6;

        public String getFirst6() {
            return this.first6;
        }
    }

    public static class CancellationDetails {
        @Expose
        @SerializedName("reason")
        private String reason;

        public String getReason() {
            return this.reason;
        }
    }
}
