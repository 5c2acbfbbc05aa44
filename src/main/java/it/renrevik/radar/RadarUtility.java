/*
 * Computes the great-circle distance in meters between two points given in degrees, using the
 * haversine formula on a sphere with float precision.
 */
package it.renrevik.radar;

public class RadarUtility {

    /**
     * @return meter
     */
    public static float distanceBetween(float startLat, float startLong, float endLat, float endLong){
        float R = 6371; // Radius of the earth in km

        // diff between two point
        float dLat = (float) (( endLat - startLat ) * Math.PI / 180.0);
        float dLon = (float) (( endLong - startLong ) * Math.PI / 180.0);

        float fromLatConvertToRadiant = (float) (startLat * Math.PI / 180.0);
        float toLatConvertToRadiant =   (float) (endLat * Math.PI / 180.0);

        // This is the haversine value a, in the range 0 to 1.
        float halfChordSquared =  (float)(Math.sin(dLat/2.0f) * Math.sin(dLat/2.0f) + Math.sin(dLon/2.0f) * Math.sin(dLon/2.0f) * Math.cos(fromLatConvertToRadiant) * Math.cos(toLatConvertToRadiant));
        float angularDistance = (float)(2.0f * Math.atan2(Math.sqrt(halfChordSquared), Math.sqrt(1 - halfChordSquared)));
        // The km result times 1000 gives meters. For example, a one-degree latitude difference
        // gives about 111195 m.
        float d = R*angularDistance*1000;

        return d;
    }
}
