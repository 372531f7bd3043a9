// Stand-in for the Play-services measurement class of this name (play-services-measurement-sdk), which Maven Central
// does not serve. It holds only the field that the renamed copies in unnamed/ read; it talks to no service.
package com.google.android.gms.measurement.internal;

import unnamed.AppContext;

public class AppMeasurementDynamiteService {
    public AppContext a;
}
