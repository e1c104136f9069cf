// Stand-in for TourGuide's Pointer (tourguide.tourguide): the app only ever passes null for it.
package tourguide.tourguide;

public class Pointer {
}
