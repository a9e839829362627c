package my.talnodor.appwidget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import my.talnodor.DimenIds;
import my.talnodor.ColorIds;
import my.talnodor.Talnodor;
import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.StringResIds;
import my.talnodor.common.io.FileUtils;
import my.talnodor.newnote.Note2;
import my.talnodor.notebookindex.NoteIndex;
import my.talnodor.notebookindex.NotebookIndex;
import my.talnodor.paper.NotebookLister;
import my.talnodor.page.NotePager;

/**
 * Update Talnodor widget. This performs heavy work because of rendering.
 */
public class Updater extends IntentService {
    
    /**
     * One slot per visible row. A folder page never shows more than six entries.
     */
    static final int[] contentTextIds = {
    	Id.contentItemText0,
    	Id.contentItemText1,
    	Id.contentItemText2,
    	Id.contentItemText3,
    	Id.contentItemText4,
    	Id.contentItemText5,
    };

    static final int[] contentImageIds = {
    	Id.contentItemImage0,
    	Id.contentItemImage1,
    	Id.contentItemImage2,
    	Id.contentItemImage3,
    	Id.contentItemImage4,
    	Id.contentItemImage5,
    };
    
    /**
     * These fields hold the state of a single refresh and are overwritten on each intent, which an
     * IntentService handles one at a time.
     */
    private AppWidgetManager appWidgetManager;
    private RemoteViews views;
    private int widgetId;
    private File currentFile;
    private File[] pageFiles;
    private int pageIndex = 0;
    private int fileType;
    private boolean atFirstPage = false;
    private boolean atLastPage = false;
    private int itemsPerPage;
    private int itemWidth, itemHeight;
    private List<ListItem> items = new ArrayList<ListItem>();

    public Updater() {
		this("Updater");
	}

	public Updater(String name) {
		super(name);
	}

    /**
     * Load the folder path and page number each widget is showing.
     */
    private void loadPageState() {
		PageStore pageStore = new PageStore(this, widgetId);
		currentFile = new File(pageStore.getFolderPath());
		pageIndex = pageStore.getPage();
	}
    
    /**
     * Hide a given view.
     * 
     * @param id View ID.
     */
    private void hideView(final int id) {
		views.setInt(id, "setVisibility", View.GONE);
	}

	private void setClickAction(int id, int pageAction) {
		PendingIntent intent = pageChangeIntent(pageAction);
    	views.setOnClickPendingIntent(id, intent);
	}

	private void setFileClick(int id, File fileName) {
		PendingIntent intent = openFileIntent(fileName);
    	views.setOnClickPendingIntent(id, intent);
	}
	
    /**
     * Clean the cached widget images once and clear the stored state of the
     * given widgets.
     */
	public static void resetWidgets(Context context, final int[] appWidgetIds) {
		ImageCleaner.cleanImagesOnce(context);
		for (int widgetId: appWidgetIds) {
			PageStore pageStore = new PageStore(context, widgetId);
			pageStore.clearState();
		}
	}

	/**
     * Detect whether a given file is an actual file, a directory or
     * not yet existing.
     * 
     * @param file
     */
    private void detectFileType(File file) {
    	// fileType 0 is a file, 1 a folder and 2 a missing path. An existing path that is neither
    	// file nor folder keeps the previous value.
    	if (file.exists()) {
	    	if (file.isFile()) {
	    		fileType = 0;
	    	} else if (file.isDirectory()) {
	    		fileType = 1;
	    	}
    	} else {
    		fileType = 2;
    	}
	}

    /**
     * The order matters. The layout sets itemsPerPage before paging, and paging sets the item list
     * and atLastPage before items and controls are bound.
     */
    private void refreshWidget(final NotebookLister notebookLister) {
    	loadPageState();
    	detectFileType(currentFile);
    	buildLayout();
    	loadPage(notebookLister);
    	updateNavigation();
    	bindItems();
    	bindControls();
    	pushUpdate();
	}

