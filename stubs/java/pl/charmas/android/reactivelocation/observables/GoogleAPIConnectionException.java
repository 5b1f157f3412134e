/*
 * Stand-in for GoogleAPIConnectionException of Android-ReactiveLocation. The real library raises it
 * when Play services can't be connected; the stand-in connects to no Play services, so it never
 * raises it.
 */
package pl.charmas.android.reactivelocation.observables;

public class GoogleAPIConnectionException extends RuntimeException {
}
