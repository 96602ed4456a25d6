/*
 * Keeps ViewGetUser calls so that a User result, loading flag or error message reaches both
 * attached views and views that attach later. Every method wraps its argument in a command and
 * records it through viewCommands.beforeApply. It returns early when hasNotView; otherwise it
 * calls the same method on each view and then calls afterApply. The recorded commands replay
 * through apply, and AddToEndSingleStrategy keeps only the newest command of each kind.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.User;

public class ViewGetUser$$State extends MvpViewState<ViewGetUser> implements ViewGetUser {
    @Override
    public void getUser(User user) {
        GetUserCommand getUserCommand = new GetUserCommand(user);
        // Example: getUser(u1) is called with no view attached; a view then attaches and receives
        // getUser(u1) by replay. A later getUser(u2) replaces the queued u1 command.
        viewCommands.beforeApply(getUserCommand);
        if (hasNotView()) return;
        for (ViewGetUser view : this.views) {
            view.getUser(user);
        }
        viewCommands.afterApply(getUserCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewGetUser view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewGetUser view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Holds the User for replay; apply repeats getUser with it.
     */
    public class GetUserCommand extends ViewCommand<ViewGetUser> {

        public final User user;

        GetUserCommand(User user) {
            super("getUser", AddToEndSingleStrategy.class);
            this.user = user;
        }

        @Override
        public void apply(ViewGetUser mvpView) {
            mvpView.getUser(user);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewGetUser> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewGetUser mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    /**
     * Holds the error text for replay; a newer showError call replaces this command in the queue.
     */
    public class ShowErrorCommand extends ViewCommand<ViewGetUser> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewGetUser mvpView) {
            mvpView.showError(error);
        }
    }
}
