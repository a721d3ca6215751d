/*
 * Binds ArticleDetailActivity's top bar, progress web view and banner container from the inflated
 * view. Each lookup fails if the id is absent or the view has another type, and unbind clears all
 * three fields so the activity no longer holds the views.
 */
package identification.photo.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;
import identification.photo.edit.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    target.topBar = null;
    target.webView = null;
    target.bannerView = null;
    target = null;
  }
}
