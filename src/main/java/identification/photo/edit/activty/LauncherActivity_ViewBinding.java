package identification.photo.edit.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.b.c;

import identification.photo.edit.R;

public class LauncherActivity_ViewBinding implements Unbinder {
	public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
		// Binds the container looked up by id; the assignment depends on the layout containing
		// splash_container.
		target.mSplashContainer=c.c(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
	}

	@Override
	public void unbind() {}
}
