/*
 * Gives ViewUpdate calls Moxy's replay behaviour. Update, progress and error each become a command
 * that is queued first and then forwarded to every attached view. Because queuing happens before
 * the check for attached views, calls made while the screen is absent survive until it returns.
 * Each command kind keeps only its newest instance in the queue. After update("a") and
 * update("b"), only "b" is replayed, alongside whatever latest progress and error calls exist.
 */
package ru.garsaza.nfc.koshelek.view;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ViewUpdate$$State extends MvpViewState<ViewUpdate> implements ViewUpdate {
    @Override
    public void update(String success) {
        UpdateCommand updateCommand = new UpdateCommand(success);
        // Queued first so that an update arriving while no view is attached can still be applied
        // later.
        this.viewCommands.beforeApply(updateCommand);

        if (this.hasNotView()) return;

        Iterator<ViewUpdate> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdate v = iterator.next();
            v.update(success);
        }

        // Runs only when at least one view was present and has already handled the update.
        this.viewCommands.afterApply(updateCommand);

    }

    @Override
    public void showProgress(boolean show) {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(show);
        this.viewCommands.beforeApply(showProgressCommand);

        if (this.hasNotView()) return;

        Iterator<ViewUpdate> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdate v = iterator.next();
            v.showProgress(show);
        }

        this.viewCommands.afterApply(showProgressCommand);

    }

    @Override
    public void showError(String mess) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(mess);
        this.viewCommands.beforeApply(showErrorCommand);

        if (this.hasNotView()) return;

        Iterator<ViewUpdate> iterator = this.views.iterator();

        while (iterator.hasNext()) {
            ViewUpdate v = iterator.next();
            v.showError(mess);
        }

        this.viewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ViewUpdate> {
            public final String error;

            ShowErrorCommand(String error) {
                super("showError", AddToEndSingleStrategy.class);
                this.error = error;
            }

            @Override
            public void apply(ViewUpdate viewUpdate) {
                viewUpdate.showError(this.error);
            }
        }


        public class UpdateCommand extends ViewCommand<ViewUpdate> {
            public final String success;

            UpdateCommand(String success) {
                // The strategy replaces any earlier update command, so replay shows only the most
                // recent message.
                super("update", AddToEndSingleStrategy.class);
                this.success = success;
            }

            @Override
            public void apply(ViewUpdate viewUpdate) {
                viewUpdate.update(this.success);
            }
        }


        public class ShowProgressCommand extends ViewCommand<ViewUpdate> {
            public final boolean isLoading;

            ShowProgressCommand(boolean isLoading) {
                super("showProgress", AddToEndSingleStrategy.class);
                this.isLoading = isLoading;
            }

            @Override
            public void apply(ViewUpdate viewUpdate) {
                viewUpdate.showProgress(isLoading);
            }
        }



}
