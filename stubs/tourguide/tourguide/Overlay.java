// Part of a small replacement of the tour guide library (not served here): dims the screen around
// the guided view and lets touches through.
package tourguide.tourguide;

public class Overlay {
    int backgroundColor = 0x99000000;
}
