/*
 * Feedback form with a contact field and a content field. Submitting checks that both fields are
 * filled, shows a success tip, clears the content and closes the screen.
 */
package identification.photo.edit.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import identification.photo.edit.R;
import identification.photo.edit.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etphonenum)
    EditText etphonenum;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        topBar.setTitle("建议反馈");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(this::onBackClick);
    }

    /**
     * The generated binding wires btnSubmit to this method; any other id falls to the default
     * branch and does nothing.
     */
    @OnClick
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // Both fields are required, so if either one is empty the info tip is shown and
                // the screen stays open.
                if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                    showInfoTip(etContent,"请先填写意见或者联系方式");
                    return;
                }
                showSuccessTip(etContent,"提交成功");
                // On success the content field is cleared and the activity finishes at once.
                etContent.setText("");
                finish();
                break;
            default:
                break;
        }
    }
}
