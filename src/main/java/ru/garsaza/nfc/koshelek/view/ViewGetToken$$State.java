/*
 * Keeps ViewGetToken calls for Moxy views: a Token result, a loading flag and an error message. A
 * call becomes a command that is queued in viewCommands. If any view is attached, the call is then
 * sent straight to every view in views, followed by afterApply. Views that attach later get the
 * queued commands through apply, and because each command is registered with
 * AddToEndSingleStrategy, a repeated call replaces the older queued one.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.Token;

public class ViewGetToken$$State extends MvpViewState<ViewGetToken> implements ViewGetToken {
    @Override
    public void getToken(Token token) {
        // A fresh command is made for each call, and its tag matches the method name, as with the
        // other commands here.
        GetTokenCommand getTokenCommand = new GetTokenCommand(token);
        viewCommands.beforeApply(getTokenCommand);
        // Returning here still leaves the token queued, so the next view that attaches receives
        // it.
        if (hasNotView()) return;
        for (ViewGetToken view : this.views) {
            view.getToken(token);
        }
        viewCommands.afterApply(getTokenCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewGetToken view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewGetToken view : this.views) {
            view.showError(error);
        }
        // Not reached when no view is attached.
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Stores the Token for replay to views that attach after getToken was called.
     */
    public class GetTokenCommand extends ViewCommand<ViewGetToken> {

        public final Token token;

        GetTokenCommand(Token token) {
            super("getToken", AddToEndSingleStrategy.class);
            this.token = token;
        }

        @Override
        public void apply(ViewGetToken mvpView) {
            mvpView.getToken(token);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewGetToken> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewGetToken mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewGetToken> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewGetToken mvpView) {
            mvpView.showError(error);
        }
    }
}
