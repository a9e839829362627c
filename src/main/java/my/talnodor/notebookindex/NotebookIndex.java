/*
 * Shows one folder's notebooks (directories) and notes (files) in a grid and runs the file actions
 * on them: open, rename, trash with undo, copy, cut, paste, move, labels and search. Items are
 * identified by absolute path. Each action changes the disk and notebookIndex, then reloads or
 * patches the ShelfAdapter so the grid matches. Opening a notebook starts another instance of this
 * activity on that folder, and the static clipboard lets a copy or cut made in one instance be
 * pasted in another. Trashed items can be restored through the undo message until onStop purges
 * them.
 */
package my.talnodor.notebookindex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.UnderlineSpan;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bravonix.marketing.About;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import my.talnodor.Id;
import my.talnodor.LayoutIds;
import my.talnodor.MenuIds;
import my.talnodor.Preferences;
import my.talnodor.StringResIds;
import my.talnodor.Talnodor;
import my.talnodor.activity.TalnodorBaseActivity;
import my.talnodor.common.io.FileUtils;
import my.talnodor.common.io.MyFile;
import my.talnodor.dialog.CreateNotebookDialog;
import my.talnodor.dialog.FileCreatedListener;
import my.talnodor.dialog.FileRenameListener;
import my.talnodor.dialog.LabelsDialog;
import my.talnodor.dialog.LabelsListener;
import my.talnodor.dialog.NoteRenameDialog;
import my.talnodor.dialog.RenameDialog;
import my.talnodor.dialog.SearchDialog;
import my.talnodor.dialog.SearchListener;
import my.talnodor.newnote.Note2;
import my.talnodor.newnote.NoteFile;
import my.talnodor.paper.NotebookEntryFilter;
import my.talnodor.paper.NotebookList;
import my.talnodor.service.FileIndexSyncService;
import my.talnodor.tutorial.TutorialActivity;

/**
 * The launcher: a grid of the notebooks and notes of one folder. Opening a notebook starts a
 * nested index of that folder, so back returns to the parent.
 */
