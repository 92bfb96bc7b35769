package com.dalvilio.majalisuramadan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.holder.StateHolder;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.ui.activity.BaseActivity;
import com.dalvilio.majalisuramadan.util.TextHighlighter;
import com.dalvilio.majalisuramadan.widgets.TextViewCustom;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Displays a single content entry, including its body, footnote and number.
 * Applies Arabic text formatting, user-defined text size, and highlights search query matches if in search mode.
 */
public class ReadFragment extends Fragment {

    /**
     * Displays the main body of the fatwa.
     */
    private TextViewCustom contentView;

    /**
     * Displays the reference or footnote text associated with the fatwa.
     */
    private TextViewCustom footerView;

    /**
     * Shows the unique identifier for the fatwa.
     */
    private AppCompatTextView fatwaNumberView;

    /**
     * Shows the separator line between the content and the reference section.
     */
    private View separator;

    /**
     * Shows the number of search term matches found (in search mode).
     */
    private AppCompatTextView counterView;

    /**
     * Holds the fatwa item with metadata and display values.
     */
    private ContentItem item;

    /**
     * Formatter for Arabic digit conversion.
     */
    private ArabicTextHelper formatter;

    /**
     * User's preferred text size setting stored in SharedPreferences.
     */
    private String textSizeSetting;

