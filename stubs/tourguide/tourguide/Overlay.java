// Stand-in for TourGuide's Overlay (tourguide.tourguide): the dimming layer behind a tooltip.
package tourguide.tourguide;

import android.graphics.Color;

public class Overlay {
    public enum Style { Circle, Rectangle }

    int backgroundColor = Color.parseColor("#55000000");
    Style style = Style.Circle;

    public Overlay setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }
}
