/*
 * Asks the user provider to delete a credit card by id and reports back through Moxy's view state.
 * delete shows progress and subscribes through RxUtils.ioToMainTransformerSingle. Both success and
 * failure end in the view's deleteCard callback. The subscription goes into a CompositeDisposable
 * that onDestroy disposes and then nulls.
 */
package ru.garsaza.nfc.koshelek.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import moxy.MvpPresenter;

import ru.garsaza.nfc.koshelek.provider.ProviderModule;
import ru.garsaza.nfc.koshelek.utils.RxUtils;
import ru.garsaza.nfc.koshelek.view.ViewDeleteCard;

public class DeleteCreditPresenter extends MvpPresenter<ViewDeleteCard> {
    private static final String TAG = DeleteCreditPresenter.class.getSimpleName();

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private void addBackgroundDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
    
    /**
     * Call only before onDestroy, because the composite this adds to is null afterwards.
     */
    public void delete(String token, Integer id){
        getViewState().showProgress(true);
        addBackgroundDisposable(ProviderModule.getUserProvider().deleteCredit(token,id)
                .compose(RxUtils.ioToMainTransformerSingle())
                .subscribe(result ->{
                    getViewState().deleteCard(result);
                    getViewState().showProgress(false);
                }, throwable -> {
                    getViewState().showProgress(false);
                    getViewState().deleteCard(throwable.toString());
                }));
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
