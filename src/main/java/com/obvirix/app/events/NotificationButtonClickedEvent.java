/*
 * A type with no fields or methods; only its class carries meaning.
 */
package com.obvirix.app.events;

public class NotificationButtonClickedEvent {
}
