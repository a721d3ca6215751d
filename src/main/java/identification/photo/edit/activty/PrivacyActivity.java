/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int extra that
 * start() puts on the launching intent. initData sets up the WebView, picks the page and the
 * title, and wires the back button. The privacy policy is fetched from a server, with a bundled
 * asset page as the fallback, while the agreement is always the bundled asset. After each page
 * finishes loading, the client runs page scripts that fill in the company name and the app name,
 * and on one channel it also adds a notice.
 */
package identification.photo.edit.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import identification.photo.edit.R;
import identification.photo.edit.base.BaseActivity;
import identification.photo.edit.entity.PolicyModel;

import net.http.param.KeyValueParams;
import support.reactive.core.observer.ResultObserver;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Callers pass 0 for the privacy policy; any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0, so the privacy policy is the default.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs on every finished load, so it applies to the server content and to
                // both asset pages; the loaded page must define the called functions, and the
                // empty callbacks discard any result.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });

                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
                // The extra notice is only injected when the channel string resource equals this
                // fixed value.
                if ("vivo".equals(getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                }
            }
        });

        // Example: start(context, 1) sets the user-agreement title and loads its asset page
        // without any network call.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> onCloseClick(v));
    }

    // Fetches the policy from the server; falls back to the bundled page when it is missing or the request fails.
    private void loadPrivacyPolicy() {
        // Each of the three observer callbacks below dismisses this dialog.
        showLoadingDialog("加载中...");
        KeyValueParams request = KeyValueParams.create("api/getPolicy");
        request.add("umengid", "identification.photo.edit");
        request.asClass(PolicyModel.class).to(RxLife.toMain(this))
                .subscribe(new ResultObserver<PolicyModel>() {
                    @Override
                    public void onResult(PolicyModel result) {
                        dismissLoadingDialog();
                        // The bundled page is shown for a non-200 code, a null obj, or an empty
                        // privContent; server text is shown only when the code is 200 and the
                        // content is non-empty.
                        if (result.code == 200) {
                            if (result.obj != null) {
                                String privContent = result.obj.privContent;
                                if (TextUtils.isEmpty(privContent)) {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                } else {
                                    // fromHtml parses the server string and toString keeps the
                                    // resulting text, which is then loaded as an HTML document
                                    // with no base URL.
                                    String data = Html.fromHtml(privContent).toString();
                                    webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // When the request fails, the bundled page is loaded so the screen is not
                        // left empty.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void onCloseClick(View v) {
        finish();
    }
}
