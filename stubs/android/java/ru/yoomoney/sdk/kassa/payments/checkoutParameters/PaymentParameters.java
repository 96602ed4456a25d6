/*
 * Holds the seven values handed to its constructor, unchecked, and returns each as given; the
 * library's class also takes further optional settings, such as a custom return URL.
 */
package ru.yoomoney.sdk.kassa.payments.checkoutParameters;

import java.util.Set;

/**
 * Stand-in for YooMoney checkout's PaymentParameters: no payment is made here, so it only holds
 * what Checkout.createTokenizeIntent puts into the intent.
 */
public final class PaymentParameters {

    private final Amount amount;
    private final String title;
    private final String subtitle;
    private final String clientApplicationKey;
    private final String shopId;
    private final SavePaymentMethod savePaymentMethod;
    private final Set<PaymentMethodType> paymentMethodTypes;

    public PaymentParameters(Amount amount, String title, String subtitle, String clientApplicationKey,
                             String shopId, SavePaymentMethod savePaymentMethod,
                             Set<PaymentMethodType> paymentMethodTypes) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.clientApplicationKey = clientApplicationKey;
        this.shopId = shopId;
        this.savePaymentMethod = savePaymentMethod;
        this.paymentMethodTypes = paymentMethodTypes;
    }

    public Amount getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getClientApplicationKey() {
        return clientApplicationKey;
    }

    public String getShopId() {
        return shopId;
    }

    public SavePaymentMethod getSavePaymentMethod() {
        return savePaymentMethod;
    }

    public Set<PaymentMethodType> getPaymentMethodTypes() {
        return paymentMethodTypes;
    }
}
