/*
 * Lists search results, each built from an item's title, content and footnote. The text is cut to
 * an excerpt around the current search term, which is read from the StateHolder singleton. After
 * the excerpt is set, TextHighlighter.highlightForeground gets the full unconverted text and the
 * same term. Tapping a row opens ReadContentActivity in SEARCH mode with the row's one-based
 * position and its category id. Rows get the theme's selectableItemBackground, resolved once in
 * the constructor.
 */
package com.dalvilio.majalisuramadan.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.model2.ContentItem;
import com.dalvilio.majalisuramadan.holder.StateHolder;
import com.dalvilio.majalisuramadan.model.ArabicTextHelper;
import com.dalvilio.majalisuramadan.ui.activity.ReadContentActivity;
import com.dalvilio.majalisuramadan.util.TextHighlighter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter
extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    private final TypedValue typedValue = new TypedValue();
    private List<ContentItem> items;
    private Context context;
    private int backgroundResId;

    public SearchAdapter(Context context, List<ContentItem> contentitems) {
        this.context = context;
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, this.typedValue, true);
        this.backgroundResId = this.typedValue.resourceId;
        this.items = contentitems;
    }

    public static class SearchViewHolder
    extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView textView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.textView = itemView.findViewById(R.id.text_item);
        }
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // Title, content and footnote are joined with newlines. A null part becomes the word null
        // through string concatenation.
        String textString = this.items.get(position).getTitle() + "\n";
        textString = textString + this.items.get(position).getContent() + "\n";
        textString = textString + this.items.get(position).getFootnote();
        ArabicTextHelper atHelper = new ArabicTextHelper(this.context);
        // The excerpt is cut from the digit-converted text, while the highlighter call below
        // receives the original text.
        String highlighted = this.highlight(atHelper.toArabicDigits(textString), StateHolder.getInstance().getValue());
        holder.textView.setText(highlighted);
        TextHighlighter.highlightForeground(holder.textView, textString, StateHolder.getInstance().getValue());
        holder.itemView.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                Context context = v.getContext();
                Intent intent = new Intent(context, ReadContentActivity.class);
                intent.putExtra("dataType", "SEARCH");
                // One-based: the first row sends 1. Position and category id are read at click
                // time from the holder's current adapter position.
                intent.putExtra("rowPosition", holder.getAdapterPosition() + 1);
                intent.putExtra("section_id", "00");
                intent.putExtra("category_id", SearchAdapter.this.items.get(holder.getAdapterPosition()).getCategoryId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_recycler, parent, false);
        v.setBackgroundResource(this.backgroundResId);
        return new SearchViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // excerpt starting up to 15 characters before the search term
    private String highlight(String text, String search) {
        // Without DOTALL, the dot stops at line breaks, so the up to 15 leading characters and the
        // tail after the term all come from the term's own line. Pattern.quote makes regex symbols
        // in the term literal, and a null term becomes the text null. Example: in "alpha beta
        // keyword end", keyword starts at index 11, which is within 15, so the match starts at 0
        // and the result is "alpha beta keyword end ...".
        String regex = "(\\b.{0,15}" + Pattern.quote(String.valueOf(search)) + ".*)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        if (m.find()) {
            return String.format("%s ...", m.group(1));
        }
        // Returned when the term does not occur in the text.
        return null;
    }
}
