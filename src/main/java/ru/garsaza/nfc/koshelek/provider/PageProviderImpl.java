/*
 * Thin pass-through from callers to the Backend service obtained from NetworkModule when the
 * object is built. Each method forwards its arguments unchanged and returns the backend's Single
 * as is, adding no scheduler, retry, mapping or error handling, so callers must subscribe and
 * handle errors themselves. Where a String token argument is present it is passed first;
 * registration, login, recovery and getSettings take none.
 */
package ru.garsaza.nfc.koshelek.provider;

import io.reactivex.Single;

import ru.garsaza.nfc.koshelek.api.Backend;
import ru.garsaza.nfc.koshelek.model.CreditCard;
import ru.garsaza.nfc.koshelek.model.Discount;
import ru.garsaza.nfc.koshelek.model.Email;
import ru.garsaza.nfc.koshelek.model.Login;
import ru.garsaza.nfc.koshelek.model.Order;
import ru.garsaza.nfc.koshelek.model.Pay;
import ru.garsaza.nfc.koshelek.model.Registration;
import ru.garsaza.nfc.koshelek.model.Settings;
import ru.garsaza.nfc.koshelek.model.Token;
import ru.garsaza.nfc.koshelek.model.Update;
import ru.garsaza.nfc.koshelek.model.UpdateCredit;
import ru.garsaza.nfc.koshelek.model.User;
import ru.garsaza.nfc.koshelek.model.UserCards;
import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;
import ru.garsaza.nfc.koshelek.network.NetworkModule;

public class PageProviderImpl {

    /**
     * Assigned only in initNetworkModule, which the constructor calls, so it is set before any
     * public method can run.
     */
    private Backend mBackendService;

    /**
     * Package-private, so only classes in this package can create an instance.
     */
    PageProviderImpl() {
        initNetworkModule();
    }

    private void initNetworkModule() {
        mBackendService = NetworkModule.getBackEndService();
    }

    public Single<Token> registration(Registration registration) {
        return mBackendService.registration(registration);
    }

    public Single<Token> login(Login login) {
        return mBackendService.login(login);
    }

    public Single<String> recovery(Email email) {
        return mBackendService.recovery(email);
    }

    public Single<User> getUser(String token){
        return mBackendService.getUser(token);
    }

    public Single<Pay> getPayUrl(String token){
        return mBackendService.getPayUrl(token);
    }

    /**
     * Two tokens travel here: the String session token first and a Token model as the second
     * argument, both forwarded as given.
     */
    public Single<YooMoneyResponse> setPayToken(String token, Token payToken){
        return mBackendService.setPayToken(token, payToken);
    }

    public Single<YooMoneyResponse> getPayStatus(String token, Order order){
        return mBackendService.getPayStatus(token, order);
    }

    public Single<String>  addDiscount(String token, Discount discount){
        return mBackendService.addDiscount(token, discount);
    }

    public Single<String>  update(String token, Update update){
        return mBackendService.update(token, update);
    }

    public Single<String> deleteDiscount(String token, Integer id){
        return mBackendService.deleteDiscount(token, id);
    }

    public Single<String> deleteCredit(String token, Integer id){
        return mBackendService.deleteCredit(token, id);
    }

    /**
     * The id selects the credit entry; this call returns an UpdateCredit, while the other update
     * and delete calls return a String.
     */
    public Single<UpdateCredit> updateCredit(String token, Integer id, UpdateCredit updateCredit){
        return mBackendService.updateCredit(token, id, updateCredit);
    }

    public Single<CreditCard> getCard(String token, String id){
        return mBackendService.getCard(token, id);
    }

    public Single<UserCards> getAllCard(String token){
        return mBackendService.getAllCard(token);
    }

    public Single<Settings> getSettings(){
        return mBackendService.getSettings();
    }

}
