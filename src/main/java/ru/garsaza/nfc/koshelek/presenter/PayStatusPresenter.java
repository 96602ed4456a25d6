package ru.garsaza.nfc.koshelek.presenter;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import moxy.MvpPresenter;

import ru.garsaza.nfc.koshelek.model.Order;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.RxUtils;
import ru.garsaza.nfc.koshelek.view.ViewGetPayStatus;

/**
 * Queries the payment status of an order for the token. A result goes to success, and a failure
 * goes to showError.
 */
public class PayStatusPresenter extends MvpPresenter<ViewGetPayStatus> {
    private static final String TAG = PayStatusPresenter.class.getSimpleName();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void addBackgroundDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void getPayStatus(String token, Order order) {
        // Progress is shown before the request and hidden in both the success and the error
        // branch.
        getViewState().showProgress(true);
        addBackgroundDisposable(ProviderModule.getUserProvider().getPayStatus(token, order)
                .compose(RxUtils.ioToMainTransformerSingle())
                .subscribe(
                        result -> {
                            getViewState().success(result);
                            getViewState().showProgress(false);
                        },
                        error -> {
                            String message = Objects.toString(error.getMessage(), error.toString());
                            Log.d(TAG, message);
                            // The view receives the throwable's message, or its toString when the
                            // message is null, and the same text is logged under TAG.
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
