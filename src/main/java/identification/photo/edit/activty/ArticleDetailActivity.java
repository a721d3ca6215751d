/*
 * Shows one article, read from an asset file, in a web view with a top bar and banner ads. start
 * packs the DataModel and its file path into the intent; initView reads them back, sets the title
 * and passes the asset text to loadArticle. loadArticle cleans the HTML with Jsoup on a worker
 * thread, then posts back through the top bar to close the loading dialog and either display the
 * result or show a failure tip.
 */
package identification.photo.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;
import identification.photo.edit.ad.AdActivity;
import identification.photo.edit.entity.DataModel;
import identification.photo.edit.util.AssetReader;
import identification.photo.edit.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    ProgressWebView webView;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * The loading dialog opened here is closed by whichever of the two posted runnables runs, so
     * both the success path and the failure path dismiss it.
     */
    private void loadArticle(final String html) {
        showLoadingDialog("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document doc = Jsoup.parse(html);
                    // 调整图片信息
                    Elements elements1 = doc.getElementsByTag("img");
                    for (Element element : elements1) {
                        // Inline styles are dropped and width is forced to 100% with auto height,
                        // so a 1200-pixel-wide image, for example, is scaled down to the web view
                        // width.
                        element.removeAttr("style");
                        element.attr("width", "100%").attr("height", "auto");
                    }
                    //去除所有链接
                    Elements elements2 = doc.getElementsByTag("a");
                    for (Element element : elements2) {
                        // The anchor elements and their text stay in place, and only the link
                        // target is removed.
                        element.removeAttr("href");
                    }

                    // Elements with the class reply-read are removed entirely, together with their
                    // children.
                    Elements elements3 = doc.getElementsByClass("reply-read");
                    if (elements3 != null) {
                        elements3.remove();
                    }

                    final String s = doc.html();
                    // WebView and dialog calls must run on the main thread, so the cleaned HTML is
                    // handed over via post.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // With a null base URL the page loads as about:blank, so relative
                            // image or link paths in the HTML do not resolve.
                            webView.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                        }
                    });

                } catch (Exception e) {
                    // Any exception during parsing ends in the same warning tip, and the dialog is
                    // still dismissed.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showWarningTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Both the whole model and its filePath go into the intent; initView reads the title from the
     * model and the path from the separate extra.
     */
    public static void start(Context context, DataModel model) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("filePath", model.filePath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_ui;
    }

    @Override
    protected void initView() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Requires the model extra; started any other way than start, the title line fails on
        // null.
        DataModel dataModel = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(dataModel.title);
        // The asset is read on the main thread, and only the HTML cleanup runs on the worker
        // thread.
        loadArticle(AssetReader.readAssetAsString(getIntent().getStringExtra("filePath")));

        showBannerAdsIfDue(bannerView,(ViewGroup) findViewById(R.id.bannerView2));
    }
}
