/*
 * Runnable that maps a detected writing habit to a tip string resource and shows that tip on the
 * activity's writing guide, which it reaches through the forwarder that created it.
 */
package my.talnodor;

import my.talnodor.help.WritingHabbitChecker.BadHabbit;

class HabbitTipRunner implements Runnable {
    private final BadHabbit habbit;
    final BadHabbitForwarder owner;

    HabbitTipRunner(BadHabbitForwarder owner,
            BadHabbit habbit) {
        this.owner=owner;
        this.habbit=habbit;
    }

    @Override
    public void run() {
        int tipId;
        switch (habbit) {
        case WRONG_BASE:
            tipId=StringResIds.tipWriteInsideWritingBoard;
            break;
        case BOTTOM:
            tipId=StringResIds.tipDragWritingBoardToBottom;
            break;
        case WRONG_HEIGHT:
            tipId=StringResIds.tipAdjustWritingBoardHeight;
            break;
        // Any other habit value returns here, before showTip is reached, so no tip appears.
        default:
            return;
        }
        owner.activity.writingGuide.showTip(tipId);
    }
}
