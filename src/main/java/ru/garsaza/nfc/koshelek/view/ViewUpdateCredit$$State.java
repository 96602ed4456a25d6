/*
 * Buffers and relays ViewUpdateCredit calls using Moxy's view state. Each of updateCredit,
 * showProgress and showError creates a command carrying its argument, registers it with the
 * command queue, and then invokes the same method on each attached view. Registering before
 * checking for views means a call made while detached is kept and later applied to the view that
 * attaches. AddToEndSingleStrategy leaves one command per kind. A pending UpdateCredit result, the
 * last progress flag and the last error can therefore coexist in the queue.
 */
package ru.garsaza.nfc.koshelek.view;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.UpdateCredit;

public class ViewUpdateCredit$$State extends MvpViewState<ViewUpdateCredit> implements ViewUpdateCredit {
    @Override
    public void updateCredit(UpdateCredit result) {
        UpdateCreditCommand updateCreditCommand = new UpdateCreditCommand(result);
        // Registration happens before the early return, so the result is kept for replay even with
        // zero views.
        this.viewCommands.beforeApply(updateCreditCommand);

        // With no attached views, the method stops here and no view is called directly.
        if (this.hasNotView()) return;

        Iterator<ViewUpdateCredit> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdateCredit v = iterator.next();
            v.updateCredit(result);
        }

        this.viewCommands.afterApply(updateCreditCommand);
    }

    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(show);
        this.viewCommands.beforeApply(showProgressCommand);

        if (this.hasNotView()) return;

        Iterator<ViewUpdateCredit> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdateCredit v = iterator.next();
            v.showProgress(show);
        }

        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String mess) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(mess);
        this.viewCommands.beforeApply(showErrorCommand);

        if (this.hasNotView()) return;

        Iterator<ViewUpdateCredit> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdateCredit v = iterator.next();
            v.showError(mess);
        }

        this.viewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ViewUpdateCredit> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewUpdateCredit viewUpdateCredit) {
            viewUpdateCredit.showError(this.error);
        }
    }


    public class UpdateCreditCommand extends ViewCommand<ViewUpdateCredit> {
        public final UpdateCredit result;

        UpdateCreditCommand(UpdateCredit result) {
            // A newer updateCredit call removes this one from the queue, so an attaching view gets
            // only the latest result.
            super("updateCredit", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ViewUpdateCredit viewUpdateCredit) {
            viewUpdateCredit.updateCredit(this.result);
        }
    }


    public class ShowProgressCommand extends ViewCommand<ViewUpdateCredit> {
        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewUpdateCredit viewUpdateCredit) {
            viewUpdateCredit.showProgress(this.isLoading);
        }
    }


}
