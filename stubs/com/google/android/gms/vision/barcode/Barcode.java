// Stand-in for Play-services vision's Barcode (play-services-vision), which Maven Central does not serve.
// The constructor keeps the real one's order; the typed values (email, phone, sms, wifi, url, geo point,
// calendar event, contact, driver licence) are only ever passed as null here, so they are Objects.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;

public class Barcode {
    public int format;
    public String rawValue;
    public String displayValue;
    public int valueFormat;
    public Point[] cornerPoints;

    public Barcode(int format, String rawValue, String displayValue, int valueFormat, Point[] cornerPoints,
            Object email, Object phone, Object sms, Object wifi, Object url, Object geoPoint,
            Object calendarEvent, Object contactInfo, Object driverLicense) {
        this.format = format;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
        this.valueFormat = valueFormat;
        this.cornerPoints = cornerPoints;
    }
}
