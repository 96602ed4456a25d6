/*
 * Tells Moxy which presenter LoginActivity holds. getPresenterFields returns one
 * LoginPresenterBinder. Moxy uses it to build a LoginPresenter through providePresenter and then
 * writes that presenter into the activity's loginPresenter field through bind.
 */
package ru.garsaza.nfc.koshelek.ui;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

import ru.garsaza.nfc.koshelek.presenter.LoginPresenter;

@SuppressWarnings("ALL")
public class LoginActivity$$PresentersBinder extends PresenterBinder<LoginActivity> {
    @Override
    public List<PresenterField<? super LoginActivity>> getPresenterFields() {
        List<PresenterField<? super LoginActivity>> presenters = new ArrayList<>(1);
        presenters.add(new LoginPresenterBinder());
        return presenters;
    }

    public class LoginPresenterBinder extends PresenterField<LoginActivity> {
        public LoginPresenterBinder() {
            // Passes the field name as the tag and LoginPresenter as the class to build.
            super("loginPresenter", null, LoginPresenter.class);
        }

        @Override
        public void bind(LoginActivity target, MvpPresenter presenter) {
            // This assignment compiles only while loginPresenter stays non-private and in this
            // package.
            target.loginPresenter = (LoginPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LoginActivity delegated) {
            // Each call builds a new LoginPresenter with no arguments.
            return new LoginPresenter();
        }
    }
}
