package ru.garsaza.nfc.koshelek.provider;

/**
 * Entry point to the data layer for presenters. PageProviderImpl is package-private to build, so
 * this class creates it.
 */
public class ProviderModule {

    private ProviderModule() {
    }

    /**
     * Returns a new provider on every call. Each one takes the backend service current at that
     * moment, so a changed Const.BASE_URL applies to the next request.
     */
    public static PageProviderImpl getUserProvider() {
        return new PageProviderImpl();
    }
}
