package com.obvirix.app.external.rximagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Picks an image through the system camera or gallery. The pick runs in HiddenActivity, which
 * hands the image's Uri back here.
 */
public class RxImagePicker {

    /**
     * The request waiting for HiddenActivity's answer; only one pick runs at a time.
     */
    private static PublishSubject<Uri> publishSubject;

    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    /**
     * Emits the picked image's Uri once, on the main thread, then completes. A cancelled pick
     * completes with no item.
     */
    public Observable<Uri> requestImage(Sources imageSource) {
        publishSubject = PublishSubject.create();

        Intent intent = new Intent(context, HiddenActivity.class);
        intent.putExtra(HiddenActivity.EXTRA_IMAGE_SOURCE, imageSource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        return publishSubject;
    }

    static void onImagePicked(Uri uri) {
        PublishSubject<Uri> subject = publishSubject;
        publishSubject = null;
        if (subject == null) return;
        if (uri != null) {
            subject.onNext(uri);
        }
        subject.onCompleted();
    }
}
