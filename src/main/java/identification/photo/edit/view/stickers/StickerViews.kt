package identification.photo.edit.view.stickers

import androidx.core.content.ContextCompat

/**
 * 按图片资源添加贴纸
 */
fun StickerView.addSticker(resId: Int) {
    addSticker(ContextCompat.getDrawable(context, resId)!!)
}
