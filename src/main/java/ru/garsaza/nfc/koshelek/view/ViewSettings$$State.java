/*
 * Wraps ViewSettings so that each getResult call is both queued and passed on at once. The
 * Settings argument is stored in a command before any attached views are called. A view that
 * attaches later then receives the newest settings through apply. The single-kind strategy keeps
 * only the last result.
 */
package ru.garsaza.nfc.koshelek.view;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

import ru.garsaza.nfc.koshelek.model.Settings;

public class ViewSettings$$State extends MvpViewState<ViewSettings> implements ViewSettings {
    @Override
    public void getResult(Settings settings) {
        GetResultCommand getResultCommand = new GetResultCommand(settings);
        this.viewCommands.beforeApply(getResultCommand);

        if (hasNotView()) return;

        Iterator<ViewSettings> iterator = this.views.iterator();

        while(iterator.hasNext()) {
            ViewSettings v = iterator.next();
            v.getResult(settings);
        }

        this.viewCommands.afterApply(getResultCommand);
    }

    public class GetResultCommand extends ViewCommand<ViewSettings> {
        public final Settings result;

        GetResultCommand(Settings result) {
            // The tag and AddToEndSingleStrategy mean a second getResult drops the first from the
            // replay queue.
            super("getResult", AddToEndSingleStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(ViewSettings viewSettings) {
            viewSettings.getResult(this.result);
        }
    }


}
