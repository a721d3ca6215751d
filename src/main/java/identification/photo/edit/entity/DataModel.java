package identification.photo.edit.entity;

import identification.photo.edit.R;

import java.io.Serializable;
import java.util.ArrayList;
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

    // 前五篇用于轮播图，其余进入列表
    public static List<DataModel> getDatas() {
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel("常用证件照尺寸一览", "article1.html", R.mipmap.article_img1));
        list.add(new DataModel("公务员考试报名照片要求", "article2.html", R.mipmap.article_img2));
        list.add(new DataModel("英语四六级报名照片要求", "article3.html", R.mipmap.article_img3));
        list.add(new DataModel("教师资格考试报名照片要求", "article4.html", R.mipmap.article_img4));
        list.add(new DataModel("护照与签证照片要求", "article5.html", R.mipmap.article_img5));
        list.add(new DataModel("拍好证件照的几个小技巧", "article6.html", R.mipmap.article_img6));
        return list;
    }
}
