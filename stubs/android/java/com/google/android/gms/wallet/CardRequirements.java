/*
 * Stores the accepted card networks and the prepaid and billing-address switches but never reads
 * them back, unlike the Google Pay class, whose getters return them.
 */
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for Google Pay's CardRequirements: billing is not available here, so it only holds
 * which cards the app would accept.
 */
public final class CardRequirements {

    private final List<Integer> allowedCardNetworks;
    private final boolean allowPrepaidCards;
    private final boolean billingAddressRequired;

    private CardRequirements(List<Integer> allowedCardNetworks, boolean allowPrepaidCards,
                             boolean billingAddressRequired) {
        this.allowedCardNetworks = allowedCardNetworks;
        this.allowPrepaidCards = allowPrepaidCards;
        this.billingAddressRequired = billingAddressRequired;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final List<Integer> allowedCardNetworks = new ArrayList<>();
        private boolean allowPrepaidCards;
        private boolean billingAddressRequired;

        public Builder addAllowedCardNetworks(Collection<Integer> cardNetworks) {
            allowedCardNetworks.addAll(cardNetworks);
            return this;
        }

        public Builder setAllowPrepaidCards(boolean allowPrepaidCards) {
            this.allowPrepaidCards = allowPrepaidCards;
            return this;
        }

        public Builder setBillingAddressRequired(boolean billingAddressRequired) {
            this.billingAddressRequired = billingAddressRequired;
            return this;
        }

        public CardRequirements build() {
            return new CardRequirements(allowedCardNetworks, allowPrepaidCards, billingAddressRequired);
        }
    }
}
