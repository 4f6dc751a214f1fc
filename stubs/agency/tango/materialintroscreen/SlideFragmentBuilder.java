// Stands in for agency.tango.materialintroscreen's SlideFragmentBuilder: colours and image are resource ids.
package agency.tango.materialintroscreen;

public class SlideFragmentBuilder {

    private int backgroundColor, buttonsColor, image;
    private String title, description;

    public SlideFragmentBuilder backgroundColor(int colorRes) {
        backgroundColor = colorRes;
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int colorRes) {
        buttonsColor = colorRes;
        return this;
    }

    public SlideFragmentBuilder image(int drawableRes) {
        image = drawableRes;
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        this.description = description;
        return this;
    }

    public SlideFragment build() {
        return new SlideFragment(backgroundColor, buttonsColor, image, title, description);
    }
}
