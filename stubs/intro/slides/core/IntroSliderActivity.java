// Stand-in for the intro slides library's intro.slides.core.IntroSliderActivity: the library is
// not a served package. The layout is built in code (a ViewPager of slides and a finish button),
// so the stand-in needs no resources of its own.
package intro.slides.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the slides in a ViewPager with a finish button below. Call setupLayout() before
 * setSlides().
 */
public abstract class IntroSliderActivity extends AppCompatActivity {

    private String finishText;
    private boolean finishEnabled;
    private Typeface typeface;
    private ViewPager pager;
    private Button finishButton;

    /** Called when the finish button is pressed. */
    public abstract void onFinish();

    public void setFinishText(String text) {
        this.finishText = text;
        if (finishButton != null) {
            finishButton.setText(text);
        }
    }

    /** The finish button is shown only when finishing is enabled. */
    public void setFinishEnabled(boolean enabled) {
        this.finishEnabled = enabled;
        if (finishButton != null) {
            finishButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Typeface of the slides' title and description; null keeps the default. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Builds the screen: a pager filling it and the finish button below.
     */
    public void setupLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        finishButton = new Button(this);
        finishButton.setText(finishText);
        finishButton.setVisibility(finishEnabled ? View.VISIBLE : View.GONE);
        finishButton.setOnClickListener(v -> onFinish());
        root.addView(finishButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    /**
     * Shows the slides and opens on the last one in the list (the slides are listed in reverse
     * for right-to-left swiping).
     */
    public void setSlides(List<IntroSlide> slides) {
        pager.setAdapter(new SlideAdapter(new ArrayList<>(slides)));
        pager.setCurrentItem(slides.size() - 1, false);
    }

    private class SlideAdapter extends PagerAdapter {

        private final List<IntroSlide> slides;

        SlideAdapter(List<IntroSlide> slides) {
            this.slides = slides;
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = buildPage(container.getContext(), slides.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private View buildPage(Context context, IntroSlide slide) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        if (slide.getBackgroundColor() != 0) {
            page.setBackgroundColor(ContextCompat.getColor(context, slide.getBackgroundColor()));
        }

        ImageView image = new ImageView(context);
        image.setImageResource(slide.getDrawableRes());
        page.addView(image);

        page.addView(buildText(context, slide.getTitle(), slide.getTitleColor()));
        page.addView(buildText(context, slide.getDescription(), slide.getDescriptionColor()));
        return page;
    }

    private TextView buildText(Context context, String text, int colorRes) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(context, colorRes));
        }
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return view;
    }
}
