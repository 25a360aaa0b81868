/*
 * Stand-in for the navigation engine type com.autonavi.tbt.TrafficFacilityInfo. Not the vendor's
 * code: the app only names it in a navigation callback it leaves empty, so it carries nothing.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
