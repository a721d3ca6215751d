/*
 * Binds FeedbackActivity's top bar and its two text fields, and attaches a click listener to the
 * submit button that forwards clicks to onViewClick.
 */
package identification.photo.edit.activty;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so that unbind can detach the listener from the submit button.
   */
  private View submit;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etphonenum = Utils.findRequiredViewAsType(source, R.id.etphonenum, "field 'etphonenum'", EditText.class);
    submit = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // triggers a single submit.
    submit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    target.topBar = null;
    target.etContent = null;
    target.etphonenum = null;
    target = null;
    // The listener is removed so that the button no longer calls back into the released activity.
    submit.setOnClickListener(null);
    submit = null;
  }
}
