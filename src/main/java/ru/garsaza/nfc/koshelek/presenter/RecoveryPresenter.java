package ru.garsaza.nfc.koshelek.presenter;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import moxy.MvpPresenter;

import ru.garsaza.nfc.koshelek.model.Email;
import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.RxUtils;
import ru.garsaza.nfc.koshelek.view.ViewRecovery;

/**
 * Asks the server to send a password recovery mail and passes its answer to
 * ViewRecovery.getResult.
 */
public class RecoveryPresenter extends MvpPresenter<ViewRecovery> {
    private static final String TAG = RecoveryPresenter.class.getSimpleName();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void addBackgroundDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void recovery(Email email) {
        // Progress is shown before the request and hidden in both the success and the error
        // branch.
        getViewState().showProgress(true);
        addBackgroundDisposable(ProviderModule.getUserProvider().recovery(email)
                .compose(RxUtils.ioToMainTransformerSingle())
                .subscribe(
                        result -> {
                            getViewState().getResult(result);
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
