/*
 * Runs an image-tools tab with four buttons. Each button records a mode from 0 to 3 and then shows
 * an ad, and the mode kept in type is the only link between that tap and the work done after the
 * ad. When onAdFinished fires, it posts a task that asks for a storage permission. Once that is
 * granted, it launches the media picker with request code mode + 1 and that mode's picture limits.
 * The picker result, registered in onAttach, is routed by request code to the splicing, puzzle or
 * matting screens, and the matting ones get a pre-decoded bitmap through IdPhotoRepository.
 */
package identification.photo.edit.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.PickMediaBean;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaRequest;
import com.quexin.pickmedialib.PickMediaResult;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleLayouts;
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout;
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout;
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout;

import identification.photo.edit.R;
import identification.photo.edit.ViewIds;
import identification.photo.edit.activty.MattingActivity;
import identification.photo.edit.activty.PuzzleActivity;
import identification.photo.edit.activty.SplicingActivity;
import identification.photo.edit.ad.AdFragment;
import identification.photo.edit.util.IdPhotoRepository;
import identification.photo.edit.util.ImageDecoder;
import identification.photo.edit.util.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 图片处理
 */
public final class Tab2Frament extends AdFragment {
    /**
     * Mode chosen by the last button tap. While it is still -1, or any value other than 0 to 3,
     * onGranted launches nothing.
     */
    private int type = -1;

    /**
     * Set in onAttach. Callers still read it through getPickerLauncher with a null check before
     * launching.
     */
    private ActivityResultLauncher<PickMediaRequest> pickerLauncher;

