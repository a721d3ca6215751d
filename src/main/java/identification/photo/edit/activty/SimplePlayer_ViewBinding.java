/*
 * Looks up SimplePlayer's top bar, video player and banner container in the inflated layout and
 * assigns them to its fields. unbind nulls those fields and then drops the activity reference.
 */
package identification.photo.edit.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import identification.photo.edit.R;

public class SimplePlayer_ViewBinding implements Unbinder {
  private SimplePlayer target;

  public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
    this.target = target;
    // Each lookup fails with an error naming the field if the id is missing from the layout or
    // belongs to another view type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    target.topBar = null;
    target.videoPlayer = null;
    target.bannerView = null;
    target = null;
  }
}
