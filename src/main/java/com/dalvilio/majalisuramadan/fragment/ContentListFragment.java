/*
 * Shows a list of category items loaded from ContentRepository and leaves drawing the list to each
 * subclass through bindList. onCreateView inflates the layout and finds the list and its
 * container, and onActivityCreated then adds a transparent divider and a linear layout manager
 * before starting LoadItemsTask. The task fills the shared items field on a background thread,
 * then calls bindList on the main thread. onCreateView must run before onActivityCreated, since
 * the list view is used there, and each onResume plays a fade-in on the container.
 */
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
import com.dalvilio.majalisuramadan.repository.ContentRepository;
import com.dalvilio.majalisuramadan.model2.CategoryItem;
import com.dalvilio.majalisuramadan.decoration.DividerDecoration;
import com.dalvilio.majalisuramadan.decoration.StickyHeaderDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ContentListFragment extends Fragment {

    public SuperRecyclerView recyclerView;
    private FrameLayout fragmentContainer;
    /**
     * The background task replaces this list rather than appending to it. If the query throws, the
     * assignment never happens, so bindList still sees the previous list, which is empty on the
     * first load.
     */
    public List<CategoryItem> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;

    public StickyHeaderDecoration stickyHeaderDecoration;

    protected abstract void bindList(SuperRecyclerView superRecyclerView);

    /**
     * The task is an inner class so it can write items and call bindList on this fragment, while
     * the context it hands to the repository is held only weakly.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadItemsTask extends AsyncTask<String, Void, String> {

        ContentRepository database;
        private WeakReference<Context> contextRef;

        private LoadItemsTask(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Timber.d("doInBackground...");
                Context context = contextRef.get();

                // Each run opens its own repository, which the finally block closes, so nothing
                // stays open between loads.
                database = new ContentRepository(context);

                // This runs off the main thread; bindList reads the new list only after
                // onPostExecute, so it never sees a half-finished load.
                items = database.getCategories();

            } catch (Exception ex) {
                Timber.v("Exception1: %s", ex.toString());
                return ex.toString();
            } finally {
                // Closes the repository opened above, if it opened, whether the query succeeds or
                // throws.
                if (database != null) database.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // bindList runs only when isAdded() is true. Errors inside it, and a failed load (result
            // holds its error), become a general error toast.
            if (isAdded()) {
                try {
                    bindList(recyclerView);
                    if (result != null) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void loadItems() {
        // getContext() is read when the task starts, and the WeakReference keeps the task from
        // holding that context after it goes away.
        new LoadItemsTask(getContext()).execute();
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
        animateIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_content, container, false);
        recyclerView = view.findViewById(R.id.list);
        fragmentContainer = view.findViewById(R.id.fragment_container);

        return view;
    }

    public void animateIn() {
        // findViewById returns null when the layout has no view with that id, and the field is
        // also null before onCreateView runs; in either case no animation starts.
        if (fragmentContainer != null) {
            Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_up);
            fragmentContainer.startAnimation(animFadeIn);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated...");

        // A transparent divider of default_divider_height leaves empty space between rows without
        // drawing a line.
        DividerDecoration.Builder decorationBuilder = new DividerDecoration.Builder(getActivity());
        decorationBuilder.setHeightRes(R.dimen.default_divider_height);
        decorationBuilder.setColorRes(android.R.color.transparent);

        DividerDecoration dividerDecoration = decorationBuilder.build();
        recyclerView.addItemDecoration(dividerDecoration);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The load starts last, so the divider and layout manager are already attached when
        // bindList runs.
        loadItems();
    }
}
