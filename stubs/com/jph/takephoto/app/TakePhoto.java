/*
 * Stand-in for the TakePhoto picker API (com.jph.takephoto.app.TakePhoto). Not the library's
 * code: the calls the app makes. TakePhotoActivity.getTakePhoto() gives the working one.
 */
package com.jph.takephoto.app;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {
    /** Picks one image. */
    void onPickFromGallery();

    /** Picks up to limit images. */
    void onPickMultiple(int limit);

    /** Picks one video. */
    void onPickVideo();

    /** Re-encodes the next picked images as the config says; returns this for chaining. */
    TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
