/*
 * Turns one pen trace into note elements off the main thread and inserts them on it. The
 * background step reports the trace to the habit checker, then builds a trace element followed by
 * autoSpaceCount space elements, all in the font current at that moment. The post step inserts the
 * list and queues the tipPinToResize animation on the note view.
 */
package my.talnodor;

import java.util.ArrayList;
import java.util.List;

import my.talnodor.common.concurrent.AsyncTask;
import my.talnodor.graphics.trace.Trace;
import my.talnodor.newnote.noteelem.CharElement;
import my.talnodor.newnote.noteelem.NoteElement;
import my.talnodor.text.style.Font;

public class TraceToNoteTask extends AsyncTask<Trace, Void, List<NoteElement>>
{
	final Talnodor talnodor;
	
    TraceToNoteTask(Talnodor talnodor)
    {
    	this.talnodor = talnodor;
    }
    
    @Override
    protected List<NoteElement> doInBackground(Trace... traces)
    {
        // Only the first trace is used; any others passed in are ignored.
        Trace trace = traces[0];
        talnodor.habitChecker.onTrace(trace);
        ArrayList<NoteElement> list = new ArrayList<>();
        Font font = talnodor.getCurrentFont();
        list.add(new TraceElement(talnodor.note, trace, font, true, talnodor.rtl));
        for(int i = 0; i < talnodor.autoSpaceCount; i++) {
        	list.add(new CharElement(talnodor.note, ' ', font));
        }
        return list;
    }
    
    @Override
    protected void onPostExecute(List<NoteElement> list)
    {
        talnodor.note.insertElements(list);
        talnodor.queueAnimationById(StringResIds.tipPinToResize, Id.noteView, DrawableResIds.ic_tip_multitouch_pin);
    }
}
