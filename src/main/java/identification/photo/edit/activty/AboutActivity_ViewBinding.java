/*
 * Binds AboutActivity's top bar and version text view, and fails at bind time if either id is
 * missing or has another view type. Both fields are released again on unbind.
 */
package identification.photo.edit.activty;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    // After unbind, both activity fields and this binding's target reference are null.
    target.topBar = null;
    target.version = null;
    target = null;
  }
}
