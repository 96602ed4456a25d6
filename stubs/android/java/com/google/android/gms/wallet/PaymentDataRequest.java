/*
 * Keeps its own builder as its state and reads back only the transaction info, which
 * PaymentsClient.loadPaymentData logs; the Google Pay class offers public getters for the
 * requested values.
 */
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Google Pay's PaymentDataRequest: billing is not available here, so it only holds
 * what the payment sheet would have been asked for.
 */
public final class PaymentDataRequest {

    private final Builder values;

    private PaymentDataRequest(Builder values) {
        this.values = values;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Package-private in this stub, unlike the public getter of the Google Pay class.
     */
    TransactionInfo getTransactionInfo() {
        return values.transactionInfo;
    }

    public static final class Builder {

        private boolean phoneNumberRequired;
        private boolean emailRequired;
        private boolean shippingAddressRequired;
        private boolean uiRequired;
        private TransactionInfo transactionInfo;
        private final List<Integer> allowedPaymentMethods = new ArrayList<>();
        private CardRequirements cardRequirements;
        private PaymentMethodTokenizationParameters tokenizationParameters;

        public Builder setPhoneNumberRequired(boolean phoneNumberRequired) {
            this.phoneNumberRequired = phoneNumberRequired;
            return this;
        }

        public Builder setEmailRequired(boolean emailRequired) {
            this.emailRequired = emailRequired;
            return this;
        }

        public Builder setShippingAddressRequired(boolean shippingAddressRequired) {
            this.shippingAddressRequired = shippingAddressRequired;
            return this;
        }

        public Builder setTransactionInfo(TransactionInfo transactionInfo) {
            this.transactionInfo = transactionInfo;
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> paymentMethods) {
            allowedPaymentMethods.addAll(paymentMethods);
            return this;
        }

        public Builder setCardRequirements(CardRequirements cardRequirements) {
            this.cardRequirements = cardRequirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            this.tokenizationParameters = parameters;
            return this;
        }

        public Builder setUiRequired(boolean uiRequired) {
            this.uiRequired = uiRequired;
            return this;
        }

        public PaymentDataRequest build() {
            return new PaymentDataRequest(this);
        }
    }
}
