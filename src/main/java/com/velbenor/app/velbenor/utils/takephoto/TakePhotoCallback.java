/*
 * Adapts the photo library's result callback to handlers for one URI or a list of URIs. Each
 * takeSuccess is final: it forwards a non-empty list and turns a null or empty list into
 * takeFailure with code 3. Cancel and failure do nothing unless a subclass overrides them.
 */
package com.velbenor.app.velbenor.utils.takephoto;

import android.net.Uri;

import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;

import java.util.List;

public class TakePhotoCallback {

    /**
     * Only the first URI reaches onTakeSuccess; any further ones are dropped.
     */
    public static abstract class Single extends UriTransformer implements ITakePhotoResult {

        @Override
        final public void takeSuccess(List<Uri> resultList) {
            if (resultList != null && resultList.size() > 0) {
                onTakeSuccess(resultList.get(0));
            } else {
                takeFailure(new TakeException(3));
            }
        }

        abstract public void onTakeSuccess(Uri imageUri);

        @Override
        public void takeCancel() {
        }

        /**
         * Empty by default, so a failure goes unnoticed unless overridden, including the code 3
         * raised above for an empty result.
         */
        @Override
        public void takeFailure(TakeException ex) {
        }
    }

    public static abstract class Multi extends UriTransformer implements ITakePhotoResult {
        @Override
        final public void takeSuccess(List<Uri> resultList) {
            if (resultList != null && resultList.size() > 0) {
                onTakeSuccess(resultList);
            } else {
                takeFailure(new TakeException(3));
            }
        }

        abstract public void onTakeSuccess(List<Uri> imageUriList);

        @Override
        public void takeCancel() {
        }

        @Override
        public void takeFailure(TakeException ex) {
        }

    }
}
