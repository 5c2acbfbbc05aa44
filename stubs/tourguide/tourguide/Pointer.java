// Part of a small replacement of the tour guide library (not served here): marks the guided view.
package tourguide.tourguide;

public class Pointer {
}
