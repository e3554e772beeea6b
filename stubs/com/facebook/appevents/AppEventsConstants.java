// Stand-in for Facebook App Events (com.facebook.appevents): the holder of the standard event and
// parameter names, which the code reads only by reflection; none are needed here.
package com.facebook.appevents;

public class AppEventsConstants {
}
