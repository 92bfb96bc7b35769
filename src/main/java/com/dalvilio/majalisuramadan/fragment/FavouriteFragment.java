package com.dalvilio.majalisuramadan.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.adapter.FavouriteAdapter;
import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.model2.SectionInfo;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Lists bookmarked sections and reloads them only when the bookmark count has changed since the
 * last load.
 */
public class FavouriteFragment extends Fragment {

    public ContentRepository database;

    private FrameLayout fragmentContainer;
    private FavouriteAdapter adapter;
    private SuperRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ArrayList<SectionInfo> favourites = new ArrayList<>();
    private int rowCount;

    private void closeDatabase() {
        if (database != null) database.close();
    }

    /**
     * Each call gives a new fragment, so every screen that shows the favourites holds its own.
     */
    public static FavouriteFragment getInstance() {
        return new FavouriteFragment();
    }

    private void openDatabase() {
        try {
            database = new ContentRepository(getActivity());
        } catch (Exception ex) {
            database = null;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class FavouriteLoadTask extends AsyncTask<String, Void, String> {
        /**
         * The context is held weakly so the running task does not keep it alive.
         */
        private WeakReference<Context> contextRef;
        ContentRepository database;

        private FavouriteLoadTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Timber.v("doInBackground...");
                Context context = contextRef.get();
                database = new ContentRepository(context);

                int count = database.getBookmarkCount();
                // With no bookmarks, an empty list replaces the one the adapter shows, instead of
                // a query.
                if (count > 0) {
                    favourites = database.getBookmarks();
                } else {
                    favourites = new ArrayList<>();
                }
                // Recorded only once the list is loaded, so a failed load is tried again on resume.
                rowCount = count;

            } catch (Exception ex) {
                Timber.v("Exception 7: %s", ex.toString());
            } finally {
                // Closes the repository opened above, if it opened, whether the queries succeed or
                // throw.
                if (database != null) database.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The adapter is bound only when isAdded() is true. A failure while binding shows a general
            // error toast.
            if (isAdded()) {
                try {
                    adapter = new FavouriteAdapter(getActivity(), favourites);
                    recyclerView.setAdapter(adapter);
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadFavourites() {
        //must be called after onCreateView() fragment lifecycle.
        new FavouriteFragment.FavouriteLoadTask(getContext()).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume...");
        //if record (this row no.) not equal to db (cuurent row no.), reload
        openDatabase();
        // rowCount holds the count from the last load. For example, 3 then and 4 now triggers a
        // reload, while an equal count keeps the current list, as does a repository that fails
        // to open.
        int countRow = database != null ? database.getBookmarkCount() : rowCount;
        Timber.v("countRow: %s", countRow);
        Timber.v("this.countRow: %s", rowCount);
        closeDatabase();

        if (rowCount != countRow) {
            loadFavourites();
        }
        animateIn();
    }

    public void animateIn() {
        // Does nothing until onCreateView has set fragmentContainer.
        if (fragmentContainer != null) {
            Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_up);
            fragmentContainer.startAnimation(animFadeIn);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutManager = new LinearLayoutManager(getActivity());
        // recyclerView comes from onCreateView, so that must have run before this.
        recyclerView.setLayoutManager(layoutManager);
        loadFavourites();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_favourite, container, false);

        recyclerView = view.findViewById(R.id.list);
        fragmentContainer = view.findViewById(R.id.fragment_container);

        return view;
    }
}
