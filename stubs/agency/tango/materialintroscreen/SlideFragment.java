// Stands in for agency.tango.materialintroscreen's SlideFragment: what one slide shows.
package agency.tango.materialintroscreen;

/**
 * Not a Fragment here, unlike the library's.
 */
public class SlideFragment {

    final int backgroundColor, buttonsColor, image;
    final String title, description;

    SlideFragment(int backgroundColor, int buttonsColor, int image, String title, String description) {
        this.backgroundColor = backgroundColor;
        this.buttonsColor = buttonsColor;
        this.image = image;
        this.title = title;
        this.description = description;
    }
}
