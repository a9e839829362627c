package my.talnodor.paper;

import java.io.File;

import my.talnodor.common.ArrayUtils;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.notebookindex.SearchCriteria;

public class NotebookLister {
	private NoteIndex index;
	
	public NotebookLister(NoteIndex index) {
		this.index = index;
	}
	
	public File[] listCombined(int limit, File directory) {
		NotebookList list = new NotebookList(directory);
		SearchCriteria search = new SearchCriteria();
		search.setFolder(directory);
		File[] notebooks = list.listNotebooks();
		// limit is the sort order of the indexed results; the notebook list here is not truncated.
		File[] indexed = index.listFiles(limit, search);
		// Folders come first, followed by the indexed files for the same directory.
		return ArrayUtils.concat(new File[][]{notebooks, indexed});
	}
}
