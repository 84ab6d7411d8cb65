package palette;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Background colours for letter avatars; a text is given one of them by its hash.
 */
public final class ColorPalette {
    public static final ColorPalette DEFAULT = new ColorPalette(Arrays.asList(
            0xfff16364, 0xfff58559, 0xfff9a43e, 0xffe4c62e, 0xff67bf74,
            0xff59a2be, 0xff2093cd, 0xffad62a7, 0xff805781));

    public final List<Integer> colors;

    public ColorPalette(List<Integer> colors) {
        this.colors = Collections.unmodifiableList(colors);
    }
}
