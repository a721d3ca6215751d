/*
 * Binds LauncherActivity's splash container from the given source view when constructed, and
 * clears it on unbind.
 */
package identification.photo.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import identification.photo.edit.R;

public class LauncherActivity_ViewBinding implements Unbinder {
	private LauncherActivity target;

	public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
		this.target = target;
		// Throws, naming the field, if the view is missing or has another type.
		target.mSplashContainer=Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		target.mSplashContainer = null;
		target = null;
	}
}
