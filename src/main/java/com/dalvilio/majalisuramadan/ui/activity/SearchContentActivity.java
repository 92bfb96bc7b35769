/*
 * Searches the content from a search box in the action bar. A submitted query is checked first; if
 * it passes, a SearchTask builds its own repository on a background thread, runs searchContents
 * and stores the list in the results field. Back on the UI thread, onPostExecute rebuilds the list
 * adapter and shows the hit count in Arabic digits. The query is also passed to the StateHolder
 * singleton. Collapsing the search field closes the screen.
 */
package com.dalvilio.majalisuramadan.ui.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.adapter.SearchAdapter;
import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.holder.StateHolder;
import com.dalvilio.majalisuramadan.util.CrashHandler;
import com.dalvilio.majalisuramadan.util.QueryUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import timber.log.Timber;

public class SearchContentActivity extends BaseActivity {

    private String searchQuery;
    private AppCompatTextView countText;
    private SuperRecyclerView resultsList;

    /**
     * The task replaces this list wholesale rather than filling it, which is why setupResultsList
     * builds a new adapter on each search.
     */
    private ArrayList<ContentItem> results = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private ArabicTextHelper textHelper;
    ContentRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Installs a process-wide handler for uncaught exceptions each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_search);

        final ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setElevation(0);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        textHelper = new ArabicTextHelper(this);
        countText   = findViewById(R.id.text);
        resultsList = findViewById(R.id.list);
    }

    private void searchContent()    {

        // AsyncTask instances run only once, so each submit creates a new task.
        new SearchTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        // Expanding at once opens the search field when the screen opens; collapsing it finishes
        // the activity.
        item.expandActionView();
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                finish();
                return true;
            }
        });

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        final TextView txtView = searchView.findViewById(R.id.search_src_text);
        txtView.setTypeface(ResourcesCompat.getFont(this, R.font.neo_regular));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setLongClickable(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String queryText) {
                // Returning false leaves typing to the SearchView's default handling; no search
                // runs until submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String queryText) {

                final int queryLen = queryText.length();

                Timber.i("query search:%s", queryText);

                // Checks run in order: invalid characters, then Arabic digits, then length. For
                // example, "ab" passes the first two and fails queryLen < 3, so searchError0 is
                // shown; a short query with an invalid character gets searchError2 instead.
                if (QueryUtils.containsInvalidChars(queryText)) {
                    Toast.makeText(SearchContentActivity.this, getResources().getString(R.string.searchError2), Toast.LENGTH_SHORT).show();
                }
                else if(textHelper.containsArabicDigit(queryText)) {
                    Toast.makeText(SearchContentActivity.this, getResources().getString(R.string.searchError1), Toast.LENGTH_SHORT).show();
                }
                else if(queryLen < 3) {
                    Toast.makeText(SearchContentActivity.this, getResources().getString(R.string.searchError0), Toast.LENGTH_SHORT).show();
                }
                else {
                    searchQuery = queryText;
                    // searchQuery is set before the task starts because doInBackground reads it
                    // from the field.
                    StateHolder.getInstance().setValue(searchQuery);
                    searchContent();
                }

                // Returning false also lets the SearchView run its own default submit handling.
                return false;
            }
        });

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // repository may never have been set; the null check in closeRepository makes this a no-op
        // then.
        closeRepository();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and goes straight to onBackPressed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                super.onBackPressed();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeRepository() {
        if (repository != null) {
            repository.close();
        }
    }

    private void setupResultsList(final SuperRecyclerView list) {

        // Called after every search, so both the layout manager and the adapter are recreated over
        // the current results.
        layoutManager = new LinearLayoutManager(list.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new SearchAdapter(this, results));
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly; the weak reference
     * only supplies the repository's context. The String result is null on success and the
     * exception text on failure.
     */
    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<String, Void, String> {

        ContentRepository database;
        private WeakReference<Context> contextRef;

        public SearchTask(Context context){
            contextRef = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Context context = contextRef.get();
                database = new ContentRepository(context);
                results = database.searchContents(searchQuery);
            } catch (Exception e) {
                Timber.e("Exception 6: %s", e.toString());
                // The previous query's results are not shown for this one; the error goes to
                // onPostExecute.
                results = new ArrayList<>();
                return e.toString();
            } finally {
                // Runs on both paths, so the task's repository is closed even when the search
                // throws.
                if (database != null) database.close();
            }
            // Nothing else is handed to onPostExecute; results travel through the field.
            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Hides the previous count while a new search runs.
            if(countText.getVisibility() == View.VISIBLE) {
                countText.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(final String param) {

            try {
                // Runs even after an error, so the empty list replaces whatever was shown before.
                setupResultsList(resultsList);
                if (param != null) {
                    Toast.makeText(SearchContentActivity.this, getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                }

                // With zero results the count stays hidden. With 12, toArabicDigits("12") is
                // formatted into resultsSearchCount.
                if(results.size() > 0) {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(String.format(getResources().getString(R.string.resultsSearchCount), textHelper.toArabicDigits(String.valueOf(results.size()))));
                }
            }
            catch (Exception e) {
                // Any failure while showing the results closes the screen after the message.
                Toast.makeText(SearchContentActivity.this, getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
