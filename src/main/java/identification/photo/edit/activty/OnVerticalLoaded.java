/*
 * Closes the activity's loading dialog after the vertical loader has queued every preview.
 */
package identification.photo.edit.activty;

final class OnVerticalLoaded implements Runnable {
    final LoadVerticalThumbnails loader;

    OnVerticalLoaded(LoadVerticalThumbnails loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        SplicingActivity.dismissLoading(this.loader.activity);
    }
}
