/*
 * Shows a collage editor that fills a chosen puzzle layout with picked images, lets the user
 * adjust pieces, lines, corners and background, then saves the result to storage. Callers use
 * start, which packs the layout type, piece count, theme and image list into the intent; initView
 * builds the top bar, registers the image picker and calls setupPuzzle, which checks those extras,
 * builds the layout and views, then posts loadPictures. The editMode field links the tool buttons
 * in onClick to the shared seek bar listener. Confirm shows an ad first; onAdFinished asks for
 * storage access, and saveResult renders the view and writes it on a worker thread before closing.
 */
package identification.photo.edit.activty

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.ImageUtils
import com.quexin.pickmedialib.PickMediaBean
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaRequest
import com.quexin.pickmedialib.PickMediaResult
import com.xiaopo.flying.puzzle.DegreeSeekBar
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleUtils
import com.xiaopo.flying.puzzle.SquarePuzzleView

import identification.photo.edit.App
import identification.photo.edit.R
import identification.photo.edit.ViewIds
import identification.photo.edit.ad.AdActivity
import identification.photo.edit.adapter.PictureColorAdapter
import identification.photo.edit.util.PermissionUtils

import kotlin.concurrent.thread

import org.jetbrains.anko.startActivity

class PuzzleActivity : AdActivity(), View.OnClickListener {

    // 1: the seek bar edits the line size, 2: it edits the piece corner radius
    private var editMode = 0
    /**
     * Null until initView registers the picker; onClick launches through a safe call, so a tap
     * before registration does nothing.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickMediaRequest>? = null

    /**
     * Assigned in setupPuzzle only after the extras pass validation; loadPictures reads it, and it
     * is posted only after that assignment.
     */
    private lateinit var puzzleLayout: PuzzleLayout

    companion object{
        /**
         * Does nothing when context is null. The extra keys must match the ones setupPuzzle reads,
         * or the activity finishes at once.
         */
        fun start(context: Context?, type: Int, size: Int, theme: Int, model: ArrayList<PickMediaBean>){
            context?.startActivity<PuzzleActivity>("type" to type, "piece_size" to size, "theme_id" to theme, "MediaModel" to model)
        }
    }



    /**
     * Builds a new list on every read: transparent, black and white at indices 0 to 2, then the 19
     * parsed colors, 22 entries in all. Index 0 is transparent, so picking it clears the
     * background color.
     */
    private val colorList: ArrayList<Int>
        get() {
            val colorItemList =
                arrayListOf(Color.TRANSPARENT, Color.BLACK, Color.WHITE)
            val colorStr = arrayOf(
                "#f44336",
                "#e91e63",
                "#9c27b0",
                "#673ab7",
                "#3f51b5",
                "#2196f3",
                "#03a9f4",
                "#00bcd4",
                "#009688",
                "#4caf50",
                "#8bc34a",
                "#cddc39",
                "#ffeb3b",
                "#ffc107",
                "#ff9800",
                "#ff5722",
                "#795548",
                "#9e9e9e",
                "#607d8b"
            )
            for (str in colorStr) {
                colorItemList.add(Color.parseColor(str))
            }
            return colorItemList
        }

    private fun bindClickListeners() {
        findViewById<QMUIAlphaTextView>(ViewIds.replaceButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.rotateButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.flipHorizontalButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.flipVerticalButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.borderButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.cornerButton).setOnClickListener(this)
        findViewById<QMUIAlphaTextView>(ViewIds.backgroundButton).setOnClickListener(this)
    }

    private fun setupPuzzle() {
        // Each integer extra defaults to -1, so -1 marks a value the caller did not supply.
        val type = intent.getIntExtra("type", -1)
        val puzzlePieceSize = intent.getIntExtra("piece_size", -1)
        val puzzleTheme = intent.getIntExtra("theme_id", -1)
        val mediaModels = intent.getParcelableArrayListExtra<PickMediaBean>("MediaModel")
        // Any missing extra or an empty image list ends the activity before puzzleLayout is set
        // and before any load is posted.
        if (mediaModels.isNullOrEmpty() || type == -1 || puzzlePieceSize == -1 || puzzleTheme == -1) {
            finish()
            return
        }

        puzzleLayout = PuzzleUtils.getPuzzleLayout(type, puzzlePieceSize, puzzleTheme)

        findViewById<SquarePuzzleView>(ViewIds.puzzleView).apply {
            setPuzzleLayout(this@PuzzleActivity.puzzleLayout)
            setTouchEnable(true)
            setNeedDrawLine(false)
            setNeedDrawOuterLine(false)
            // This value of 4 is what the seek bar starts at just below, because it reads lineSize
            // back from the view.
            setLineSize(4)
            lineColor = Color.BLACK
            selectedLineColor = Color.BLACK
            handleBarColor = Color.BLACK
            setAnimateDuration(300)
            setPiecePadding(10f)
        }

        findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).apply {
            setCurrentDegrees(this@PuzzleActivity.findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize)
            setDegreeRange(0,30)
            setScrollingListener(object : DegreeSeekBar.ScrollingListener{
                // Negative progress is clamped, so -5 becomes 0. With editMode still 0, set before
                // any tool button is pressed, scrolling changes nothing.
                override fun onScroll(progress: Int) {
                    val progressTmp = if (progress < 0) 0 else progress
                    when (editMode) {
                        1 -> this@PuzzleActivity.findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize = progressTmp
                        2 -> this@PuzzleActivity.findViewById<SquarePuzzleView>(ViewIds.puzzleView).setPieceRadian(progressTmp.toFloat())
                    }
                }

                override fun onScrollStart() {
                }

                override fun onScrollEnd() {
                }

            })
        }

