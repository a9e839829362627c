/*
 * Runs on the activity's handler. For a pro build on the googleplay channel whose About reports
 * the FREE edition, it shows dialog 5; it then applies the edition limit and reloads the note
 * list. Any Throwable is swallowed.
 */
package my.talnodor.notebookindex;

import com.bravonix.marketing.About;

import java.util.Locale;

import my.talnodor.StringResIds;

class EditionCheckTask implements Runnable 
{
	final EditionCheckListener owner;
	EditionCheckTask(EditionCheckListener _owner)
	{
		owner = _owner;
	}

	@Override
	public void run() 
	{
		try
		{
			if(owner.activity.getString(StringResIds.edition).toLowerCase(Locale.US).equals("pro") 
					&& owner.activity.getString(StringResIds.channel).toLowerCase(Locale.US).equals("googleplay"))
			{
				if(owner.activity.about.getEdition() == About.Edition.FREE)
					owner.activity.showDialog(5);
			}
			owner.activity.applyEditionLimit();
			owner.activity.noteAdapter.reload(new String[] {});
		}
		catch(Throwable e)
		{

		}
	}
	
}
