/*
 * Lists two kinds of notification: venue and itinerary.
 */
package com.obvirix.app.enums;

public enum NotificationFragmentType {
    VENUE_NOTIFICATIONS,
    ITINERARY_NOTIFICATIONS
}
