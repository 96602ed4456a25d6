/*
 * Buffers ViewGetPayUrl calls so that a Pay result, loading flag or error reaches every attached
 * view and any view that attaches afterwards. Each method builds a command around its argument and
 * queues it with viewCommands.beforeApply. If there is a view, it forwards the call to each one in
 * views, then calls afterApply. Queued commands are replayed by their apply methods, and with
 * AddToEndSingleStrategy only the newest command of each kind stays queued.
 */
package ru.garsaza.nfc.koshelek.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.Pay;

public class ViewGetPayUrl$$State extends MvpViewState<ViewGetPayUrl> implements ViewGetPayUrl {
    @Override
    public void getPayUrl(Pay url) {
        GetPayUrlCommand getPayUrlCommand = new GetPayUrlCommand(url);
        // Must come before the hasNotView return so that the Pay result is kept for a view that
        // has not attached yet.
        viewCommands.beforeApply(getPayUrlCommand);
        if (hasNotView()) return;
        for (ViewGetPayUrl view : this.views) {
            view.getPayUrl(url);
        }
        viewCommands.afterApply(getPayUrlCommand);
    }

    @Override
    public void showProgress(boolean isLoading) {
        // Example: showProgress(true) is queued; a later showProgress(false) replaces it, so
        // replay sends only false.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(isLoading);
        viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) return;
        for (ViewGetPayUrl view : this.views) {
            view.showProgress(isLoading);
        }
        viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (ViewGetPayUrl view : this.views) {
            view.showError(error);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The field is named url, but it holds the whole Pay object given to getPayUrl.
     */
    public class GetPayUrlCommand extends ViewCommand<ViewGetPayUrl> {

        public final Pay url;

        GetPayUrlCommand(Pay url) {
            super("getPayUrl", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(ViewGetPayUrl mvpView) {
            mvpView.getPayUrl(url);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewGetPayUrl> {

        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewGetPayUrl mvpView) {
            mvpView.showProgress(isLoading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ViewGetPayUrl> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewGetPayUrl mvpView) {
            mvpView.showError(error);
        }
    }
}
