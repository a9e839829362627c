/*
 * Receives bad-habit notices from the writing checker and posts a HabbitTipRunner to the
 * activity's UI handler, so the tip runs on that handler's thread.
 */
package my.talnodor;

import my.talnodor.help.BadHabbitListener;
import my.talnodor.help.WritingHabbitChecker.BadHabbit;

class BadHabbitForwarder implements BadHabbitListener {
    final Talnodor activity;

    BadHabbitForwarder(Talnodor talnodor) {
        this.activity = talnodor;
    }

    @Override
    public void onBadHabbit(BadHabbit badHabbit) {
        this.activity.uiHandler.post(new HabbitTipRunner(this, badHabbit));
    }
}
