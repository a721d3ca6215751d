/*
 * Fills Tab3Frament's three bound view fields from the given source view, and unbind sets them and
 * its own target back to null.
 */
package identification.photo.edit.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.youth.banner.Banner;

import identification.photo.edit.R;

public class Tab3Frament_ViewBinding implements Unbinder {
    private Tab3Frament target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or has another type. The
     * string names the field in that error.
     */
    public Tab3Frament_ViewBinding(Tab3Frament tab3Frame, View source) {
        this.target = tab3Frame;
        tab3Frame.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        tab3Frame.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        tab3Frame.mBanner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'mBanner1'", Banner.class);
    }

    @Override
    public void unbind() {
        target.list = null;
        target.topbar = null;
        target.mBanner1 = null;
        target = null;
    }
}
