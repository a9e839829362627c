/*
 * When the action fires, queues an EditionCheckTask on the activity's handler, unless the activity
 * is finishing or has no handler.
 */
package my.talnodor.notebookindex;

import com.bravonix.marketing.ActionCallback;

/**
 * Posts the edition check to the activity's handler.
 */
class EditionCheckListener implements ActionCallback {

	@Override
	public void onAction() 
	{
		if(!activity.isFinishing()) 
			if(activity.handler != null)
				activity.handler.post(new EditionCheckTask(this));
	}
	
	EditionCheckListener(NotebookIndex _activity)
	{
		activity = _activity;
	}
	
	final NotebookIndex activity;

}
