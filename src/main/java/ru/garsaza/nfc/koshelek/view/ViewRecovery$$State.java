/*
 * Records and forwards ViewRecovery calls for Moxy. Each interface method wraps its argument in a
 * command and gives it to the shared command queue. It then calls the same method on every
 * attached view. Because the queue is told first, a call made while no view is attached is still
 * stored and can later be replayed to a new view through the command's apply. Every command uses
 * AddToEndSingleStrategy, so the queue keeps only the newest call of each kind. For example,
 * showProgress(true) followed by showProgress(false) leaves just false to replay.
 */
package ru.garsaza.nfc.koshelek.view;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ViewRecovery$$State extends MvpViewState<ViewRecovery> implements ViewRecovery {
    @Override
    public void getResult(String mess) {
        GetResultCommand getResultCommand = new GetResultCommand(mess);
        // Registering before the view check keeps the call even when nothing is attached. With no
        // views the method returns below, and the stored command is all that remains of the call.
        this.viewCommands.beforeApply(getResultCommand);

        if (hasNotView()) return;

        Iterator<ViewRecovery> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewRecovery v = iterator.next();
            v.getResult(mess);
        }

        // Reached only after every attached view has received the result, so the strategy's
        // after-step is skipped on the early return above.
        this.viewCommands.afterApply(getResultCommand);
    }

    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(show);
        this.viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) return;

        Iterator<ViewRecovery> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewRecovery v = iterator.next();
            v.showProgress(show);
        }

        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        this.viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        Iterator<ViewRecovery> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewRecovery v = iterator.next();
            v.showError(error);
        }

        this.viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Holds the error text so that replaying the command to a newly attached view shows the same
     * message again.
     */
    public class ShowErrorCommand extends ViewCommand<ViewRecovery> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ViewRecovery viewRecovery) {
            viewRecovery.showError(this.error);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ViewRecovery> {
        public final boolean isLoading;

        ShowProgressCommand(boolean isLoading) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isLoading = isLoading;
        }

        @Override
        public void apply(ViewRecovery viewRecovery) {
            viewRecovery.showProgress(this.isLoading);
        }
    }

    public class GetResultCommand extends ViewCommand<ViewRecovery> {
        public final String result;

        GetResultCommand(String result) {
            super("getResult", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ViewRecovery viewRecovery) {
            viewRecovery.getResult(this.result);
        }
    }



}
