/*
 * Holds the price status, total and currency code, read back only through describe(), which the
 * Google Pay class lacks and which offers getters instead.
 */
package com.google.android.gms.wallet;

/**
 * Stand-in for Google Pay's TransactionInfo: billing is not available here, so it only holds the
 * amount the app would charge.
 */
public final class TransactionInfo {

    private final int totalPriceStatus;
    private final String totalPrice;
    private final String currencyCode;

    private TransactionInfo(int totalPriceStatus, String totalPrice, String currencyCode) {
        this.totalPriceStatus = totalPriceStatus;
        this.totalPrice = totalPrice;
        this.currencyCode = currencyCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * For example "0.00 RUB (status 3)".
     */
    String describe() {
        // If no setter is called, this gives "null null (status 0)".
        return totalPrice + " " + currencyCode + " (status " + totalPriceStatus + ")";
    }

    public static final class Builder {

        private int totalPriceStatus;
        private String totalPrice;
        private String currencyCode;

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            this.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public TransactionInfo build() {
            return new TransactionInfo(totalPriceStatus, totalPrice, currencyCode);
        }
    }
}
