/*
 * Shows content items as swipeable pages and lets the reader jump to a page, bookmark the current
 * item and open a share sheet with its text. onCreate turns the intent extras into a view mode.
 * LoadItemsTask then queries ContentRepository off the main thread, and back on the main thread
 * initPager builds one ReadFragment per item and positions the ViewPager. The static
 * currentPosition and numPages are shared by the pager adapter, the listeners, the menu and the
 * bookmark code. currentPosition holds a page number, and reversePosition turns it into both the
 * pager index and the index into items.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.holder.StateHolder;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.util.CrashHandler;
import com.dalvilio.majalisuramadan.util.TextHighlighter;
import com.dalvilio.majalisuramadan.fragment.ReadFragment;
import com.dalvilio.majalisuramadan.fragment.ReadSettingsSheet;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class ReadContentActivity extends BaseActivity
{

	/**
	 * Read from the "category_id" extra; only NORMAL mode uses it to select items.
	 */
	public int categoryId;
	private AppCompatTextView totalPagesText;
	private AppCompatTextView pageNoText;
	private AppCompatTextView mainTitleText;
	private AppCompatTextView titleRefText;

	/**
	 * Filled on the worker thread by LoadItemsTask and null until the first load completes; in
	 * SEARCH mode initPager reverses it in place before the adapter is built.
	 */
	private ArrayList<ContentItem> items;



	/**
	 * Page number of the visible item, normally 1..numPages, so that
	 * reversePosition(currentPosition) gives both the pager index and the items index. Being
	 * static, its value is shared across instances of this activity.
	 */
	public static int currentPosition;
	/**
	 * Item count, set in doInBackground and again in initPager; it is also the static
	 * ReadPagerAdapter's page count and the base of reversePosition.
	 */
	public static int numPages;


	/**
	 * While true, onPageScrolled leaves currentPosition alone; a settled scroll resets it to
	 * false.
	 */
	private boolean pageChanging;

	private ViewPager viewPager;
	private LinearLayout pageNumberControl;
	private String dataType;
	private String sectionId;
	/**
	 * Each openRepository call creates a new ContentRepository here, and callers release it with
	 * closeRepository when the operation ends.
	 */
	ContentRepository repository;

	private ProgressDialog progressDialog;

	/**
	 * Kept as fields so the TextWatcher can toggle the positive button and the onPositive callback
	 * can read the typed number.
	 */
	private View positiveButton;
	private EditText pageNumberInput;


	/**
	 * Sends an empty Configuration to the current activity's onConfigurationChanged, which in this
	 * class rebuilds the layout and reloads the items.
	 */
	private static void resetConfiguration() {
		Configuration conf = new Configuration();
		BaseActivity.currentActivity.onConfigurationChanged(conf);
	}

	/**
	 * rowPosition is taken as a page number, so rowPosition 3 with 10 items opens pager index 7
	 * and item index 7. dataType picks the viewMode that LoadItemsTask switches on, and any
	 * unrecognised value falls back to DEFAULT, which loads every item.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if ( extras != null ) {
			dataType = extras.getString("dataType");
			currentPosition = extras.getInt("rowPosition");
			categoryId = extras.getInt("category_id");
			sectionId = extras.getString("section_id");

			switch (dataType) {
				case "NORMAL":
					viewMode = ViewMode.NORMAL;
					break;
				case "SECTION":
					viewMode = ViewMode.SECTION;
					break;
				case "BOOKMARKED":
					viewMode = ViewMode.BOOKMARK;
					break;
				case "SEARCH":
					viewMode = ViewMode.SEARCH;
					break;
				default:
					viewMode = ViewMode.DEFAULT;
					break;
			}
		}


	}

	private void bindViews()
	{
		 viewPager = findViewById(R.id.fullscreen_content);
		 pageNoText = findViewById(R.id.pageNo);
		totalPagesText = findViewById(R.id.totalPages);
		mainTitleText = findViewById(R.id.main_title);
		 titleRefText = findViewById(R.id.titleRef1);
		 pageNumberControl = findViewById(R.id.pageNumberControl);
	}

	/**
	 * Sets the recreated flag before the rebuild so initPager takes currentPosition from the
	 * stored track position instead of keeping the value it had.
	 */
	public static void reloadContent() {
		BaseActivity.currentActivity.setViewsRecreated(true);
		resetConfiguration();
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// The action bar is only configured when the layout supplies a toolbar.
		if ( toolbar != null ) {
			actionBar.setTitle( "" );
			actionBar.setElevation(0.0F);
			actionBar.setDisplayHomeAsUpEnabled( true );
			actionBar.setHomeAsUpIndicator( R.drawable.ic_back );
		}
	}

	/**
	 * Runs on the main thread once items are loaded, from onPostExecute.
	 */
	private void initPager() {
		if (viewMode == ViewMode.SEARCH) Collections.reverse(items);
		ReadPagerAdapter adapter = new ReadPagerAdapter( getSupportFragmentManager() );
		adapter.setItems( items );

		numPages = items.size();
		Timber.i( "NUM_PAGES: %s", numPages );

		// Keeps up to five pages on each side of the current one alive instead of recreating them
		// on every swipe.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter( adapter );
		// After reloadContent, the page number stored by setTrackPos replaces currentPosition; the
		// flag is cleared so later loads keep the live position.
		if ( isViewsRecreated()) {
			currentPosition = getTrackPos();
			setViewsRecreated( false );
		}

		// The adapter is already set, so the jump takes effect; for example, 10 items and
		// currentPosition 3 select pager index 7.
		viewPager.setCurrentItem( reversePosition(currentPosition));
		viewPager.addOnPageChangeListener( new PageChangeListener() );


		updateTitles();
	}

	/**
	 * Reads the current item's stored bookmark state and flips it through setFavourite, then
	 * invalidates the menu so onPrepareOptionsMenu redraws the icon from the stored state. Any
	 * exception is logged and shown as a general error toast.
	 */
	private void toggleBookmark() {
		try {
			openRepository();
			int value = repository.getBookmarked(items.get(reversePosition(currentPosition)).getId());

			setFavourite(value);
			closeRepository();
			invalidateOptionsMenu();
		}catch(Exception e) {
			Timber.i("exception 3: %s",e.toString());
			Toast.makeText(ReadContentActivity.this, getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
		}
	}

	private void setupPageControl() {
		pageNumberControl.setOnClickListener( new View.OnClickListener() {
			@Override public void onClick(View view) {
				// A jump needs at least two pages; with one page a tap does nothing.
				if ( numPages > 1 )
					showPageJumpDialog();
			}
		});

	}

	/**
	 * Hands ReadSettingsSheet the current item's id and the text from buildShareText; both index
	 * items with reversePosition(currentPosition).
	 */
	private void showShareDialog() {
		Bundle bundle = new Bundle();
		bundle.putInt("row_id", items.get(reversePosition(ReadContentActivity.currentPosition)).getId());
		bundle.putSerializable("text", buildShareText(reversePosition(ReadContentActivity.currentPosition)));
		ReadSettingsSheet bottomSheet = new ReadSettingsSheet();
		bottomSheet.setArguments( bundle );
		bottomSheet.show( getSupportFragmentManager(), bottomSheet.getTag() );
	}


	private ArabicTextHelper textFormatter;

	private void showPageJumpDialog() {
		MaterialDialog.Builder builder =  new MaterialDialog.Builder( this );
		builder.customView( R.layout.dialog_page_no, true );
		builder.positiveText( R.string.agree );
		builder.negativeText( R.string.cancel );
		builder.widgetColorRes( R.color.textSecondaryPurple );
		builder.positiveColorRes( R.color.customPurple );
		builder.negativeColorRes( R.color.customPurple );
		builder.onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					// The typed value is a page number: 3 of 10 selects pager index 7, while 0 and
					// values above numPages get a toast instead. currentPosition is then set from
					// it so the titles and bookmark code follow the jump.
					int pageNum = Integer.parseInt(pageNumberInput.getText().toString());
					if (pageNum != 0 && pageNum <= numPages) {
						viewPager.setCurrentItem(ReadContentActivity.reversePosition(pageNum));
						moveToPage(pageNum, true);
						currentPosition = pageNum;
					} else {
						showToast(R.string.pageNotAvailable);
					}
				}
			});

		MaterialDialog dialog = builder.build();
		// Looked up after build() and stored in fields so the watcher and the positive callback
		// can reach them.
		this.positiveButton = dialog.getActionButton( DialogAction.POSITIVE );
		pageNumberInput = (EditText) dialog.findViewById( R.id.setPageNumber );
		// The hint shows the valid range, from one up to numPages, with the bound passed through
		// toArabicDigits.
		pageNumberInput.setHint(getResources().getString(R.string.insertPageNo) + " (١ - " + textFormatter.toArabicDigits(String.valueOf(numPages)) + ")");
		pageNumberInput.addTextChangedListener( new TextWatcher() {
			@Override
			public void afterTextChanged( Editable editable ) {
			}

			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
			}

			@Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				positiveButton.setEnabled( charSequence.toString().trim().length() > 0);
			}
		});

		dialog.show();
		// Starts disabled; the watcher enables it only once the trimmed text is non-empty, so an
		// empty field cannot be submitted.
		positiveButton.setEnabled( false );
		// Forces the soft keyboard open so the number can be typed at once.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}



	/**
	 * Only starts the asynchronous load; initPager and the menu refresh run later in
	 * onPostExecute.
	 */
	private void loadData() {
		new LoadItemsTask(this).execute();

	}

	private void moveToPage(int pageNum, boolean isControl) {
		if (!isControl) {
			viewPager.setCurrentItem(ReadContentActivity.reversePosition(pageNum) - 1);
		}
	}

	/**
	 * The page number comes from the pager (numPages minus its index) while the title and header
	 * come from currentPosition; both describe the same item as long as currentPosition equals
	 * numPages minus the pager index.
	 */
	private void updateTitles() {

		totalPagesText.setText(textFormatter.toArabicDigits(String.valueOf(numPages)));
		pageNoText.setText( textFormatter.toArabicDigits(String.valueOf(reversePosition(viewPager.getCurrentItem()))) );
		mainTitleText.setText(textFormatter.toArabicDigits((items.get(reversePosition(currentPosition) ).getTitle())));
		titleRefText.setText(textFormatter.toArabicDigits(textFormatter.getHeader(items.get(reversePosition(currentPosition)).getSectionId())));

		// Highlight searched text for search view mode
		if (viewMode == ViewMode.SEARCH) {
			// In SEARCH mode the StateHolder value, the same one passed to searchContents, is
			// highlighted in the title.
			String highText = textFormatter.toArabicDigits(items.get(reversePosition(currentPosition)).getTitle());
			TextHighlighter.highlightBackground(mainTitleText, highText, StateHolder.getInstance().getValue());
		}
	}

	/**
	 * Opens the repository.
	 */
	public void openRepository() {
		// Each call replaces the field with a new ContentRepository; callers pair it with
		// closeRepository.
		repository = new ContentRepository(this);
	}

	@Override public void onBackPressed() { super.onBackPressed();	}

	/**
	 * Rebuilds the whole screen with a fresh layout, toolbar, views and page control, closes any
	 * open repository and reloads the items, so initPager recreates the pager. textFormatter from
	 * onCreate is kept.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Configuration configurationNew = getBaseContext().getResources().getConfiguration();
			BaseActivity.currentActivity.createConfigurationContext(configurationNew);
		}
		else {
			BaseActivity.currentActivity.getResources().updateConfiguration(newConfig,
					BaseActivity.currentActivity.getResources().getDisplayMetrics());
		}

		setContentView(R.layout.activity_read);

		setupToolbar();
		bindViews();
		setupPageControl();
		closeRepository();
		loadData();
	}

	/**
	 * The crash handler is installed before anything else can fail. loadData runs before
	 * textFormatter exists, which works because onPostExecute, its first user, is posted to the
	 * main thread and cannot run until onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView( R.layout.activity_read );

		readIntentExtras();

		// restore current position, or grab the truth from the bundle
		if (savedInstanceState != null) {
			// Read after the extras, so a saved page number overrides rowPosition.
			currentPosition = savedInstanceState.getInt( "viewpagerPos", 0 );
		}

		setupToolbar();
		bindViews();
		setupPageControl();
		loadData();
		textFormatter = new ArabicTextHelper(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.read_menu1, menu);
		return true;
	}

	@Override
	protected void onDestroy()	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int itemId = item.getItemId();
		switch(itemId) {
			case R.id.action_bookmark:
				toggleBookmark();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_menu:

					// The page number is stored first so that a later reloadContent reopens on
					// this page through initPager.
					ReadContentActivity.this.setTrackPos(currentPosition);
					showShareDialog();

				break;
			default:
				return super.onOptionsItemSelected( item );
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		boolean value;
		Timber.i("onPrepareOptionsMenu...");

		MenuItem menuItem = menu.findItem(R.id.action_bookmark);

		// Before the first load finishes, items is null and the icon stays as inflated. Otherwise
		// the stored state is re-read: getBookmarked returning 1 checks the item and shows the
		// filled icon, and any other value shows the empty one.
		if (items != null) {
			Timber.i("listItems size 2: %s", items.size());
			Timber.i("NUM_PAGES size: %s", numPages);
			openRepository();
			Timber.i("position: %s", ReadContentActivity.currentPosition);

			value= 1 == repository.getBookmarked(items.get(ReadContentActivity.reversePosition(ReadContentActivity.currentPosition)).getId());

			menuItem.setChecked(value);
			closeRepository();


			if ( menuItem.isChecked() )
				menuItem.setIcon( R.drawable.ic_bookmark_yes );
			else
				menuItem.setIcon( R.drawable.ic_bookmark_no );
		}


		return super.onPrepareOptionsMenu(menu);
	}


	// Pager positions run in the opposite direction to page numbers
	public static int reversePosition(int pos) {
		// Its own inverse: with 10 pages, page 3 maps to index 7 and index 7 back to page 3, so
		// pages 1..numPages map to indices numPages-1..0.
		return numPages - pos;
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState(outState);

		// Stores a page number rather than a pager index, so onCreate can put it straight into
		// currentPosition; index 7 of 10 is saved as 3.
		int current_position = viewPager.getCurrentItem();
		current_position = reversePosition(current_position);


		// save current viewpager page
		outState.putInt("viewpagerPos", current_position);

	}

	public void closeRepository()
	{
		if(this.repository != null)
			this.repository.close();

	}

	/**
	 * Builds text for the item at index rowPos: the section title from its category id, an
	 * optional marker, a blank line, the content, an optional separator and footnote, then two
	 * blank lines before was_sent_from. The finished string goes through toArabicDigits once more.
	 */
	private String buildShareText(int rowPos) {

		String was_sent_from = getResources().getString(R.string.was_sent_from);
		ArabicTextHelper textFormat = new ArabicTextHelper(this);

		String intialData, newString;
		intialData = was_sent_from;
		String fatwaTitle = textFormat.toArabicDigits(
				textFormat.getSectionTitle(
						String.valueOf(
								items.get(rowPos).getCategoryId()
						)
				)
		);
		int isFatwa = items.get(rowPos).getTitleId();
		String fatwaText = items.get(rowPos).getContent();
		String fatwaNO = " (\u0661)";

		// An empty footnote drops the separator line and footnote block. A non-zero titleId adds
		// the fatwaNO marker after the title.
		if (items.get(rowPos).getFootnote().length() == 0) {
			if (isFatwa==0) {
				newString = fatwaTitle + "\n\n" + fatwaText + "\n\n" + "\n" + intialData;
			}
			else  {
				newString = fatwaTitle + fatwaNO + "\n\n" + fatwaText + "\n\n" + "\n" + intialData;
			}

		}

		else {
			if (isFatwa ==0) {
				newString = fatwaTitle  + "\n\n" +
						fatwaText + "\n\n____________________\n" + items.get(rowPos).getFootnote() +
						"\n\n" + "\n" + intialData;
			}
			else {
				newString = fatwaTitle + fatwaNO  + "\n\n" +
						fatwaText + "\n\n____________________\n" + items.get(rowPos).getFootnote() +
						"\n\n" + "\n" + intialData;
			}

		}


		return textFormat.toArabicDigits(newString);
	}







	/**
	 * value is the state before the toggle: 0 stores the item as bookmarked and any other value
	 * removes it. It needs an open repository, which toggleBookmark provides.
	 */
	private void setFavourite(int value) {
		Timber.d("setFavouriteItems, value: %s", value);

		if (value == 0) {

			Calendar c = Calendar.getInstance();// today date & time

			// Locale.US keeps the digits ASCII so Long.parseLong can read the 14-digit stamp,
			// which fits in a long and orders chronologically as a number.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
			String strDate = sdf.format(c.getTime());

			long formattedDate = Long.parseLong(strDate);

			Timber.i("formattedDate: %s", formattedDate);

			repository.markAsBookmarked(items.get(reversePosition(currentPosition)).getId(), formattedDate);

			int localVersion = repository.getDefaultPropertyValue();
			Timber.d("setFavouriteItems, localVersion: %s", localVersion);
			repository.addBookmark(localVersion, items.get(reversePosition(currentPosition)).getId(), items.get(reversePosition(currentPosition)).getCategoryId(),
					items.get(reversePosition(currentPosition)).getSectionId(), items.get(reversePosition(currentPosition)).getContent(), formattedDate);

		}
		else {
			// Both the mark on the content row and the separate bookmark entry are removed,
			// matching the two writes made when bookmarking.
			repository.unmarkContent(items.get(reversePosition(currentPosition)).getId());
			repository.removeBookmark(items.get(ReadContentActivity.reversePosition(ReadContentActivity.currentPosition)).getId());
		}


	}




	/**
	 * Being static, it reads no activity state except the static numPages, which it reports as the
	 * page count; initPager sets numPages to items.size() so it matches the fragment list.
	 */
	private static class ReadPagerAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> fragments;

		public ReadPagerAdapter(FragmentManager fm) {
			super( fm );
		}

		public void setItems(List<ContentItem> items) {
			// Every fragment is created up front, one per item, so getItem() is a plain list lookup.
			fragments = new ArrayList<>( items.size() );
			for (ContentItem item : items) {
				fragments.add( ReadFragment.newInstance( item ));
			}
		}

		@Override
		public Fragment getItem( int position ) {
			// The pager index equals the items index, since setItems keeps the list order.
			return fragments.get( position );
		}

		@Override
		public int getCount() {
			return numPages;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem( container, position, object);
		}

	}



	/**
	 * Keeps currentPosition in step with the pager and refreshes the titles and menu; every update
	 * stores numPages minus the pager index.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		private int lastPosition;

		public PageChangeListener() {
			this( 0 );
		}

		public PageChangeListener( int lastPosition ) {
			this.lastPosition = lastPosition;
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {
			if ( !pageChanging ) {

				// i is the first page currently displayed, so during a drag currentPosition
				// follows it frame by frame.
				moveToPage( i, true );
				ReadContentActivity.currentPosition = reversePosition( i );
			}
		}

		@Override
		public void onPageScrollStateChanged( int state ) {
			// The titles refresh once a swipe settles rather than on every scroll frame.
			if ( state  == ViewPager.SCROLL_STATE_IDLE ) {
				// no longer swiping
				pageChanging = false;
				updateTitles();
			}
		}

		@Override
		public void onPageSelected(int i) {
			Timber.v("on page selected + position: %s", ReadContentActivity.currentPosition);

			// Invalidated on every selection so the bookmark icon is re-read for the new item.
			invalidateOptionsMenu();
			// Only a change of index updates currentPosition here.
			if(lastPosition != i)
			{
				lastPosition = i;
				currentPosition = reversePosition(i);
			}
		}

	}

	/**
	 * As an inner class, doInBackground assigns the activity's items and numPages from the worker
	 * thread, and onPostExecute reads them on the main thread.
	 */
	@SuppressLint("StaticFieldLeak")
	public class LoadItemsTask extends AsyncTask<String, Void, String>
	{
		private WeakReference<Context> contextRef;
		ContentRepository database;

		public LoadItemsTask(Context context){
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		protected String doInBackground( String... params )
		{
			try {

				Context context = contextRef.get();
				database = new ContentRepository(context);

				// Get items
				Timber.i("mState: %s", viewMode);
				// The query follows viewMode; SEARCH uses the StateHolder value that updateTitles
				// later highlights.
				switch (viewMode) {
					case BOOKMARK:
						items = database.getBookmarkedContents();
						break;
					case SEARCH:
						items = database.searchContents(StateHolder.getInstance().getValue());
						break;
					case NORMAL:
						items = database.getContentsByCategory(categoryId);
						break;
					case SECTION:
						items = database.getContentsBySection(sectionId);
						break;
					default:
						items = database.getAllContents();
						break;
				}
				Timber.d("listItems size: %s", items.size());

				numPages =items.size();

			}catch (Exception e) {
				// A failed query is only logged. If items is still null, initPager throws in
				// onPostExecute, whose catch reports the error and finishes the activity.
				Timber.i("exception 4: %s",e.toString());
			}
			finally {
				Timber.i("finally...");
				// Closed whether the query succeeded or not.
				if (database != null) database.close();
			}
			// The result is unused; onPostExecute reads the fields instead.
			return null;

		}

		@Override
		protected void onPreExecute()
		{

			super.onPreExecute();
			progressDialog = new ProgressDialog(ReadContentActivity.this);
			// Not cancelable, so the reader cannot interact before the items exist. It is
			// dismissed in onPostExecute, also when loading the pager fails.
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.downloading_DB_process));
			progressDialog.show();
		}


		@Override
		protected void onPostExecute(String result) {
			try {
				Timber.d("onPostExecute");
				initPager();
				invalidateOptionsMenu();
				if ((!isFinishing())&& (progressDialog!=null)) {
					progressDialog.dismiss();
					}

			}catch (Exception e) {
				Timber.i("exception 5: %s",e.toString());
				Toast.makeText(ReadContentActivity.this, getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
				if (progressDialog != null) progressDialog.dismiss();
				// A pager that could not be built ends the activity.
				finish();


			}
		}

	}

}