    /**
     * Intent opening the given folder in the index or the given note in the editor.
     * 
     * @param file
     * @return
     */
	private PendingIntent openFileIntent(File file) {
		Intent intent;
		if (file.isDirectory()) {
			intent = new Intent(getApplicationContext(), NotebookIndex.class);
		} else {
			intent = new Intent(getApplicationContext(), Talnodor.class);
		}
		intent.setData(Uri.fromFile(file));
		// The request code is the widget id and the flag is FLAG_UPDATE_CURRENT, so same-kind
		// intents of one widget share a PendingIntent whose data the last call replaces.
		return PendingIntent.getActivity(this, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** 
     * Create layout. Do not call if the widget is not yet configured.
     */
    private void buildLayout() {
    	final AppWidgetProviderInfo info = 
    			appWidgetManager.getAppWidgetInfo(widgetId);
        Resources res = getResources();
        views = new RemoteViews(getPackageName(), 
        		LayoutIds.talnodor_widget_provider);
        // The background is the paper color at the alpha percent chosen in the preferences.
        int alpha = 10 * 255 / 100;
        try {
        	alpha = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
        			.getString("widgetAlphaPercent", "10")) * 255 / 100;
        } catch (NumberFormatException e) {
        	// an emptied field keeps the default
        }
        views.setInt(Id.widgetLayout, "setBackgroundColor",
        		(alpha << 24) | (res.getColor(ColorIds.widgetPaper) & 0xffffff));
        
        // Check whether title bar can be shown in the given widget size.
        int headerHeight = res.getDimensionPixelSize(
        		DimenIds.widgetTitleHeight);
        float minOneRowHeight = res.getDimension(DimenIds.widgetMinOneRowHeight);
        // A widget no taller than one row gets no title bar, and its full height goes to content.
        if (info.minHeight <= minOneRowHeight) {
        	// Show no titlebar
        	hideView(Id.widgetScrollUp);
        	hideView(Id.widgetScrollDown);
        	hideView(Id.widgetTitleBar);
        	headerHeight = 0;
        } else {
        	// Keep the titlebar; scroll buttons start disabled.
        	views.setBoolean(Id.widgetScrollUp, "setEnabled", false);
        	views.setBoolean(Id.widgetScrollDown, "setEnabled", false);
        }
        // The layout is pushed early so that a failure later in the render still leaves the title
        // bar state applied.
        appWidgetManager.updateAppWidget(widgetId, views);
        
        // Content area excluding header.
        int contentHeight = info.minHeight - headerHeight;
        int rowHeight = res.getDimensionPixelSize(DimenIds.widgetRowHeight);
        
        switch (fileType) {
		case 0:
			itemWidth = info.minWidth;
			itemHeight = contentHeight;
			itemsPerPage = 1;
			break;
		case 1:
			itemWidth = info.minWidth;
			itemHeight = rowHeight;
			// Example: a content height of 250 with a row height of 40 gives 6 rows. The count is
			// then capped at the six view slots.
			itemsPerPage = contentHeight / itemHeight;
			itemsPerPage = Math.min(itemsPerPage, contentImageIds.length);
			break;
		case 2:
			itemWidth = info.minWidth;
			itemHeight = contentHeight;
			// A missing path shows no items. Paging is then never reached, which avoids division
			// by zero.
			itemsPerPage = 0;
			break;
		default:
			break;
		}
    }
    
    private void showView(final int id) {
		views.setInt(id, "setVisibility", View.VISIBLE);
	}

    /**
     * Load actual page file(s) or alternatively its contents.
     */
	private void loadPage(final NotebookLister notebookLister) {
		// Select the correct file(s) to show.
		selectPageFiles(notebookLister);
		buildItems();
	}

	private PendingIntent pageChangeIntent(int pageAction) {
		final Intent intent = new Intent(this, ControllerService.class);
		WidgetUri uri = new WidgetUri(widgetId, pageAction);
		uri.applyTo(intent);

		return PendingIntent.getService(this, widgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	private PendingIntent createNoteIntent(File nearbyFile) {
		final Intent intent = new Intent(getApplicationContext(), Talnodor.class);
		intent.setData(Uri.fromFile(nearbyFile));
        return PendingIntent.getActivity(this, widgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void updateNavigation() {
		// The page index is never negative, because PageStore clamps it at 0.
		atFirstPage = pageIndex == 0;
	}

	/**
     * Select pages depending on the {@link #currentFile}.
     * 
     * @param notebookLister 
     */
    private void selectPageFiles(final NotebookLister notebookLister) {
        switch (fileType) {
		case 0:
			pageFiles = new File[1];
			pageFiles[0] = currentFile;
			break;
		case 1:
			paginate(notebookLister);
			break;
		case 2:
			// Nothing to show;
			pageFiles = new File[0];
			atLastPage = true;
			break;
		default:
			break;
		}
    }

    /**
     * Create an aggregate list of items from the given pageFiles.
     */
    private void buildItems() {
		items.clear();
		if (fileType == 0 && pageFiles.length > 0) {
			final ListItem listItem = new ListItem(this, Id.singleNote, pageFiles[0]);
			items.add(listItem);
		} else {
	    	int viewIndex = 0;
			for (final File fileName: pageFiles) {
				// Folders use text views and notes use image views, each in the slot at its
				// position on the page.
				final int itemId = fileName.isDirectory() ? contentTextIds[viewIndex] : contentImageIds[viewIndex];
				final ListItem listItem = new ListItem(this, itemId, fileName);
				items.add(listItem);
				viewIndex++;
			}
		}
	}

    /**
     * Select the relevant pageFiles from all actual notebookLister files in
     * the current folder. This method modifies {@link #pageFiles} and
     * {@link #atLastPage}.
     * 
     * @param notebookLister 
     */
	private void paginate(final NotebookLister notebookLister) {
    	File[] allFiles = notebookLister.listCombined(0, currentFile);
		// Example: page 2 with 4 items per page starts at 8. With 10 files, 2 are shown and the
		// page is the last one.
		int start = pageIndex * itemsPerPage;
		if (start < allFiles.length) {
			int len = Math.min(itemsPerPage + start, allFiles.length) - start;
			pageFiles = new File[len];
			System.arraycopy(allFiles, start, pageFiles, 0, len);
		} else {
			pageFiles = new File[0];
		}
		// An empty folder gives ceil(0) = 0, so every page counts as the last.
		atLastPage = pageIndex + 1 >= (int) Math.ceil(
				(float) allFiles.length / itemsPerPage);
	}

	private void bindItems() {
		bindTitle();
		hideAllItems();

		// Notes in a folder list load at most 30 elements; a single note (-1) loads all.
		int maxElements = fileType == 1 ? 30 : -1;
		for (final ListItem item: items) {
			File fileName = item.file;
			int itemId = item.viewId;
			if (fileName.isDirectory()) {
				views.setTextViewText(itemId, fileName.getName());
				showView(itemId);
			} else {
				Note2 note;
				try {
					note = new Note2(this,
						fileName.getAbsolutePath(), maxElements);
				} catch (Exception e) {
					// Show loading error
					note = new Note2(this);
					note.replaceSelection(getString(StringResIds.load_error));
				}
				NotePager notePager = new NotePager(this, itemWidth, itemHeight, note);
				notePager.clearBackground();
				// A single file is paged by pageIndex. A note in a list shows its first page.
				Bitmap bitmap = notePager.renderPage(fileType == 0 ? pageIndex : 0);
				views.setImageViewBitmap(itemId, bitmap);
				showView(itemId);
				if (fileType == 0) {
					// For a single note, the last page is set by its own page count and not by the
					// folder listing.
					atLastPage = notePager.getPageCount() <= pageIndex + 1;
				}
			}
		}
		views.setBoolean(Id.widgetScrollUp, "setEnabled", !atFirstPage);
		views.setBoolean(Id.widgetScrollDown, "setEnabled", !atLastPage);
	}

	private void bindTitle() {
		String title = FileUtils.getFileName(currentFile.getName(), 
				currentFile.isDirectory() || !currentFile.exists());
		views.setTextViewText(Id.widgetTitle, title);
	}

	private void hideAllItems() {
		for (final int itemId: contentTextIds) {
			hideView(itemId);
		}
		for (final int itemId: contentImageIds) {
			hideView(itemId);
		}
		hideView(Id.singleNote);
	}

	private void bindControls() {
		// Configure
		Intent intent = new Intent(this, TalnodorAppWidgetConfigure.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, widgetId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(Id.widgetPref, pendingIntent);

		setFileClick(Id.widgetTitle, currentFile);

		for (final ListItem item: items) {
			File fileName = item.file;
			int itemId = item.viewId;
			setFileClick(itemId, fileName);
		}
		PendingIntent createNoteIntent = createNoteIntent(
				fileType == 1 ? 
						currentFile : currentFile.getParentFile());
		views.setOnClickPendingIntent(Id.widgetCreateNote, createNoteIntent);
		// The scroll buttons send -1 and +1 as page actions to ControllerService.
		setClickAction(Id.widgetScrollUp, -1);
		setClickAction(Id.widgetScrollDown, 1);
	}

	private void pushUpdate() {
		appWidgetManager.updateAppWidget(widgetId, views);
	}
    
    @Override
	protected void onHandleIntent(final Intent intent) {
    	final NoteIndex noteIndex = NoteIndex.getInstance(this);
        final NotebookLister notebookLister = new NotebookLister(noteIndex);
    	widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

		if (appWidgetManager == null) {
			appWidgetManager = AppWidgetManager.getInstance(this);
		}
		// Widgets that are unknown or no longer bound are skipped. buildLayout needs their
		// provider info.
		if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID
				&& appWidgetManager.getAppWidgetInfo(widgetId) != null) {
			refreshWidget(notebookLister);
		}
    }
}
