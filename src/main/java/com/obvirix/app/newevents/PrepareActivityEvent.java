/*
 * Event with no fields; its type alone carries the meaning.
 */
package com.obvirix.app.newevents;

public class PrepareActivityEvent {

}
