/*
 * Fills Tab4Fragment's list and top bar fields from the given source view, and unbind sets both
 * fields and the target back to null.
 */
package identification.photo.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
    private Tab4Fragment target;

    /**
     * Either lookup throws if its id is missing from source or has another type.
     */
    public Tab4Fragment_ViewBinding(Tab4Fragment fragment, View source) {
        this.target = fragment;
        fragment.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        fragment.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
        target.list = null;
        target.topbar = null;
        target = null;
    }
}