    /**
     * Factory method to create a new instance of the fragment with arguments.
     */
    public static ReadFragment newInstance(ContentItem item) {
        // These keys must match those read in onCreate() and onViewCreated() and written in onSaveInstanceState(). The
        // ContentItem constructor takes the values in this same order.
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();

        //populate bundle
        args.putInt("id", item.getId());
        args.putString("title", item.getTitle());
        args.putString("content", item.getContent());
        args.putString("footnote", item.getFootnote());
        args.putInt("bookmark", item.getBookmarked());
        args.putInt("title_ref", item.getTitleId());
        args.putInt("category_id", item.getCategoryId());
        args.putString("section", item.getSectionId());

        //set args
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Binds layout views to member references.
     * Should be called after inflating the layout in onCreateView().
     *
     * @param view the root view containing the layout components
     */
    private void bindViews(View view) {
        contentView = view.findViewById(R.id.content);
        footerView = view.findViewById(R.id.footer);
        fatwaNumberView = view.findViewById(R.id.fatwaNo);
        separator = view.findViewById(R.id.refsSeparator);
        counterView = view.findViewById(R.id.textCounter);
    }

    /**
     * Retrieves the user's preferred text size from app preferences.
     *
     * @return text size as string value (e.g., "75", "100", etc.)
     */
    private String getSavedTextSize() {
        SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        return prefs.getString("textSize", "size");
    }

    /**
     * Displays the fatwa content on the UI.
     * If the app is in search mode, highlights matched terms and displays match count.
     * Handles text formatting using ArabicTextHelper and applies appropriate styling.
     */
    private void showContent() {
        formatter = new ArabicTextHelper(getActivity());

        // The title is formatted only for match counting and is never set on a view.
        String title = formatter.toArabicDigits(item.getTitle());
        String body = formatter.toArabicDigits(item.getContent());
        String reference = formatter.toArabicDigits(item.getFootnote());

        // Emptiness is tested on the raw description, while the view shows the formatted body.
        if (item.getContent().length() == 0) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(body);
        }

        if (reference.length() == 0) {
            footerView.setText("");
            separator.setVisibility(View.GONE);
        } else {
            footerView.setText(reference);
            separator.setVisibility(View.VISIBLE);
        }

        // The number is spliced between the two format arguments, so position 12 gives " [ " +
        // toArabicDigits("12") + " ] ".
        fatwaNumberView.setText(String.format("%s" + formatter.toArabicDigits(String.valueOf(item.getId())) + "%s", " [ ", " ] "));

        if (BaseActivity.viewMode == BaseActivity.ViewMode.SEARCH) {
            try {
                // Highlight the matches
                highlightMatches(title, body, reference);
                // The count covers the title as well as body and reference, while only body and
                // reference are highlighted.
                int matchCount = countMatches(title + " " + body + " " + reference, StateHolder.getInstance().getValue());
                counterView.setVisibility(View.VISIBLE);
                counterView.setText(String.format(getResources().getString(R.string.wordSearchCount), formatter.toArabicDigits(String.valueOf(matchCount))));
            } catch (Exception ex) {
                // An invalid query pattern or any highlighting failure lands here and shows a
                // toast. The body text was already set above.
                Toast.makeText(
                                getActivity(),
                                "" + getContext().getResources().getString(R.string.errorDisplayingFoundText),
                                Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // These two calls run in every view mode, after any search highlighting.
        TextHighlighter.highlightWithFont(getActivity(), contentView, body, "\u0627\u0644\u0625\u062c\u0640\u0640\u0640\u0640\u0640\u0640\u0627\u0628\u0629:");
        TextHighlighter.highlightWithFont(getActivity(), contentView, body, "\u0627\u0644\u062c\u0640\u0640\u0640\u0640\u0640\u0640\u0648\u0627\u0628:");
    }

    /**
     * Applies the user's selected text size to content and footer views.
     * Supports 5 levels of font scaling and leaves the sizes unchanged if unknown.
     */
    private void applyTextSize() {
        // Any setting outside the five steps, including the "size" default, leaves -1, so no size
        // is applied and the views keep their layout sizes.
        int textSize = -1;

        textSizeSetting = getSavedTextSize();
        switch (textSizeSetting) {
            case "75":
                textSize = 0;
                break;
            case "100":
                textSize = 1;
                break;
            case "125":
                textSize = 2;
                break;
            case "150":
                textSize = 3;
                break;
            case "175":
                textSize = 4;
                break;
        }

        // Each step adds 3 to both views, and the footer stays 3 below the content: 20/17 at "75"
        // up to 32/29 at "175".
        switch (textSize) {
            case 0 -> applySmallestText();
            case 1 -> applySmallText();
            case 2 -> applyMediumText();
            case 3 -> applyLargeText();
            case 4 -> applyLargestText();
        }
    }

    // Helper methods to apply different text sizes
    private void applySmallText() {
        contentView.setTextSize(23);
        footerView.setTextSize(20);
    }

    private void applyMediumText() {
        contentView.setTextSize(26);
        footerView.setTextSize(23);
    }

    private void applyLargeText() {
        contentView.setTextSize(29);
        footerView.setTextSize(26);
    }

    private void applyLargestText() {
        contentView.setTextSize(32);
        footerView.setTextSize(29);
    }

    private void applySmallestText() {
        contentView.setTextSize(20);
        footerView.setTextSize(17);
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        Bundle arguments = getArguments();

        // Without arguments item stays null, and showContent then fails into the toast in
        // onViewCreated.
        if (arguments != null) {
            item = new ContentItem(arguments.getInt("id"),
                    arguments.getString("title"),
                    arguments.getString("content"),
                    arguments.getString("footnote"),
                    arguments.getInt("bookmark"),
                    arguments.getInt("title_ref"),
                    arguments.getInt("category_id"),
                    arguments.getString("section"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys as newInstance so onViewCreated can rebuild the item from saved
        // state.
        outState.putInt("id", item.getId());
        outState.putString("title", item.getTitle());
        outState.putString("content", item.getContent());
        outState.putString("footnote", item.getFootnote());
        outState.putInt("bookmark", item.getBookmarked());
        outState.putInt("title_ref", item.getTitleId());
        outState.putInt("category_id", item.getCategoryId());
        outState.putString("section", item.getSectionId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_read, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Bind the views
        bindViews(view);
        // Text size does not depend on item, so it can be applied before the item is restored.
        applyTextSize();

        // Saved state, when present, replaces the item built from the arguments in onCreate().
        if (savedInstanceState != null) {
            item = new ContentItem(savedInstanceState.getInt("id"),
                    savedInstanceState.getString("title"),
                    savedInstanceState.getString("content"),
                    savedInstanceState.getString("footnote"),
                    savedInstanceState.getInt("bookmark"),
                    savedInstanceState.getInt("title_ref"),
                    savedInstanceState.getInt("category_id"),
                    savedInstanceState.getString("section")
            );

        }

        try {
            // Any failure while showing the content becomes a general error toast.
            showContent();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), getResources().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Highlights all occurrences of the search query in content and footer views.
     *
     * @param title     the fatwa title
     * @param body      the fatwa body
     * @param reference the fatwa citation
     */
    private void highlightMatches(String title, String body, String reference) {
        String query = StateHolder.getInstance().getValue();

        // The title parameter is not highlighted; only the body and reference views are marked.
        TextHighlighter.highlightBackground(contentView, body, query);
        TextHighlighter.highlightBackground(footerView, reference, query);
    }

    /**
     * Counts how many times the search term appears in the given text.
     *
     * @param text  the full fatwa text
     * @param query search keyword
     * @return number of matches
     */
    private int countMatches(String text, String query) {
        int count = 0;
        // The query is matched literally, as the search finds it, and matches are counted without
        // overlap, so "aa" in "aaaa" counts 2.
        Matcher matcher = Pattern.compile(Pattern.quote(query)).matcher(text);
        while (matcher.find()) count++;
        return count;
    }
}
