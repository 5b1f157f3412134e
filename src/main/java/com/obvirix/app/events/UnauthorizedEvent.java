/*
 * A type with no fields or methods; only its class tells it apart.
 */
package com.obvirix.app.events;

public class UnauthorizedEvent {
}
