/*
 * Runs an ID-photo editing screen whose current image is always the file at mPath, read from the
 * intent together with an IdPhotoModel. applyBeauty is the shared render step: on a worker thread
 * it decodes mPath and fills the background with the current colour. It then either runs the
 * OpenCV smoothing in applyBeautyFilter or shows the bitmap in image_view directly. Sticker and
 * graffiti edits are baked into a new PNG in the cache path, and crop results arrive through
 * onUriReceived; each repoints mPath and renders again. Only one tool panel is open at a time,
 * tracked by selectedView. Saving starts when the ad finishes, asks for a format, scales
 * image_view's bitmap to the model's pixel size and writes it to the pictures path.
 */
package identification.photo.edit.activty

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.ImageUtils
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import identification.photo.edit.App
import identification.photo.edit.R
import identification.photo.edit.ad.AdActivity
import identification.photo.edit.adapter.StickerAdapter
import identification.photo.edit.entity.IdPhotoModel
import identification.photo.edit.util.Callback
import identification.photo.edit.util.PermissionUtils
import identification.photo.edit.view.stickers.addSticker
import kotlinx.android.synthetic.main.activity_edit.*
import java.io.File
import kotlin.concurrent.thread
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class EditActivity : AdActivity() {

    private val selectedColor = Color.parseColor("#5065FF")
    /**
     * Preview enlargement factor. A model 295 px wide becomes a 442 px wide frame when that still
     * fits fl_edit's layout params.
     */
    private val scale = 1.5
    /**
     * Icon of the tool panel that is currently open, or null when none is open. Calling
     * performClick on it closes that panel through toggleEditPanel.
     */
    private var selectedView: ImageView? = null

    /**
     * Replaced after every baked edit or crop result. applyBeauty always rereads this file, so
     * edits build on each other.
     */
    private lateinit var mPath: String
    private lateinit var mIdPhotoModel: IdPhotoModel
    /**
     * Current background colour. It is used by the applyBeauty fill, the graffiti pen, fl_edit's
     * background and the crop screen's logo tint.
     */
    private var color = Color.WHITE
    override fun getLayoutId(): Int {
        return R.layout.activity_edit
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        topbar.setTitle("编辑")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.ic_edit_save, R.id.topbar_right_btn).setOnClickListener {
            showAd()
        }
        val extraPath = intent.getStringExtra("path")
        val extraIdPhotoModel = intent.getParcelableExtra<IdPhotoModel>("IdPhotoModel")
        // Finishing before the lateinit fields are assigned keeps the rest of initView from
        // touching them uninitialised.
        if (extraPath.isNullOrEmpty() || extraIdPhotoModel == null) {
            finish()
            return
        }
        mPath = extraPath
        mIdPhotoModel = extraIdPhotoModel
        tv_top.text = "${mIdPhotoModel.electronicWidth}px"
        tv_left.text = "${mIdPhotoModel.electronicHeight}px"
        tv_bottom.text = "${mIdPhotoModel.printingWidth}mm"
        tv_right.text = "${mIdPhotoModel.printingHeight}mm"
        applyBeauty()
        // Sizing is posted so it runs after the current layout pass. If 1.5 times the model size
        // would exceed the frame's layout params in either dimension, the frame takes the exact
        // pixel size; otherwise it takes the enlarged size.
        fl_edit.post {
            val layoutParams = fl_edit.layoutParams
            if (mIdPhotoModel.electronicWidth * scale > layoutParams.width ||
                mIdPhotoModel.electronicHeight * scale > layoutParams.height
            ) {
                layoutParams.width = mIdPhotoModel.electronicWidth
                layoutParams.height = mIdPhotoModel.electronicHeight
            } else {
                layoutParams.width = (mIdPhotoModel.electronicWidth * scale).toInt()
                layoutParams.height = (mIdPhotoModel.electronicHeight * scale).toInt()
            }
            fl_edit.layoutParams = layoutParams
        }

        // Either branch ends in openCvCallback. The beauty slider therefore only gets its listener
        // once OpenCV is loaded, through the bundled libraries or the asynchronous loader.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("4.1.1", this, openCvCallback)
        } else {
            openCvCallback.onManagerConnected(0)
        }

        initStickerLists()

        sb_graffiti.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The stroke width is applied only when the drag ends. Progress 0 gives 5f and
                // progress 20 gives 25f.
                graffiti_view.setGraffitiWidth(sb_graffiti.progress + 5f)
            }
        })
    }


    /**
     * A usable result path becomes the new mPath and triggers a re-render. A null URI or an empty
     * path leaves the current image unchanged.
     */
    override fun onUriReceived(uri: Uri?) {
        super.onUriReceived(uri)
        if (uri != null && !uri.path.isNullOrEmpty()) {
            mPath = uri.path!!
            applyBeauty()
        }
    }

    override fun onAdFinished() {
        super.onAdFinished()
        // The save flow begins only after the ad. Posting runs the permission request and format
        // dialog on a later UI-thread turn.
        topbar.post {
            requestSaveFormat()
        }
    }

    /**
     * The background button toggles its panel. Each colour button stores the colour, recolours the
     * pen and frame, and re-renders through setGraffitiColor.
     */
    fun editBgBtnClick(v: View) {
        when (v) {
            qib_bg -> toggleEditPanel(cl_bg, qib_bg)
            qib_white -> setGraffitiColor(Color.WHITE)
            qib_blue -> setGraffitiColor(Color.parseColor("#2196F3"))
            qib_red -> setGraffitiColor(Color.parseColor("#F44336"))
            qib_gray -> setGraffitiColor(Color.parseColor("#9E9E9E"))
        }
    }

    fun editBtnClick(v: View) {
        when (v) {
            qib_beauty -> {
                toggleEditPanel(cl_beauty, qib_beauty)
            }
            qib_gesture -> {
                // Crop source is the current file. The destination is a fresh file name in the
                // cache path, written as PNG, so the source file is never overwritten.
                Uri.fromFile(File(mPath))
                    .run {
                        val uri = Uri.fromFile(
                            File(App.getContext().getCachePath(), ImageUtils.createFileName())
                        )
                        UCrop.of(this, uri).apply {
                            with(UCrop.Options()) {
                                // All gestures on every tab; free-style crop frame, bottom
                                // controls hidden.
                                setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL)
                                setFreeStyleCropEnabled(true)
                                setHideBottomControls(true)
                                setCompressionFormat(Bitmap.CompressFormat.PNG)
                                // The app's primary colour is reused for the toolbar, status bar
                                // and active widgets of the crop screen.
                                val statusBarColor = ContextCompat.getColor(
                                    this@EditActivity,
                                    R.color.colorPrimary
                                )
                                // The logo is tinted in the current background colour (uCrop
                                // 2.2.0 has no option for the crop screen's own background).
                                setLogoColor(color)
                                setToolbarColor(statusBarColor)
                                setStatusBarColor(statusBarColor)
                                setActiveWidgetColor(statusBarColor)
                                setToolbarWidgetColor(Color.WHITE)
                                withOptions(this)
                            }
                        }
                    }
                    .start(this)
            }
        }
    }

    fun editChangeBtnClick(v: View) {
        when (v) {
            qib_change -> toggleEditPanel(cl_change, qib_change)
            // Tapping the tab that is already shown returns early. Otherwise the two lists swap
            // visibility and the tab colours swap with them.
            qtv_woman -> if (recycler_woman.isVisible) return else {
                recycler_woman.isVisible = true
                recycler_man.isVisible = false
                qtv_woman.setTextColor(selectedColor)
                qtv_man.setTextColor(Color.BLACK)
            }
            qtv_man -> if (recycler_man.isVisible) return else {
                recycler_man.isVisible = true
                recycler_woman.isVisible = false
                qtv_man.setTextColor(selectedColor)
                qtv_woman.setTextColor(Color.BLACK)

            }
        }

    }

    fun editGraffitiBtnClick(v: View) {
        when (v) {
            // Any pending sticker is resolved first through applyStickerDialog. Closing the
            // graffiti panel then goes through toggleGraffiti, which may bake the drawing.
            qib_graffiti -> applyStickerDialog(callback = object : Callback {
                override fun call() {
                    cl_graffiti.isVisible = !cl_graffiti.isVisible
                    if (cl_graffiti.isVisible) {
                        qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti_c)
                        graffiti_view.isVisible = true
                    } else {
                        qib_graffiti.setImageResource(R.mipmap.ic_edit_graffiti)
                        toggleGraffiti()
                    }

                }
            })
            qib_graffiti_clear -> graffiti_view.clear()
        }
    }

    override fun doOnBackPressed() {
        when {
            // Back closes the first open panel, checked in this order. If none is open, default
            // handling runs.
            cl_bg.isVisible -> toggleEditPanel(cl_bg, qib_bg)
            cl_beauty.isVisible -> toggleEditPanel(cl_beauty, qib_beauty)
            cl_change.isVisible -> toggleEditPanel(cl_change, qib_change)
            else -> super.doOnBackPressed()
        }
    }

    /**
     * 应用贴纸
     */
    private fun applyStickerDialog(callback: Callback) {
        // With no sticker placed, the callback runs at once without a dialog.
        if (sticker_view.isEmpty()) {
            callback.call()
        } else {
            QMUIDialog.MessageDialogBuilder(this).run {
                setMessage("是否应用当前着装？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    // Cancel discards the placed stickers, then continues with the callback.
                    sticker_view.removeAllStickers()
                    callback.call()
                }
                addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    // The sticker view stays locked while its bitmap is captured on the worker.
                    // The layer is merged onto the decoded file and saved as a new PNG, and that
                    // path becomes mPath. The UI thread then unlocks, clears the stickers, runs
                    // the callback and re-renders.
                    sticker_view.setLocked(true)
                    showLoadingDialog("")
                    thread {
                        val bitmap = ImageUtils.mergeBitmap(
                            BitmapFactory.decodeFile(mPath),
                            sticker_view.createBitmap()
                        )
                        mPath = ImageUtils.saveBitmapPNG(
                            this@EditActivity, bitmap,
                            App.getContext().getCachePath()
                        )
                        runOnUiThread {
                            dismissLoadingDialog()
                            sticker_view.setLocked(false)
                            sticker_view.removeAllStickers()
                            callback.call()
                            applyBeauty()
                        }
                    }
                }
                show()
            }
        }
    }

    /**
     * 开启关闭涂鸦图层
     */
    private fun toggleGraffiti() {
        // With nothing drawn, the layer is simply cleared and hidden.
        if (!graffiti_view.hasDrawing()) {
            graffiti_view.clear()
            graffiti_view.isVisible = false
        } else {
            QMUIDialog.MessageDialogBuilder(this).run {
                setMessage("是否应用当前涂抹？")
                addAction("取消") { dialog, _ ->
                    dialog.dismiss()
                    graffiti_view.clear()
                    graffiti_view.isVisible = false
                }
                addAction("应用") { dialog, _ ->
                    dialog.dismiss()
                    showLoadingDialog("")
                    thread {
                        // Same bake flow as the stickers: the paint layer from graffiti_view is
                        // merged onto the decoded file and saved as a PNG that becomes mPath. The
                        // UI thread then clears, hides and re-renders.
                        val bitmap = BitmapFactory.decodeFile(mPath)
                        val resultBitmap = ImageUtils.mergeBitmap(bitmap, graffiti_view.getPaintBit())
                        mPath = ImageUtils.saveBitmapPNG(
                            this@EditActivity, resultBitmap,
                            App.getContext().getCachePath()
                        )
                        runOnUiThread {
                            dismissLoadingDialog()
                            graffiti_view.clear()
                            graffiti_view.isVisible = false
                            applyBeauty()
                        }
                    }
                }
                show()
            }
        }
    }

    /**
     * 应用美颜
     */
    private fun applyBeauty() {
        // Every path through the worker ends in dismissLoadingDialog on the UI thread, either here
        // or at the end of applyBeautyFilter.
        showLoadingDialog("")
        thread {
            // level is progress divided by 100, so progress 150 gives 1.5. Only levels above 1 run
            // the OpenCV filter.
            val level = sb_beauty.progress / 100.0
            // ImageUtils.decodeBitmap receives 250 by 350 dp in pixels as its target size.
            var resource =
                ImageUtils.decodeBitmap(mPath, QMUIDisplayHelper.dpToPx(250), QMUIDisplayHelper.dpToPx(350))
            resource = ImageUtils.fillBackground(color, resource)
            if (level > 1) {
                applyBeautyFilter(resource, level)
            } else runOnUiThread {
                dismissLoadingDialog()
                image_view.setImageBitmap(resource)
            }
        }
    }

    /**
     * 应用美颜滤镜
     */
    private fun applyBeautyFilter(bitmap: Bitmap, level: Double) {
        // Runs on the caller's worker thread. It overwrites the passed bitmap in place through
        // matToBitmap, then shows it on the UI thread. At level 2, both sigmas are 25 and the
        // diameter is 10.
        val sigmaColor = level * 12.5
        val sigmaSpace = level * 12.5
        val diameter = (5 * level).toInt()
        val srcBitmap = Mat()
        val result = Mat()
        val madf = Mat()
        val highPass = Mat()
        val gaussianBlur = Mat()
        val sharpImg = Mat()
        val diff = Mat()
        val imInt2 = Mat()

        Utils.bitmapToMat(bitmap, srcBitmap)
        // The fourth channel is dropped, so every later Mat operation works on three 8-bit
        // channels.
        Imgproc.cvtColor(srcBitmap, srcBitmap, Imgproc.COLOR_BGRA2BGR)
        // 双边滤波，参数1 原图像，参数2 目标图像，参数3 像素领域直径， 参数4 颜色空间标准方差， 参数5 坐标空间标准方差
        Imgproc.bilateralFilter(srcBitmap, madf, diameter, sigmaColor, sigmaSpace)
        /**
         * 磨皮算法 ：
         * 双边滤波 + 高反差保留，再与原图叠加。
         */
        Core.subtract(madf, srcBitmap, diff) // 高反差第一步--取差值DIFF层

        val b1 = Scalar(128.0, 128.0, 128.0, 128.0)
        Core.add(diff, b1, highPass) //加 128 即高反差完成

        // Kernel size is 2·level − 1, truncated. Level 1.5 gives 2, which is even and becomes 3.
        // Level 2 gives 3, which is kept. Results below 1 become 3.
        var size = (2 * level).toInt() - 1.0
        // 高斯模糊的核尺寸须为奇数
        if (size < 1) {
            size = 3.0
        } else if (size % 2 == 0.0) {
            size += 1
        }
        println("size:$size")
        Imgproc.GaussianBlur(highPass, gaussianBlur, Size(size, size), 0.0, 0.0)//高斯模糊

        // Each value v becomes 2v − 255, clamped to 0..255. For example 128 becomes 1 and 200
        // becomes 145. The result is then added to the source with saturation.
        gaussianBlur.convertTo(imInt2, gaussianBlur.type(), 2.0, -255.0)
        Core.add(srcBitmap, imInt2, sharpImg)
        //原图占比 0.1，处理结果占比 0.9
        Core.addWeighted(srcBitmap, 0.1, sharpImg, 1 - 0.1, 0.0, result)
        val scalarAdd = Scalar(10.0, 10.0, 10.0)

        // Adds 10 to each colour channel with saturation, so the whole image is slightly
        // brightened.
        Core.add(result, scalarAdd, result)

        // Writes the three-channel result back into the original bitmap, which is then shown.
        Utils.matToBitmap(result, bitmap)
        runOnUiThread {
            dismissLoadingDialog()
            image_view.setImageBitmap(bitmap)
        }
    }

    /**
     * 初始化贴纸列表
     */
    private fun initStickerLists() {
        // Resource ids are looked up by name, from ..woman01 and ..man01 up to ..10. getIdentifier
        // yields 0 for a name it cannot find.
        val woman = ArrayList<Int>()
        val man = ArrayList<Int>()
        for (index in 1..10) {
            woman.add(
                resources.getIdentifier(
                    String.format("ic_sticker_woman%02d", index),
                    "mipmap",
                    packageName
                )
            )
            man.add(
                resources.getIdentifier(
                    String.format("ic_sticker_man%02d", index),
                    "mipmap",
                    packageName
                )
            )
        }
        val womanAdapter = StickerAdapter(woman)
        // A tap first closes any open panel. It then adds a sticker only when none exists;
        // otherwise it replaces the one at index 0, so taps swap one outfit.
        womanAdapter.setOnItemClickListener { _, _, position ->
            selectedView?.performClick()
            if (sticker_view.isEmpty()) {
                sticker_view.addSticker(womanAdapter.getItem(position))
            } else {
                sticker_view.replaceSticker(
                    0, ContextCompat.getDrawable(
                        this@EditActivity,
                        womanAdapter.getItem(position)
                    )
                )
            }

        }
        recycler_woman.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_woman.adapter = womanAdapter
        val manAdapter = StickerAdapter(man)
        manAdapter.setOnItemClickListener { _, _, position ->
            selectedView?.performClick()
            if (sticker_view.isEmpty()) {
                sticker_view.addSticker(manAdapter.getItem(position))
            } else {
                sticker_view.replaceSticker(
                    0,
                    ContextCompat.getDrawable(this@EditActivity, manAdapter.getItem(position))
                )
            }
        }
        recycler_man.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_man.adapter = manAdapter
    }

    private fun saveImage(isJpg: Boolean) {
        // Takes the bitmap currently rendered in image_view, which must be a BitmapDrawable.
        // Stickers are merged on top while the view is locked.
        var saveBitmap = (image_view.drawable as BitmapDrawable).bitmap
        if (!sticker_view.isEmpty()) {
            sticker_view.setLocked(true)
            saveBitmap = ImageUtils.mergeBitmap(saveBitmap, sticker_view.createBitmap())
            sticker_view.setLocked(false)
        }
        val matrix = Matrix()
        // Scales to the model's exact pixel size. A 500×700 bitmap with a 295×413 model gives a
        // factor of 0.59 on both axes.
        matrix.postScale(
            mIdPhotoModel.electronicWidth / saveBitmap.width.toFloat(),
            mIdPhotoModel.electronicHeight / saveBitmap.height.toFloat()
        )
        saveBitmap = Bitmap.createBitmap(
            saveBitmap, 0, 0, saveBitmap.width,
            saveBitmap.height, matrix, true
        )
        showLoadingDialog("保存中...")
        thread {
            // The file is written under the pictures path as JPG or PNG. The activity then
            // finishes on the UI thread.
            if (isJpg) ImageUtils.saveBitmapJPG(
                this@EditActivity, saveBitmap,
                App.getContext().getPicturesPath()
            )
            else ImageUtils.saveBitmapPNG(
                this@EditActivity, saveBitmap,
                App.getContext().getPicturesPath()
            )
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(this@EditActivity, "保存成功~", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    private val openCvCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            // Status 0 is the same value initView passes when the bundled libraries load. Any
            // other status goes to BaseLoaderCallback's default handling.
            if (status == 0) {
                println("OpenCV loaded successfully")
                sb_beauty.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        // Re-renders from mPath only when the drag ends, not on every progress
                        // step.
                        applyBeauty()
                    }
                })
            } else {
                super.onManagerConnected(status)
            }
        }
    }

    /**
     * Changing the colour re-renders from mPath, so the new fill replaces the old one.
     */
    private fun setGraffitiColor(color: Int) {
        this.color = color
        graffiti_view.setColor(this.color)
        fl_edit.setBackgroundColor(this.color)
        applyBeauty()
    }

    private fun requestSaveFormat() {
        PermissionUtils.requestPermissions(this, object : PermissionUtils.PermissionCallback {
            override fun onGranted() {
                // The format menu appears only after the permission callback reports it granted.
                // Item 0 saves as JPG and item 1 as PNG.
                QMUIDialog.MenuDialogBuilder(this@EditActivity).run {
                    setTitle("保存格式")
                    addItems(
                        arrayOf("JPG", "PNG"),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(
                                dialogInterface: DialogInterface,
                                index: Int
                            ) {
                                dialogInterface.dismiss()
                                saveImage(index == 0)
                            }
                        })
                    show()
                }
            }
        }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Opening a panel first clicks the previously selected icon, which closes its panel and clears
     * selectedView. It then tints this icon and hides the crop and graffiti buttons. Closing the
     * panel reverses all of that.
     */
    private fun toggleEditPanel(view: View, iv: ImageView) {
        view.isVisible = !view.isVisible
        if (view.isVisible) {
            selectedView?.performClick()
            iv.setColorFilter(selectedColor)
            qib_gesture.isVisible = false
            qib_graffiti.isVisible = false
            selectedView = iv
        } else {
            iv.setColorFilter(0)
            qib_gesture.isVisible = true
            qib_graffiti.isVisible = true
            selectedView = null
        }
    }

}
