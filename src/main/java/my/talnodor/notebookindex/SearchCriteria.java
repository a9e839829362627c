/*
 * Holds the filters that queryFileNames reads. A null text, date or label adds no condition, and
 * an empty text adds none either. The folder restricts results to its direct children and must be
 * set.
 */
package my.talnodor.notebookindex;

import java.io.File;
import java.util.Date;

/**
 * This class is meant to be used by <code>NoteIndex</code>
 * when filtering between searches
 * 
 *
 */
public class SearchCriteria {
	
	private String text;
	private Date startDate;
	private Date endDate;
	private String label;
	
	private File folder;
	
	public SearchCriteria() {}
	
	public SearchCriteria(String text, Date startDate,
			Date endDate, String label, File folder) 
	{
		super();
		this.text = text;
		this.startDate = startDate;
		this.endDate = endDate;
		this.label = label;
		
		this.folder = folder;
	}

	public String getText() {
		return text;
	}
	
	
	public void setFolder(File folder) {
		this.folder = folder;
	}


	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Changes the given Date itself, not a copy, to 00:00:00 of its day in the default time zone,
	 * so the caller's object changes too.
	 */
	public void setStartDate(Date d)
	{
		if(d != null)
		{
			d.setHours(0);
			d.setMinutes(0);
			d.setSeconds(0);
		}
		this.startDate = d;
	}
	
	public Date getStartDate() 
	{
		return this.startDate;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Likewise moves the given Date to 23:59:59, so the inclusive range reaches the end of that
	 * day.
	 */
	public void setEndDate(Date d) 
	{
		if(d != null)
		{
			d.setHours(23);
			d.setMinutes(59);
			d.setSeconds(59);
		}
		this.endDate = d;

	}
	
	public Date getEndDate()
	{
		return this.endDate;
	}
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * A folder must be set before this is called, since it is dereferenced; queryFileNames calls
	 * it on every query.
	 */
	public String getFolder()
	{
		return folder.getAbsolutePath();
	}
	
	

}
