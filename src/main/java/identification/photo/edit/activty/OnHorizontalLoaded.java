/*
 * Closes the activity's loading dialog after the horizontal loader has queued every preview.
 */
package identification.photo.edit.activty;

final class OnHorizontalLoaded implements Runnable {
    final LoadHorizontalThumbnails loader;

    OnHorizontalLoaded(LoadHorizontalThumbnails loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        SplicingActivity.dismissLoading(this.loader.activity);
    }
}
