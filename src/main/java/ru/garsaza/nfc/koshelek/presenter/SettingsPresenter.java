package ru.garsaza.nfc.koshelek.presenter;

import android.util.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import moxy.MvpPresenter;

import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.RxUtils;
import ru.garsaza.nfc.koshelek.view.ViewSettings;

/**
 * Loads the server settings, which need no token, and hands them to ViewSettings.getResult.
 */
public class SettingsPresenter extends MvpPresenter<ViewSettings> {
    private static final String TAG = SettingsPresenter.class.getSimpleName();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void addBackgroundDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void getSettings() {
        addBackgroundDisposable(ProviderModule.getUserProvider().getSettings()
                .compose(RxUtils.ioToMainTransformerSingle())
                .subscribe(
                        result -> {
                            getViewState().getResult(result);
                        },
                        error -> {
                            // ViewSettings has no error callback, so a failure is only logged
                            // and the settings stored earlier stay in use.
                            Log.d(TAG, Objects.toString(error.getMessage(), error.toString()));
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
