/*
 * Lets the user paint a cut-out region over the photo held in IdPhotoRepository.cachedBitmap,
 * picking the eraser, the brush or a brush size from a horizontal list. After every tool change,
 * undo, redo or drawing action, the undo and redo buttons are re-enabled from the view's history.
 * The confirm button shows an ad, and only when the ad finishes does saving happen. Saving
 * replaces the cached bitmap with the cut-out on a white background and writes it to the pictures
 * folder.
 */
package identification.photo.edit.activty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quexin.pickmedialib.ImageUtils
import identification.photo.edit.App
import identification.photo.edit.R
import identification.photo.edit.ad.AdActivity
import identification.photo.edit.util.IdPhotoRepository
import kotlinx.android.synthetic.main.activity_fun_matting.*
import lib.edit.matting.adapter.MattingAdapter
import lib.edit.matting.model.MattingModel
import kotlin.concurrent.thread

class MattingActivity : AdActivity() {
    private lateinit var mattingAdapter: MattingAdapter
    // -3 means no matting mode has been chosen yet
    private var status = -3

    override fun getLayoutId(): Int = R.layout.activity_fun_matting

    override fun initView() {
        // With no cached bitmap there is nothing to edit, so the screen closes before any view is
        // set up.
        if (IdPhotoRepository.cachedBitmap == null) {
            finish()
            return
        }
        topbar.setTitle("抠图")
        topbar.addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back)
            .setOnClickListener { doOnBackPressed() }
        topbar.addRightImageButton(R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn)
            .setOnClickListener { showAd() }
        mattingAdapter = MattingAdapter().apply {
            setSelectedColor(Color.parseColor("#EC9FEB"))
            setNormalColor(Color.GRAY)
            setListener(object : MattingAdapter.StatusListener {
                override fun onStatusChanged(model: MattingModel) {
                    status = model.type
                    // The model's type doubles as a command: -2 and -1 switch tools, and any other
                    // value is passed on as a brush size.
                    when (model.type) {
                        -2 -> matting_view.setEraserMode()
                        -1 -> matting_view.setBrushMode()
                        else -> matting_view.setBrushSize(model.type)
                    }
                    updateUndoRedo()
                }
            })
        }
        recycler_picture_matting.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_picture_matting.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_matting.adapter = mattingAdapter
        //撤销
        qib_undo.setOnClickListener {
            matting_view.undo()
            updateUndoRedo()
        }
        //重做
        qib_redo.setOnClickListener {
            matting_view.redo()
            updateUndoRedo()
        }
        updateUndoRedo()
        matting_view.setBitmap(IdPhotoRepository.cachedBitmap)
        matting_view.setOnActionListener(View.OnClickListener { updateUndoRedo() })
        showBannerAdsIfDue(findViewById<FrameLayout>(R.id.ad_top_banner), findViewById<FrameLayout>(R.id.ad_bottom_banner))
        // After a 500 ms delay, the Type extra chooses a preset. 0 checks item 1 with brush mode.
        // 1 applies the size of model index 2, checks item 2 and uses brush mode. Any other value
        // selects nothing.
        topbar.postDelayed({
            when (intent.getIntExtra("Type", 0)) {
                0 -> {
                    mattingAdapter.setCheckPosition(1)
                    matting_view.setBrushMode()
                }
                1 -> {
                    matting_view.setBrushSize(MattingModel.getModels()[2].type)
                    mattingAdapter.setCheckPosition(2)
                    matting_view.setBrushMode()
                }
            }
        }, 500)
    }

    override fun onAdFinished() {
        super.onAdFinished()
        topbar.post {
            // If no mode was ever chosen, the screen closes without saving. Otherwise a drawn
            // selection is required.
            if (status == -3) finish()
            else if (matting_view.hasSelection()) {
                showLoadingDialog("正在保存...")
                val mattingBitmap = matting_view.mattingImage
                // Drawing the cut-out over a white ARGB_8888 canvas of the same size turns its
                // transparent areas white.
                val bm = Bitmap.createBitmap(mattingBitmap.width, mattingBitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bm)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(mattingBitmap, 0f, 0f, null)
                IdPhotoRepository.cachedBitmap = bm
                // The file write runs on a worker thread, and the dialog, toast and finish are
                // posted back to the UI thread.
                thread {
                    ImageUtils.saveBitmap(this, IdPhotoRepository.cachedBitmap, App.getContext().getPicturesPath())
                    this@MattingActivity.runOnUiThread {
                        dismissLoadingDialog()
                        Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            } else showWarningTip(topbar, "请先绘制抠图区域")
        }
    }

    override fun onDestroy() {
        matting_view.release()
        super.onDestroy()
    }

    override fun doOnBackPressed() {
        // Back only leaves when nothing was drawn. Otherwise it clears the mode, the list
        // selection and the drawing, and stays on the screen.
        if (matting_view.isUntouched()) super.doOnBackPressed()
        else {
            status = -3
            mattingAdapter.setCheckPosition(-1)
            matting_view.reset()
            updateUndoRedo()
        }
    }

    private fun updateUndoRedo() {
        qib_undo.isEnabled = matting_view.canUndo()
        qib_redo.isEnabled = matting_view.canRedo()
    }
}
