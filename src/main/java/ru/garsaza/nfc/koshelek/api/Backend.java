/*
 * Retrofit service interface declaring the app's HTTP calls for accounts, settings, stored cards
 * and payment status; Retrofit generates the implementation and maps bodies and responses to the
 * model classes through the converters its builder is given. Every method except getBank returns
 * an RxJava Single, which makes the request only when subscribed and delivers one value or one
 * error. Authenticated calls take the full Authorization header value from the caller on each
 * call, so nothing here stores a token.
 */
package ru.garsaza.nfc.koshelek.api;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.garsaza.nfc.koshelek.model.Bank;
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

public interface Backend {
    /**
     * Every path here except getBank's begins with a slash, so Retrofit resolves it from the host
     * root of the base URL and drops any path the base URL carries.
     */
    @POST("/api/cards/add_discount_card/")
    Single<String> addDiscount(@Header("Authorization") String authorization, @Body Discount discount);

    /**
     * A null cardId makes Retrofit throw before any request is sent, because path values must not
     * be null.
     */
    @DELETE("/api/cards/delete_credit_card/{card_id}/")
    Single<String> deleteCredit(@Header("Authorization") String authorization, @Path("card_id") Integer cardId);

    @DELETE("/api/cards/delete_discount_card/{card_id}/")
    Single<String> deleteDiscount(@Header("Authorization") String authorization, @Path("card_id") Integer cardId);

    @GET("/api/cards/list/")
    Single<UserCards> getAllCard(@Header("Authorization") String authorization);

    /**
     * Unlike the other calls, this resolves "." against the base URL itself, sends no
     * Authorization header, and returns a Call that the caller must execute or enqueue.
     */
    @GET(".")
    Call<Bank> getBank(@Query("input") String input, @Query("apiKey") String apiKey);

    @GET("/api/cards/get_current_card/{order_id}/")
    Single<CreditCard> getCard(@Header("Authorization") String authorization, @Path("order_id") String orderId);

    @POST("/api/cards/payment_status/")
    Single<YooMoneyResponse> getPayStatus(@Header("Authorization") String authorization, @Body Order order);

    /**
     * Shares its path with setPayToken; only the HTTP method, GET here and POST there, decides
     * which server handler runs.
     */
    @GET("/api/cards/add_credit_card/")
    Single<Pay> getPayUrl(@Header("Authorization") String authorization);

    @GET("/api/settings/")
    Single<Settings> getSettings();

    @GET("/api/users/info/")
    Single<User> getUser(@Header("Authorization") String authorization);

    @POST("/api/users/login/")
    Single<Token> login(@Body Login login);

    @POST("/api/users/recovery/")
    Single<String> recovery(@Body Email email);

    @POST("/api/users/registration/")
    Single<Token> registration(@Body Registration registration);

    @POST("/api/cards/add_credit_card/")
    Single<YooMoneyResponse> setPayToken(@Header("Authorization") String authorization, @Body Token token);

    @POST("/api/users/update/")
    Single<String> update(@Header("Authorization") String authorization, @Body Update update);

    @PATCH("/api/cards/update_credit_card/{card_id}/")
    Single<UpdateCredit> updateCredit(@Header("Authorization") String authorization, @Path("card_id") Integer cardId, @Body UpdateCredit updateCredit);
}
