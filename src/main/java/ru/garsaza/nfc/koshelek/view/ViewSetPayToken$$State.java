/*
 * Queues and dispatches ViewSetPayToken calls through Moxy's view state. Each method builds a
 * command holding its argument and registers it with the command queue. It then calls the same
 * method on each attached view, and finally runs the after-step. Registration comes before the
 * attachment check, so calls made with no view attached are kept for replay when a view arrives.
 * With AddToEndSingleStrategy on all three commands, a new success, error or progress call
 * replaces the earlier one of the same kind, so a returning view sees only the latest of each.
 */
package ru.garsaza.nfc.koshelek.view;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.YooMoneyResponse;

public class ViewSetPayToken$$State extends MvpViewState<ViewSetPayToken> implements ViewSetPayToken {
    @Override
    public void success(YooMoneyResponse success) {
        SuccessCommand successCommand = new SuccessCommand(success);
        // Must run before hasNotView so the response is not lost while the screen is detached; the
        // stored command later calls success on the view that attaches.
        this.viewCommands.beforeApply(successCommand);

        if (this.hasNotView()) return;

        Iterator<ViewSetPayToken> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewSetPayToken v = iterator.next();
            v.success(success);
        }

        this.viewCommands.afterApply(successCommand);
    }

    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(show);
        this.viewCommands.beforeApply(showProgressCommand);

        // Returns when no view is attached; the progress flag is already queued and will be
        // applied on attach.
        if (this.hasNotView()) return;

        Iterator<ViewSetPayToken> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewSetPayToken v = iterator.next();
            v.showProgress(show);
        }

        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String mess) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(mess);
        this.viewCommands.beforeApply(showErrorCommand);

        if (this.hasNotView()) return;

        Iterator<ViewSetPayToken> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewSetPayToken v = iterator.next();
            v.showError(mess);
        }

        this.viewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ViewSetPayToken> {

        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewSetPayToken viewSetPayToken) {
            viewSetPayToken.showError(error);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewSetPayToken> {
        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewSetPayToken viewSetPayToken) {
            viewSetPayToken.showProgress(this.isLoading);
        }
    }

    public class SuccessCommand extends ViewCommand<ViewSetPayToken> {
        /**
         * Keeps the response object that apply passes to the view; replays deliver this same
         * reference.
         */
        public final YooMoneyResponse success;

        SuccessCommand(YooMoneyResponse success) {
            super("success", AddToEndSingleStrategy.class);
            this.success = success;
        }

        @Override
        public void apply(ViewSetPayToken viewSetPayToken) {
            viewSetPayToken.success(this.success);
        }
    }

}
