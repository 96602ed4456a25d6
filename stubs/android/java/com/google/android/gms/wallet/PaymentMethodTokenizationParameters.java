/*
 * Stores the tokenization type and gateway parameters without reading them back, unlike the Google
 * Pay class, which returns both through getters.
 */
package com.google.android.gms.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Pay's PaymentMethodTokenizationParameters: billing is not available here,
 * so it only holds the tokenization type and the gateway parameters the app sets.
 */
public final class PaymentMethodTokenizationParameters {

    private final int tokenizationType;
    private final Map<String, String> parameters;

    private PaymentMethodTokenizationParameters(int tokenizationType, Map<String, String> parameters) {
        this.tokenizationType = tokenizationType;
        this.parameters = parameters;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private int tokenizationType;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public Builder setPaymentMethodTokenizationType(int tokenizationType) {
            this.tokenizationType = tokenizationType;
            return this;
        }

        public Builder addParameter(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return new PaymentMethodTokenizationParameters(tokenizationType, parameters);
        }
    }
}
