/*
 * Two choices of image source: CAMERA or GALLERY.
 */
package com.obvirix.app.external.rximagepicker;

public enum Sources {
    CAMERA, GALLERY
}
