/*
 * Declares an empty class with no fields or methods.
 */
package com.obvirix.app.network;

public class HeartbeatSender {}
