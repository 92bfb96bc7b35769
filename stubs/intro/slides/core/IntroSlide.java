// Stand-in for the intro slides library's intro.slides.core.IntroSlide: the library is not a
// served package. One slide's texts, picture and colour resources.
package intro.slides.core;

/**
 * One intro page. Colours are colour resource ids; 0 leaves the default.
 */
public class IntroSlide {

    private final String title;
    private final String description;
    private final int drawableRes;
    private int backgroundColor;
    private int titleColor;
    private int descriptionColor;

    public IntroSlide(String title, String description, int drawableRes) {
        this.title = title;
        this.description = description;
        this.drawableRes = drawableRes;
    }

    public void setBackgroundColor(int colorRes) {
        this.backgroundColor = colorRes;
    }

    public void setTitleColor(int colorRes) {
        this.titleColor = colorRes;
    }

    public void setDescriptionColor(int colorRes) {
        this.descriptionColor = colorRes;
    }

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    int getDrawableRes() {
        return drawableRes;
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getDescriptionColor() {
        return descriptionColor;
    }
}
