/*
 * Article entry. Being Serializable, it can be put into an Intent or Bundle as a single extra.
 */
package identification.photo.edit.entity;

import identification.photo.edit.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 文章：标题、assets 中的 HTML 和配图
 */
public class DataModel implements Serializable {
    public String title;
    public String filePath;
    public int img;

    public DataModel(String title, String filePath, int img) {
        this.title = title;
        this.filePath = filePath;
        this.img = img;
    }

    /**
     * Builds a new six-item list on every call. Arrays.asList has a fixed size, so add or remove
     * throws UnsupportedOperationException while set still works. Each img is a mipmap resource id
     * that the adapters display.
     */
    public static List<DataModel> getDatas() {
        return Arrays.asList(
                new DataModel("证件照尺寸", "article1.html", R.mipmap.article_img1),
                new DataModel("公务员考试照片", "article2.html", R.mipmap.article_img2),
                new DataModel("四六级照片", "article3.html", R.mipmap.article_img3),
                new DataModel("教师资格照片", "article4.html", R.mipmap.article_img4),
                new DataModel("护照签证照片", "article5.html", R.mipmap.article_img5),
                new DataModel("拍照技巧", "article6.html", R.mipmap.article_img6));
    }
}
