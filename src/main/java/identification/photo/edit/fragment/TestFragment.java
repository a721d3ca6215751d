/*
 * Runs a test screen whose four buttons launch the shared media picker for a picture, up to nine
 * pictures, up to nine videos or up to nine audio files, with request codes 1 to 4. The callback
 * registered in onAttach turns each result into a tip dialog anchored on the top bar. For code 1
 * the dialog shows the first item's path, and for the other codes it shows how many items were
 * picked. Views are found through a per-id cache that onDestroyView empties.
 */
package identification.photo.edit.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaRequest;
import com.quexin.pickmedialib.PickMediaResult;

import identification.photo.edit.R;
import identification.photo.edit.ViewIds;
import identification.photo.edit.base.BaseFragment;

import java.util.HashMap;

public final class TestFragment extends BaseFragment {
    /**
     * Assigned in onAttach, which runs before setupViews can attach any click listener, but each
     * listener still checks it for null.
     */
    private ActivityResultLauncher<PickMediaRequest> pickerLauncher;
    /**
     * Raw map from view id to the view found for it. It is created lazily and cleared with the
     * view hierarchy.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    /**
     * Left empty, because the buttons are wired in setupViews instead.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void setupViews() {
        // The top bar found here is also the anchor for every result dialog.
        QMUITopBarLayout topBar = (QMUITopBarLayout) getCachedView(ViewIds.testTopBar);
        topBar.setTitle(R.string.app_name);
        ((Button) getCachedView(ViewIds.pickImageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher pickerLauncher = getPickerLauncher(TestFragment.this);
                if (pickerLauncher != null) {
                    PickMediaRequest request = new PickMediaRequest();
                    // No count is set for request code 1, and its result reads only the first
                    // item.
                    request.picture();
                    request.requestCode(1);
                    pickerLauncher.launch(request);
                }
            }
        });
        ((Button) getCachedView(ViewIds.pickImagesButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher pickerLauncher = getPickerLauncher(TestFragment.this);
                if (pickerLauncher != null) {
                    PickMediaRequest request = new PickMediaRequest();
                    request.picture();
                    // A maximum of 9 with no minimum is set for request code 2.
                    request.max(9);
                    request.requestCode(2);
                    pickerLauncher.launch(request);
                }
            }
        });
        ((Button) getCachedView(ViewIds.pickVideoButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher pickerLauncher = getPickerLauncher(TestFragment.this);
                if (pickerLauncher != null) {
                    PickMediaRequest request = new PickMediaRequest();
                    // The same limits as the pictures button apply, but for videos, under request
                    // code 3.
                    request.video();
                    request.max(9);
                    request.requestCode(3);
                    pickerLauncher.launch(request);
                }
            }
        });
        ((Button) getCachedView(ViewIds.pickAudioButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher pickerLauncher = getPickerLauncher(TestFragment.this);
                if (pickerLauncher != null) {
                    PickMediaRequest request = new PickMediaRequest();
                    // Audio files use request code 4, again with a maximum of nine.
                    request.audio();
                    request.max(9);
                    request.requestCode(4);
                    pickerLauncher.launch(request);
                }
            }
        });
    }

    /**
     * Empties the map but keeps it, so later lookups refill it from the current view.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view when present. Otherwise it searches the root view and stores the
     * result. It returns null without caching when there is no root view. A lookup that finds
     * nothing stores null, so the next call searches again.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering while attaching puts the callback in place before the fragment is started,
        // as registerForActivityResult requires.
        this.pickerLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public final void onActivityResult(PickMediaResult resultModel) {
                // Results with nothing picked are ignored, and any request code other than 1 to 4
                // shows nothing.
                if (resultModel.isPicked()) {
                    int resultType = resultModel.getRequestCode();
                    if (resultType == 1) {
                        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) getCachedView(ViewIds.testTopBar);
                        // Shows the path of the first picked item. An empty result list would
                        // throw here.
                        showResult(TestFragment.this, topBarLayout, resultModel.getResultData().get(0).getPath());
                    } else if (resultType == 2) {
                        // The message embeds the count. For example, three picked pictures give
                        // "选择了3张图片".
                        showResult(TestFragment.this, (QMUITopBarLayout) getCachedView(ViewIds.testTopBar), "选择了" + resultModel.getResultData().size() + "张图片");
                    } else if (resultType == 3) {
                        showResult(TestFragment.this, (QMUITopBarLayout) getCachedView(ViewIds.testTopBar), "选择了" + resultModel.getResultData().size() + "个视频");
                    } else if (resultType == 4) {
                        showResult(TestFragment.this, (QMUITopBarLayout) getCachedView(ViewIds.testTopBar), "选择了" + resultModel.getResultData().size() + "个音频");
                    }
                }
            }
        });
    }

    /**
     * Clears the cache after the view is destroyed so no stale views are returned once a new view
     * exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Static helpers let the anonymous listeners reach the launcher and the inherited
     * showTipDialog.
     */
    public static final ActivityResultLauncher getPickerLauncher(TestFragment fragment) {
        return fragment.pickerLauncher;
    }

    public static final void showResult(TestFragment fragment, View view, String str) {
        fragment.showTipDialog(view, str);
    }
}
