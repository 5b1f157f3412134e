/*
 * Has no fields, so parsing any reply into it keeps nothing.
 */
package com.obvirix.app.models;

public class EmptyResponse {
}