        val colorAdapter = PictureColorAdapter(colorList).apply {
            setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener{
                override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The background changes only when selectPosition returns true; when it
                    // returns false, the view keeps its current color.
                    if (selectPosition(position)){
                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).setBackgroundColor(getItem(position))
                    }
                }

            })
        }

        findViewById<RecyclerView>(ViewIds.recyclerPictureColor).apply {
            layoutManager = LinearLayoutManager(this@PuzzleActivity,LinearLayoutManager.HORIZONTAL,false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = colorAdapter
        }
        // Posting to the puzzle view delays loading until its queued work, including layout, has
        // run, so pieces are added to a view that has a size.
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).post(object : Runnable{
            override fun run() {
                loadPictures(mediaModels)
            }
        })

        bindClickListeners()
    }

    /**
     * Starts one Glide load per image, each with its own target, and fills one shared list as the
     * loads finish, so pieces follow completion order, not list order. Both callbacks run on the
     * main thread, so the list needs no locking.
     */
    private fun loadPictures(mediaModels: ArrayList<PickMediaBean>) {
        showLoadingDialog("正在加载图片...")
        val bitmaps = ArrayList<Bitmap>()
        mediaModels.forEach {
            Glide.with(this).asBitmap().load(it.path).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmaps.add(resource)
                    // Pieces are added all at once, and the dialog is dismissed, only when the
                    // count equals the layout's area count. With 3 areas and 3 images, the third
                    // finished load triggers addPieces.
                    if (bitmaps.size == puzzleLayout.getAreaCount()) {
                        dismissLoadingDialog()
                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).addPieces(bitmaps)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed load still adds one error bitmap, so the count can reach the area
                    // count and the dialog is dismissed.
                    bitmaps.add(BitmapFactory.decodeResource(resources, R.mipmap.ic_picture_error))
                    if (bitmaps.size == puzzleLayout.getAreaCount()) {
                        dismissLoadingDialog()
                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).addPieces(bitmaps)
                    }
                }
            })
        }
    }

    private fun saveResult() {
        // Clears the current selection so its handle bars are not drawn into the saved image.
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).clearHandling()
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).invalidate()
        // Sized to the view's current pixel size. The view must be laid out, since createBitmap
        // rejects a width or height of zero.
        val bitmap = Bitmap.createBitmap(
            findViewById<SquarePuzzleView>(ViewIds.puzzleView).width,
            findViewById<SquarePuzzleView>(ViewIds.puzzleView).height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // draw renders into the bitmap at once on the main thread, so only the file write moves to
        // the worker thread.
        findViewById<SquarePuzzleView>(ViewIds.puzzleView).draw(canvas)
        showLoadingDialog("")
        thread {
            ImageUtils.saveBitmap(
                this@PuzzleActivity,
                bitmap,
                App.getContext().getPicturesPath()
            )
            // The dialog, toast and finish all touch the UI, so they go back to the main thread
            // once the write returns.
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(this, "保存成功~", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_fun_puzzle

    override fun initView() {
        showBannerAdsIfDue(findViewById<FrameLayout>(ViewIds.adContainerFirst), findViewById<FrameLayout>(ViewIds.adContainerSecond))
        findViewById<QMUITopBarLayout>(ViewIds.topBar).apply {
            setTitle("模板拼图")
            addLeftImageButton(R.mipmap.ic_picture_back, R.id.qmui_topbar_item_left_back).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    finish()
                }

            })
            addRightImageButton(
                R.mipmap.ic_picture_fun_sure, R.id.topbar_right_btn
            ).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // Pressing confirm shows an ad first; saving starts from onAdFinished, not from
                    // here.
                    showAd()
                }

            })
        }
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it runs here and not in the click handler.
        pickMediaLauncher = registerForActivityResult(PickMediaContract(),
            object : ActivityResultCallback<PickMediaResult> {
                override fun onActivityResult(result: PickMediaResult?) {
                    // Only the first picked item is used; it is loaded as a bitmap and replaces
                    // the selected piece in the puzzle view.
                    if (result!!.isPicked) {
                        result.resultData[0].let {
                            Glide.with(this@PuzzleActivity).asBitmap().load(it.path)
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        findViewById<SquarePuzzleView>(ViewIds.puzzleView).replace(resource, "")
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                        }
                    }
                }
            })

        setupPuzzle()
    }

    // Saving the collage needs storage access first
    override fun onAdFinished() {
        super.onAdFinished()
        // Posting puts the permission request on the main thread after the ad callback has
        // returned.
        findViewById<QMUITopBarLayout>(ViewIds.topBar).post {
            // saveResult runs only from onGranted; if access is denied, nothing is saved and the
            // editor stays open.
            PermissionUtils.requestPermissions(mActivity, object : PermissionUtils.PermissionCallback {
                override fun onGranted() {
                    saveResult()
                }
            }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view by identity with the button found by id, so only
        // views bound in bindClickListeners match.
        when {
            v === findViewById<QMUIAlphaTextView>(ViewIds.replaceButton) -> {
                val selectionConfig = PickMediaRequest()
                selectionConfig.picture()
                pickMediaLauncher?.launch(selectionConfig)
            }
            v === findViewById<QMUIAlphaTextView>(ViewIds.rotateButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).rotate(90f)
            }
            v === findViewById<QMUIAlphaTextView>(ViewIds.flipHorizontalButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).flipHorizontally()
            }
            v === findViewById<QMUIAlphaTextView>(ViewIds.flipVerticalButton) -> {
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).flipVertically()
            }
            // Hides the color list, sets mode 1 and turns line drawing on or off. The seek bar
            // shows only while lines are drawn, starting at the current line size with a range of
            // 0 to 30.
            v === findViewById<QMUIAlphaTextView>(ViewIds.borderButton) -> {
                if (findViewById<RecyclerView>(ViewIds.recyclerPictureColor).visibility == View.VISIBLE) {
                    findViewById<RecyclerView>(ViewIds.recyclerPictureColor).visibility = View.GONE
                }
                editMode = 1
                findViewById<SquarePuzzleView>(ViewIds.puzzleView).setNeedDrawLine(!findViewById<SquarePuzzleView>(ViewIds.puzzleView).isNeedDrawLine())
                if (!findViewById<SquarePuzzleView>(ViewIds.puzzleView).isNeedDrawLine()) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = View.INVISIBLE
                } else {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = View.VISIBLE
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setCurrentDegrees(findViewById<SquarePuzzleView>(ViewIds.puzzleView).lineSize)
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setDegreeRange(0,30)
                }
            }
            v === findViewById<QMUIAlphaTextView>(ViewIds.cornerButton) -> {
                if (findViewById<RecyclerView>(ViewIds.recyclerPictureColor).visibility == View.VISIBLE) {
                    findViewById<RecyclerView>(ViewIds.recyclerPictureColor).visibility = View.GONE
                }
                // A second corner tap while the corner seek bar is already showing hides it and
                // returns, leaving editMode at 2.
                if (editMode == 2 && findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility == View.VISIBLE) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = View.INVISIBLE
                    return
                }
                editMode = 2
                // The radius is truncated to an int for the bar, so 12.7 starts the bar at 12. The
                // range is then 0 to 100, wider than the 0 to 30 used for lines.
                findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setCurrentDegrees(findViewById<SquarePuzzleView>(
                    ViewIds.puzzleView
                ).pieceRadian.toInt())
                findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = View.VISIBLE
                findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).setDegreeRange(0,100)
            }
            // The seek bar and the color list are never shown together. This hides the bar and
            // toggles the list, leaving editMode unchanged.
            v === findViewById<QMUIAlphaTextView>(ViewIds.backgroundButton) -> {
                if (findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility == View.VISIBLE) {
                    findViewById<DegreeSeekBar>(ViewIds.degreeSeekBar).visibility = View.GONE
                }
                findViewById<RecyclerView>(ViewIds.recyclerPictureColor).visibility =
                    if (findViewById<RecyclerView>(
                            ViewIds.recyclerPictureColor
                        ).visibility != View.VISIBLE
                    ) View.VISIBLE else View.GONE
            }
        }
    }
}
