/*
 * Sends a discount to the user provider and reports the outcome through Moxy's view state.
 * addDiscount turns progress on and subscribes to the provider's Single through
 * RxUtils.ioToMainTransformerSingle. It then passes the result or an error message to the view and
 * turns progress off. Every subscription goes into one CompositeDisposable, which onDestroy
 * disposes.
 */
package ru.garsaza.nfc.koshelek.presenter;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import moxy.MvpPresenter;

import ru.garsaza.nfc.koshelek.model.Discount;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.RxUtils;
import ru.garsaza.nfc.koshelek.view.ViewAddDiscount;

public class AddDiscountPresenter extends MvpPresenter<ViewAddDiscount> {
    private static final String TAG = AddDiscountPresenter.class.getSimpleName();

    /**
     * This is null after onDestroy, so addBackgroundDisposable and addDiscount must only run
     * before it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void addBackgroundDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * A second call before the first reply starts a separate request; each request updates the
     * view on its own.
     */
    public void addDiscount(String token, Discount discount) {
        getViewState().showProgress(true);
        addBackgroundDisposable(ProviderModule.getUserProvider().addDiscount(token, discount)
                .compose(RxUtils.ioToMainTransformerSingle())
                .subscribe(
                        result -> {
                            getViewState().addDiscount(result);
                            // Progress is hidden only after the result has been handed to the
                            // view.
                            getViewState().showProgress(false);
                        },
                        error -> {
                            // When getMessage() is null, as with a bare NullPointerException, the
                            // text falls back to the throwable's toString, so the log and the view
                            // still get text.
                            String message = Objects.toString(error.getMessage(), error.toString());
                            Log.d(TAG, message);
                            getViewState().showError(message);
                            getViewState().showProgress(false);
                        }
                ));
    }

    /**
     * When its screen closes for good and Moxy destroys the presenter, this disposes requests
     * still pending. The null check makes a repeated call do nothing.
     */
    @Override
    public void onDestroy() {
        if ((compositeDisposable != null) && (!compositeDisposable.isDisposed())) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }

        super.onDestroy();
    }
}
