/*
 * Callback that receives each bad writing habit the habit checker reports.
 */
package my.talnodor.help;

public interface BadHabbitListener {
	void onBadHabbit(WritingHabbitChecker.BadHabbit habbit);
}