public class NotebookIndex extends TalnodorBaseActivity implements AdapterView.OnItemClickListener,
		SelectionListener, SearchListener, LabelsListener, FileCreatedListener, FileRenameListener
{
	/** Notebooks the free edition may keep in one folder. */
	static final int FREE_NOTEBOOK_LIMIT = 3;

	/** Paths copied or cut; kept across the nested folder screens so they can be pasted there. */
	static final ArrayList<String> clipboard = new ArrayList<String>();
	/**
	 * True when the clipboard was filled by cut, so the options-menu paste moves the items instead
	 * of copying them; runOnPaths sets it whenever it fills the clipboard.
	 */
	static boolean clipboardCut;

	/**
	 * The folder shown: the path from the intent's data when there is one, otherwise the folder
	 * NotebookList picks from the context.
	 */
	public NotebookList currentFolder;
	SearchCriteria searchFilter = new SearchCriteria();
	ShelfAdapter noteAdapter;
	/**
	 * Flags for title, label and time, in that order; showSummaryDialog refills them from
	 * FilterPreferences each time it opens.
	 */
	boolean[] summaryChecked = new boolean[3];
	SharedPreferences prefs;
	/**
	 * Used to save the sort order under "sortOrder", which onCreate reads back with a default of
	 * 0.
	 */
	SharedPreferences.Editor editor;
	Handler handler;
	NavigationAdapter navigation;
	/** Original paths of the items in the trash, until undone or purged. */
	final ArrayList<String> trashed = new ArrayList<String>();
	private GridView grid;
	/**
	 * Path of the item whose context menu was opened last; onContextItemSelected acts on it.
	 */
	private String contextPath;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// super.onCreate may already have finished the activity, and building the screen would
		// then be wasted work.
		if ( isFinishing() )
			return;
		setContentView( LayoutIds.note_index );
		Uri data = getIntent().getData();
		// A nested folder screen gets its folder as a file URI (see openFolder); the launcher
		// start has no data.
		currentFolder = data != null ? new NotebookList( new File( data.getPath() ) ) : new NotebookList( this );
		searchFilter.setFolder( currentFolder.getDirectory() );
		prefs = getSharedPreferences( "navigatorPrefs", MODE_PRIVATE );
		editor = prefs.edit();
		FilterPreferences.getInstance().load( prefs );
		handler = new Handler();
		// The edition cap is set on the folder before the adapter that lists it is built.
		applyEditionLimit();

		grid = (GridView) findViewById( Id.note_index );
		noteAdapter = new ShelfAdapter( this, grid, currentFolder, prefs.getInt( "sortOrder", 0 ), searchFilter );
		noteAdapter.setProgressBar( (ProgressBar) findViewById( Id.refreshBar ) );
		noteAdapter.setSelectionListener( this );
		noteAdapter.setTitleClickListener( new TitleRenameListener( this ) );
		grid.setAdapter( noteAdapter );
		grid.setOnItemClickListener( this );
		registerForContextMenu( grid );
		( (org.lucasr.smoothie.AsyncGridView) grid ).setItemManager( noteAdapter.getImageLoader() );
		findViewById( Id.trashMessage ).setOnClickListener( new UndoTrashClickListener( this ) );
		findViewById( Id.searchMessage ).setOnClickListener( new ClearFilterClickListener( this ) );
		setTitle( getLocationText() );

		getSupportActionBar().setNavigationMode( ActionBar.NAVIGATION_MODE_LIST );
		setupNavigation();
		// The grid is filled only after the adapter, listeners and navigation are in place.
		noteAdapter.reload();

		// The launcher start shows the tutorial pages not yet seen.
		if ( Intent.ACTION_MAIN.equals( getIntent().getAction() ) )
			startActivity( new Intent( this, TutorialActivity.class ).putExtra( "showNew", true ) );
	}

	void setupNavigation()
	{
		navigation = new NavigationAdapter( this, this );
		ActionBar actionBar = getSupportActionBar();
		actionBar.setListNavigationCallbacks( navigation, navigation );
		String label = searchFilter.getLabel();
		// A null label means the first entry and "\n" the second. Any other label is looked up, so
		// a label at position 4 selects entry 4.
		int position = label == null ? 0 : "\n".equals( label ) ? 1 : navigation.getPosition( label );
		// A label that maps to no positive position falls back to entry 0, whose callback is
		// invoked directly on the adapter.
		if ( position > 0 )
			actionBar.setSelectedNavigationItem( position );
		else if ( label != null )
			navigation.onNavigationItemSelected( 0, 0 );
	}

	CharSequence getLocationText()
	{
		return currentFolder.getDirectory().getName();
	}

	String[] allLabels()
	{
		// Labels from the index, sorted alphabetically for display.
		String[] labels = notebookIndex.getAllLabels();
		Arrays.sort( labels );
		return labels;
	}

	/** Every screen that closes drops About's listener (About.save), so it is set on each return. */
	@Override
	protected void onResume()
	{
		super.onResume();
		about.setStatusListener( new EditionCheckListener( this ) );
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Back from the editor or a nested folder: files, labels and the edition may have changed.
		applyEditionLimit();
		noteAdapter.reload();
		setupNavigation();
	}

	@Override
	protected void onStop()
	{
		// The purge runs before super.onStop, each time the screen leaves view, so items trashed
		// here cannot be restored after that.
		purgeTrash();
		super.onStop();
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// Adapter items are absolute paths; a directory is a notebook and any other path is a
		// note.
		String path = (String) noteAdapter.getItem( position );
		if ( new File( path ).isDirectory() )
			openFolder( new File( path ) );
		else
			openEditor( path );
	}

	public void openFolder( File folder )
	{
		// The nested screen reads this URI in onCreate, and back returns to this one.
		startActivity( new Intent( this, NotebookIndex.class ).setData( Uri.fromFile( folder ) ) );
	}

	public void openEditor( String path )
	{
		startActivity( new Intent( this, Talnodor.class ).setData( Uri.fromFile( new File( path ) ) ) );
	}

	public String getItemPath( AdapterView.AdapterContextMenuInfo info )
	{
		return (String) noteAdapter.getItem( info.position );
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu( menu, v, menuInfo );
		// Kept for onContextItemSelected; the menu and its title depend on whether the item is a
		// notebook or a note.
		contextPath = getItemPath( (AdapterView.AdapterContextMenuInfo) menuInfo );
		boolean folder = new File( contextPath ).isDirectory();
		getMenuInflater().inflate( folder ? MenuIds.index_notebook_context_menu : MenuIds.index_note_context_menu, menu );
		menu.setHeaderTitle( FileUtils.getFileName( contextPath, false ) );
	}

	@Override
	public boolean onContextItemSelected( android.view.MenuItem item )
	{
		// With no recorded item, nothing is done and false is returned.
		if ( contextPath == null )
			return false;
		// A one-element list lets the same runOnPaths handle the context menu and the checked
		// items.
		List<String> paths = Arrays.asList( contextPath );
		int id = item.getItemId();
		// On a notebook, the editor is started with that folder as its data, as the options menu
		// does with the current folder.
		if ( id == Id.createNote )
			startActivity( new Intent( this, Talnodor.class ).setData( Uri.fromFile( new File( contextPath ) ) ) );
		else if ( !runOnPaths( id, paths ) )
			return super.onContextItemSelected( item );
		return true;
	}

	/** The actions of both menus that work on a set of items. */
	private boolean runOnPaths( int id, Collection<String> paths )
	{
		// Returns false for an id it does not handle, so each caller can fall back to the base
		// class. Rename uses only the first path.
		if ( id == Id.delete || id == Id.deleteNote )
			moveToTrash( paths );
		else if ( id == Id.rename )
			renameItem( paths.iterator().next() );
		else if ( id == Id.moveTo )
			showMoveDialog( paths );
		else if ( id == Id.setLabels )
			showLabelsDialog( paths );
		else if ( id == Id.copy || id == Id.cut )
		{
			// Copy and cut replace the whole clipboard and clear the check marks, which hides the
			// selection actions.
			clipboard.clear();
			clipboard.addAll( paths );
			clipboardCut = id == Id.cut;
			noteAdapter.clearChecked();
			toast( StringResIds.copied );
		}
		else
			return false;
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getSupportMenuInflater().inflate( MenuIds.index_options_menu, menu );
		// An item with its own action view takes its clicks itself, so each such view gets a
		// MenuItemClickListener.
		for ( int i = 0; i < menu.size(); i++ )
			if ( menu.getItem( i ).getActionView() != null )
				menu.getItem( i ).getActionView().setOnClickListener( new MenuItemClickListener( this, menu.getItem( i ) ) );
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// The actions that need checked items are shown only while at least one item is checked.
		boolean selected = !noteAdapter.getCheckedTitles().isEmpty();
		for ( int id : new int[] { Id.delete, Id.setLabels, Id.copy, Id.cut, Id.moveTo, Id.clearSelection } )
			menu.findItem( id ).setVisible( selected );
		// Paste and cancel are shown only while the clipboard holds paths, which may come from
		// another folder screen.
		menu.findItem( Id.paste ).setVisible( !clipboard.isEmpty() );
		menu.findItem( Id.cancelPaste ).setVisible( !clipboard.isEmpty() );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();
		// The editor is given the folder, not a note file, as its data.
		if ( id == Id.createNote )
			startActivity( new Intent( this, Talnodor.class ).setData( Uri.fromFile( currentFolder.getDirectory() ) ) );
		else if ( id == Id.createNotebook )
		{
			// A full folder shows the limit message instead of the create dialog.
			if ( currentFolder.isFull() )
				toast( StringResIds.messageNotebookLimit );
			else
			{
				CreateNotebookDialog dialog = new CreateNotebookDialog( this, currentFolder );
				dialog.setListener( this );
				dialog.show();
			}
		}
		else if ( id == Id.paste )
			paste( currentFolder.getDirectory(), new ArrayList<String>( clipboard ), clipboardCut );
		else if ( id == Id.cancelPaste )
			clipboard.clear();
		else if ( id == Id.search )
		{
			SearchDialog dialog = new SearchDialog( this );
			dialog.setSearchListener( this );
			dialog.show();
		}
		else if ( id == Id.selectAll )
			noteAdapter.checkAll();
		else if ( id == Id.clearSelection )
			noteAdapter.clearChecked();
		else if ( id == Id.sort_by_modified || id == Id.sort_by_created || id == Id.sort_by_name )
		{
			// Sort codes are 0 for modified, 1 for created and 2 for name, matching the default of
			// 0 read in onCreate.
			int sort = id == Id.sort_by_modified ? 0 : id == Id.sort_by_created ? 1 : 2;
			editor.putInt( "sortOrder", sort ).commit();
			noteAdapter.changeSortOrder( sort );
		}
		else if ( id == Id.summaryDisConf )
			showSummaryDialog();
		else if ( id == Id.sync )
			startService( new Intent( this, FileIndexSyncService.class ) );
		else if ( id == Id.preferences )
			startActivity( new Intent( this, Preferences.class ) );
		else if ( !runOnPaths( id, new ArrayList<String>( noteAdapter.getCheckedTitles() ) ) )
			return super.onOptionsItemSelected( item );
		// The menu is rebuilt because the selection or the clipboard may have changed.
		supportInvalidateOptionsMenu();
		return true;
	}

	@Override
	public void onSelectionChanged( Set<String> checkedIds )
	{
		// The visible actions depend on whether anything is checked.
		supportInvalidateOptionsMenu();
	}

	/** The preview display options: which of title, label and time the previews show. */
	void showSummaryDialog()
	{
		FilterPreferences filter = FilterPreferences.getInstance();
		// The current flags are taken from FilterPreferences; the dialog is given a clone rather
		// than this array itself.
		summaryChecked = new boolean[] { filter.isTitleShown(), filter.isLabelShown(), filter.isTimeShown() };
		String[] items = { getString( StringResIds.disTitle ), getString( StringResIds.disLable ), getString( StringResIds.disTimeStamp ) };
		new AlertDialog.Builder( this ).setTitle( StringResIds.summaryDisConf )
				.setMultiChoiceItems( items, summaryChecked.clone(), new FilterChoiceListener( this ) )
				.setPositiveButton( StringResIds.ok, new SaveFilterListener( this ) )
				.setNegativeButton( StringResIds.cancel, new DialogCancelListener( this ) ).show();
	}

	// ---- rename

	void renameItem( String path )
	{
		// A notebook gets a RenameDialog and a note gets a NoteRenameDialog.
		RenameDialog dialog = new File( path ).isDirectory() ? new RenameDialog( this ) : new NoteRenameDialog( this );
		dialog.setFilePath( path );
		dialog.setRenameListener( this );
		dialog.show();
	}

	@Override
	public void onRenamed( File oldFile, File newFile )
	{
		// The index is changed after the disk, since renamePath looks at what newFile now is.
		if ( oldFile.renameTo( newFile ) )
		{
			notebookIndex.renamePath( oldFile.getAbsolutePath(), newFile.getAbsolutePath() );
			// The grid entry is updated in place instead of reloading the whole folder.
			noteAdapter.replaceTitle( oldFile.getAbsolutePath(), newFile.getAbsolutePath() );
			// Set whenever files change, here and in the other file actions.
			widgetRefreshNeeded = true;
			// On failure the disk, the index and the grid stay as they were, and only the error
			// toast is shown.
			toast( StringResIds.renameSuccess );
		}
		else
			toast( StringResIds.renameError );
	}

	@Override
	public void onCreated( File createdFile )
	{
		widgetRefreshNeeded = true;
		noteAdapter.reload();
	}

	// ---- trash

	/**
	 * Notes are only flagged in the index (the list comes from it); notebooks are renamed to
	 * "*.trash", which hides them. Nothing is deleted until the trash is purged on leaving.
	 */
	void moveToTrash( Collection<String> paths )
	{
		// Every path is flagged in the index first, notes and notebooks alike.
		notebookIndex.moveToTrash( paths );
		for ( String path : paths )
		{
			File f = new File( path );
			if ( f.isDirectory() )
				f.renameTo( new File( path + ".trash" ) );
			// The original path is kept; undo and purge rebuild the "path.trash" name from it, so
			// "/x/Work" becomes "/x/Work.trash".
			trashed.add( path );
			noteAdapter.removeTitle( path );
		}
		widgetRefreshNeeded = true;
		// The undo word is underlined; a click anywhere on the message runs
		// UndoTrashClickListener.
		SpannableStringBuilder msg = new SpannableStringBuilder( getString( StringResIds.trashResult ) + "  " );
		msg.append( underlined( getString( StringResIds.undo ) ) );
		TextView trashMessage = (TextView) findViewById( Id.trashMessage );
		trashMessage.setText( msg );
		trashMessage.setVisibility( View.VISIBLE );
	}

	void undoTrash()
	{
		boolean ok = true;
		for ( String path : trashed )
		{
			File trash = new File( path + ".trash" );
			// Only notebooks were renamed on disk; notes were only flagged in the index, so
			// restoring them there is enough.
			if ( trash.isDirectory() )
				ok &= trash.renameTo( new File( path ) );
		}
		// The index restores every trashed path even when a rename back failed; that case is
		// reported only by the toast.
		notebookIndex.restoreFromTrash( trashed );
		if ( !ok )
			toast( StringResIds.undoErrorMessage );
		trashed.clear();
		findViewById( Id.trashMessage ).setVisibility( View.GONE );
		widgetRefreshNeeded = true;
		noteAdapter.reload();
	}

	/** Deletes what is in the trash for good. */
	void purgeTrash()
	{
		// No work and no toast when nothing was trashed.
		if ( trashed.isEmpty() )
			return;
		boolean ok = true;
		for ( String path : trashed )
		{
			File trash = new File( path + ".trash" );
			// A "path.trash" directory is deleted recursively; any other path is deleted as a note
			// through NoteFile. A failure clears ok, but the loop continues.
			ok &= trash.isDirectory() ? FileUtils.deleteRecursively( trash ) : new NoteFile( path ).delete();
		}
		// The index trash is emptied and the list cleared even after a failed delete.
		notebookIndex.emptyTrash();
		trashed.clear();
		findViewById( Id.trashMessage ).setVisibility( View.GONE );
		toast( ok ? StringResIds.noteDeleted : StringResIds.errorDeleting );
	}

	// ---- copy, cut, paste, move

	void showMoveDialog( final Collection<String> paths )
	{
		final List<File> targets = new ArrayList<File>();
		// The parent folder is offered first, except at the start folder, where no parent is
		// listed; the notebooks in the current folder follow.
		if ( !NotebookList.getStartDirectory( this ).equals( currentFolder.getDirectory() ) )
			targets.add( currentFolder.getParentDirectory() );
		targets.addAll( Arrays.asList( currentFolder.listNotebooks() ) );
		String[] names = new String[targets.size()];
		for ( int i = 0; i < names.length; i++ )
			names[i] = targets.get( i ).getName();
		new AlertDialog.Builder( this ).setTitle( StringResIds.moveTo ).setItems( names, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				// The Move to dialog always moves, whatever the clipboard mode.
				paste( targets.get( which ), paths, true );
			}
		} ).show();
	}

	/**
	 * Copies or moves the items into the folder. A notebook is never put into itself or one of its
	 * own subfolders; a copy into the folder it came from is named "copy of".
	 */
	void paste( File folder, Collection<String> paths, boolean move )
	{
		int done = 0;
		for ( String path : paths )
		{
			File src = new File( path );
			boolean dir = src.isDirectory();
			// A note is handled as a NoteFile, whose copyTo is used for copies below.
			if ( !dir )
				src = new NoteFile( path );
			// This notebook is skipped with a toast; the remaining paths are still processed.
			if ( dir && FileUtils.isSubPath( folder.getAbsolutePath(), path ) )
			{
				toast( move ? StringResIds.cannotMoveToSubDirOfSelf : StringResIds.cannotCopyToSubDirOfSelf );
				continue;
			}
			File dest = new File( folder, src.getName() );
			// Moving an item into the folder it is already in does nothing.
			if ( dest.getAbsolutePath().equals( src.getAbsolutePath() ) && move )
				continue;
			// The prefix is added again on each clash, so a name, then the prefix plus the name,
			// then the prefix twice plus the name are tried until one is free.
			while ( dest.exists() )
				dest = new File( folder, getString( StringResIds.fileNamePrefixCopyOf ) + dest.getName() );
			try
			{
				if ( move )
				{
					if ( !src.renameTo( dest ) )
						throw new IOException( path );
					// The index path changes only after the disk rename worked; a failed rename
					// throws, so the index is not touched.
					notebookIndex.renamePath( path, dest.getAbsolutePath() );
				}
				else
				{
					if ( dir )
						MyFile.copy( src, dest );
					else
						( (NoteFile) src ).copyTo( dest );
					// Copies are new notes, so each one is added to the index.
					indexCopies( dest );
				}
				done++;
			}
			catch ( Exception e )
			{
				// Each failed item gets its own toast, and the loop goes on with the rest.
				toast( move ? StringResIds.errorCut : StringResIds.errorCopy );
			}
		}
		if ( move )
			clipboard.removeAll( paths );
		if ( done > 0 )
		{
			widgetRefreshNeeded = true;
			toast( move ? StringResIds.moved : StringResIds.pasteSuccessMessage );
		}
		// The grid is reloaded even when nothing succeeded.
		noteAdapter.reload();
	}

	private void indexCopies( File dest ) throws Exception
	{
		// For a copied notebook, every entry NotebookEntryFilter accepts at any depth is indexed;
		// a copied note is indexed alone.
		File[] notes = dest.isDirectory() ? FileUtils.listFilesRecursive( dest, new NotebookEntryFilter() ) : new File[] { dest };
		for ( File note : notes )
			notebookIndex.addNote( new Note2( this, note.getAbsolutePath() ) );
	}

	// ---- labels

	void showLabelsDialog( Collection<String> paths )
	{
		// Labels are split into three sets. Positive means the label is on every selected note,
		// neutral on some, and negative on none but known to the index. For notes {x, y} and {y}
		// with all labels {x, y, z}: positive is {y}, neutral is {x} and negative is {z}.
		Set<String> all = new TreeSet<String>( Arrays.asList( notebookIndex.getAllLabels() ) );
		Set<String> positive = null, union = new TreeSet<String>();
		for ( String path : paths )
		{
			// Notebooks carry no labels here and are skipped.
			if ( new File( path ).isDirectory() )
				continue;
			List<String> keywords = Arrays.asList( loadNote( path ).getKeywords() );
			union.addAll( keywords );
			if ( positive == null )
				positive = new TreeSet<String>( keywords );
			else
				positive.retainAll( keywords );
		}
		// A selection with no notes opens no dialog.
		if ( positive == null )
			return;
		Set<String> neutral = new TreeSet<String>( union );
		neutral.removeAll( positive );
		Set<String> negative = new TreeSet<String>( all );
		negative.removeAll( union );
		// The selection is kept for onLabelsChanged, which the dialog calls later.
		labelPaths = new ArrayList<String>( paths );
		LabelsDialog dialog = new LabelsDialog( this );
		dialog.setLabels( all, positive, neutral, negative );
		dialog.setListener( this );
		dialog.show();
	}

	private List<String> labelPaths;

	@Override
	public void onLabelsChanged( Set<String> oldPositive, Set<String> newPositive, Set<String> oldNegative, Set<String> newNegative )
	{
		// Each note gets the new positive labels and loses the new negative ones; the old sets are
		// not used.
		for ( String path : labelPaths )
		{
			if ( new File( path ).isDirectory() )
				continue;
			Note2 note = loadNote( path );
			// Labels left neutral stay as each note had them.
			Set<String> labels = new TreeSet<String>( Arrays.asList( note.getKeywords() ) );
			labels.addAll( newPositive );
			labels.removeAll( newNegative );
			// The TreeSet gives the labels in sorted order.
			String[] sorted = labels.toArray( new String[labels.size()] );
			note.setKeywords( sorted );
			note.setNotebookIndex( notebookIndex );
			try
			{
				note.save();
			}
			catch ( IOException e )
			{
				// A failed save is only reported, and the other notes are still processed.
				toast( StringResIds.save_error );
			}
			noteAdapter.removeIfMissing( path, sorted );
			noteAdapter.reload( path );
		}
		widgetRefreshNeeded = true;
		// Labels may have been created or dropped, so the navigation list is rebuilt.
		setupNavigation();
	}

	private Note2 loadNote( String path )
	{
		try
		{
			return new Note2( this, path );
		}
		catch ( Exception e )
		{
			// Load failures become an unchecked exception carrying the path, so callers need no
			// try block.
			throw new IllegalStateException( path, e );
		}
	}

	// ---- search

	@Override
	public void onSearch( String keyword, Date from, Date to )
	{
		searchFilter.setText( keyword );
		searchFilter.setStartDate( from );
		searchFilter.setEndDate( to );
		// Handing the criteria to the adapter again makes it filter the grid with them.
		noteAdapter.setFilterSource( searchFilter );
		updateSearchMessage();
	}

	void updateSearchMessage()
	{
		TextView message = (TextView) findViewById( Id.searchMessage );
		String text = searchFilter.getText();
		Date from = searchFilter.getStartDate(), to = searchFilter.getEndDate();
		// The message shows only when there is non-empty text or at least one date.
		boolean filtered = ( text != null && text.length() > 0 ) || from != null || to != null;
		message.setVisibility( filtered ? View.VISIBLE : View.GONE );
		findViewById( Id.messageSeperator ).setVisibility( filtered ? View.VISIBLE : View.GONE );
		if ( !filtered )
			return;
		SpannableStringBuilder msg = new SpannableStringBuilder();
		if ( text != null && text.length() > 0 )
			msg.append( getString( StringResIds.searchHintKeyword ) ).append( ": " ).append( text ).append( '\n' );
		// Both dates give a range line, and a single date gives its own from or to line.
		if ( from != null && to != null )
			msg.append( getString( StringResIds.dateHintMessageFromTo, formatDate( from ), formatDate( to ) ) ).append( '\n' );
		else if ( from != null )
			msg.append( getString( StringResIds.dateHintMessageFrom, formatDate( from ) ) ).append( '\n' );
		else if ( to != null )
			msg.append( getString( StringResIds.dateHintMessageTo, formatDate( to ) ) ).append( '\n' );
		// The underlined clear link ends the message; a click on the message runs
		// ClearFilterClickListener.
		msg.append( underlined( getString( StringResIds.clearSearchConditions ) ) );
		message.setText( msg );
	}

	private String formatDate( Date date )
	{
		return DateUtils.formatDateTime( this, date.getTime(), DateUtils.FORMAT_ABBREV_ALL );
	}

	// ---- edition, sync

	void applyEditionLimit()
	{
		// The free edition caps each folder at FREE_NOTEBOOK_LIMIT notebooks and applies the free
		// defaults; any other edition has no practical cap.
		if ( about.getEdition() == About.Edition.FREE )
		{
			currentFolder.setMaxCount( FREE_NOTEBOOK_LIMIT );
			Preferences.applyFreeDefaults( this, about );
		}
		else
			currentFolder.setMaxCount( Integer.MAX_VALUE );
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		// Dialog id 5 offers an upgrade to pro; other ids go to the base class.
		if ( id == 5 )
			return new AlertDialog.Builder( this ).setMessage( StringResIds.illegalCopy )
					.setPositiveButton( StringResIds.upgradeToPro, new DialogOkListener( this ) )
					.setNegativeButton( StringResIds.cancel, new DialogCancelListener( this ) ).create();
		return super.onCreateDialog( id );
	}

	@Override
	protected void onDocumentChanged()
	{
		// The refresh bar shows until onSyncProgress reaches 100.
		findViewById( Id.refreshBar ).setVisibility( View.VISIBLE );
	}

	@Override
	protected void onSyncProgress( int progress )
	{
		ProgressBar bar = (ProgressBar) findViewById( Id.refreshBar );
		bar.setProgress( progress );
		// At 100 or more, the bar hides and the grid and labels are reloaded from the updated
		// index.
		if ( progress >= 100 )
		{
			bar.setVisibility( View.GONE );
			noteAdapter.reload();
			setupNavigation();
		}
	}

	private static SpannableString underlined( String text )
	{
		SpannableString s = new SpannableString( text );
		s.setSpan( new UnderlineSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		return s;
	}

	private void toast( int resId )
	{
		Toast.makeText( this, resId, Toast.LENGTH_SHORT ).show();
	}
}