    /**
     * Raw map from view id to the view found for it. It is created on first use in getCachedView
     * and emptied in onDestroyView, so no view outlives the fragment's view hierarchy.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    /**
     * Calls super first, then wires each button to store its mode before showing the ad, because
     * onAdFinished reads that mode to pick the request.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        QMUITopBarLayout topbar = (QMUITopBarLayout) getCachedView(ViewIds.tab2TopBar);
        topbar.setTitle("图片处理").setTextColor(Color.parseColor("#FE8431"));
        ((QMUIAlphaImageButton) getCachedView(ViewIds.splicingButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Mode 0 becomes request code 1, which asks for 2 to 30 pictures and opens
                // splicing.
                setType(0);
                showAdFor(Tab2Frament.this);
            }
        });
        ((QMUIAlphaImageButton) getCachedView(ViewIds.puzzleButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Mode 1 becomes request code 2, which asks for exactly nine pictures and opens
                // the puzzle screen.
                setType(1);
                showAdFor(Tab2Frament.this);
            }
        });
        ((QMUIAlphaImageButton) getCachedView(ViewIds.mattingButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Mode 2 becomes request code 3, which leads to matting.
                setType(2);
                showAdFor(Tab2Frament.this);
            }
        });
        ((QMUIAlphaImageButton) getCachedView(ViewIds.secondMattingButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Mode 3 becomes request code 4, which takes the same matting path as mode 2.
                setType(3);
                showAdFor(Tab2Frament.this);
            }
        });
    }

    @Override
    protected void onAdFinished() {
        super.onAdFinished();
        ((QMUIAlphaImageButton) getCachedView(ViewIds.splicingButton)).post(new Runnable() {
            @Override
            public final void run() {
                // Only onGranted is handled here, so a refused permission leaves the screen as it
                // was.
                PermissionUtils.requestPermissions(getHostActivity(Tab2Frament.this), new PermissionUtils.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        // Reads the mode stored by the tapped button, for example 1 after the
                        // puzzle button, which selects the second branch.
                        int type = getType();
                        if (type == 0) {
                            ActivityResultLauncher pickerLauncher = getPickerLauncher(Tab2Frament.this);
                            if (pickerLauncher != null) {
                                PickMediaRequest request = new PickMediaRequest();
                                request.picture();
                                // A minimum of 2 and a maximum of 30 bound the splicing picks.
                                request.min(2);
                                request.max(30);
                                request.requestCode(1);
                                pickerLauncher.launch(request);
                            }
                        } else if (type == 1) {
                            ActivityResultLauncher pickerLauncher = getPickerLauncher(Tab2Frament.this);
                            if (pickerLauncher != null) {
                                PickMediaRequest request = new PickMediaRequest();
                                request.picture();
                                // Minimum and maximum are both 9, so the picker needs exactly nine
                                // pictures, the count passed on to PuzzleActivity.
                                request.min(9);
                                request.max(9);
                                request.requestCode(2);
                                pickerLauncher.launch(request);
                            }
                        } else if (type == 2) {
                            ActivityResultLauncher pickerLauncher = getPickerLauncher(Tab2Frament.this);
                            if (pickerLauncher != null) {
                                PickMediaRequest request = new PickMediaRequest();
                                // No count is set for the matting requests, and their results use
                                // only the first picture.
                                request.picture();
                                request.requestCode(3);
                                pickerLauncher.launch(request);
                            }
                        } else if (type == 3) {
                            ActivityResultLauncher pickerLauncher = getPickerLauncher(Tab2Frament.this);
                            if (pickerLauncher != null) {
                                PickMediaRequest request = new PickMediaRequest();
                                request.picture();
                                request.requestCode(4);
                                pickerLauncher.launch(request);
                            }
                        }
                    }
                }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
    }

    /**
     * Registers the picker callback while attaching, which is before the fragment is started, as
     * registerForActivityResult requires.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pickerLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public final void onActivityResult(PickMediaResult resultModel) {
                // A result with nothing picked is dropped, whatever its request code.
                if (resultModel.isPicked()) {
                    // The request code echoes the one set in onGranted, so 1 to 4 match modes 0 to
                    // 3.
                    int resultType = resultModel.getRequestCode();
                    if (resultType == 1) {
                        SplicingActivity.companion.start(getHostActivity(Tab2Frament.this), 2, resultModel.getResultData());
                    } else if (resultType == 2) {
                        PuzzleLayout puzzleLayout = PuzzleLayouts.getDefaultLayout();
                        // Layouts of either known kind give their own theme; any other kind gets
                        // -1.
                        int layoutIndex = puzzleLayout instanceof NumberSlantLayout
                                ? ((NumberSlantLayout) puzzleLayout).getTheme()
                                : puzzleLayout instanceof NumberStraightLayout
                                ? ((NumberStraightLayout) puzzleLayout).getTheme() : -1;
                        // editModule is 0 for a slant layout and 1 for anything else.
                        int editModule = !(puzzleLayout instanceof SlantPuzzleLayout) ? 1 : 0;
                        puzzleLayout.getAreaCount();
                        // Passes 9 as the piece count, matching the exact nine pictures asked for
                        // with request code 2.
                        PuzzleActivity.Companion.start(getHostActivity(Tab2Frament.this), editModule, 9, layoutIndex, resultModel.getResultData());
                    } else if (resultType == 3) {
                        // Only the first picked item is read. The matting requests set no count,
                        // so an empty result list would fail at get(0).
                        ArrayList<PickMediaBean> results = resultModel.getResultData();
                        // The picture is decoded to half of the screen width and height, so a
                        // 1080 by 2340 result becomes a 540 by 1170 bound. MattingActivity reads
                        // it from IdPhotoRepository rather than from intent extras.
                        IdPhotoRepository.cachedBitmap = ImageDecoder.decodeScaled(results.get(0).getPath(), QMUIDisplayHelper.getScreenWidth(getHostActivity(Tab2Frament.this)) / 2, QMUIDisplayHelper.getScreenHeight(getHostActivity(Tab2Frament.this)) / 2);
                        // An empty Pair array means MattingActivity starts with no intent extras.
                        Pair[] params = new Pair[0];
                        FragmentActivity activity = requireActivity();
                        AnkoInternals.internalStartActivity(activity, MattingActivity.class, params);
                    } else if (resultType == 4) {
                        // Same as request code 3: decode the first pick at half the screen size,
                        // store it, then open MattingActivity.
                        ArrayList<PickMediaBean> results = resultModel.getResultData();
                        IdPhotoRepository.cachedBitmap = ImageDecoder.decodeScaled(results.get(0).getPath(), QMUIDisplayHelper.getScreenWidth(getHostActivity(Tab2Frament.this)) / 2, QMUIDisplayHelper.getScreenHeight(getHostActivity(Tab2Frament.this)) / 2);
                        Pair[] params = new Pair[0];
                        FragmentActivity activity = requireActivity();
                        AnkoInternals.internalStartActivity(activity, MattingActivity.class, params);
                    }
                }
            }
        });
    }

    /**
     * Read by onGranted to choose which picker request to launch.
     */
    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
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
     * Returns the cached view if one is stored. Otherwise it searches the root view and stores
     * what it finds. With no root view it returns null and caches nothing. A lookup that finds
     * nothing stores null, and the next call searches again.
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

    /**
     * Static helpers let the anonymous listeners reach the inherited host activity, the launcher
     * and showAd.
     */
    public static final FragmentActivity getHostActivity(Tab2Frament frament) {
        return frament.mActivity;
    }

    public static final ActivityResultLauncher getPickerLauncher(Tab2Frament frament) {
        return frament.pickerLauncher;
    }

    public static final void showAdFor(Tab2Frament frament) {
        frament.showAd();
    }
}
