/*
 * Custom reason picker that AdManager attaches to a banner ad through setDislikeDialog, built from
 * the ad's DislikeInfo. Nested filter words are flattened into one list, and FilterAdapter renders
 * each as a centred black TextView. A tap dismisses the dialog and hands the chosen word to the
 * FilterSelectListener, which AdManager uses to clear the banner container. Layout and list ids
 * come from the overrides the SDK base class requires.
 */
package identification.photo.edit.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import identification.photo.edit.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Holds leaf options only. It is filled once in the constructor and read by FilterAdapter.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    final DislikeInfo dislikeInfo;
    private FilterSelectListener filterListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // dislikeInfo must be non-null, because getFilterWords is called on it immediately.
        this.dislikeInfo = dislikeInfo;
        //展开第二级的option
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Depth-first recursion replaces each word that has second options with its leaves, keeping
     * their order. For example, [A, B(B1, B2), C] becomes [A, B1, B2, C], and a null list gives an
     * empty one.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> words) {
        List<FilterWord> flattened = new ArrayList<>();
        if (words != null) {
            for (FilterWord filterWord : words) {
                if (filterWord.hasSecondOptions()) {
                    flattened.addAll(flattenFilterWords(filterWord.getOptions()));
                } else {
                    flattened.add(filterWord);
                }
            }
        }
        return flattened;
    }

    /**
     * 点击某个原因后，请在回调中移除广告
     */
    public void setFilterSelectListener(FilterSelectListener listener) {
        filterListener = listener;
    }

    public void setDismissListener(DislikeDismissListener listener) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Holds the same list id that onCreate looks up and fills with FilterAdapter.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dialog is dismissed before the listener is notified. If the item cast fails,
                // the listener receives null instead of an exception.
                DislikeDialog.this.dismiss();
                if (filterListener != null) {
                    FilterWord filterWord = null;
                    try {
                        filterWord = (FilterWord) adapterView.getAdapter().getItem(i);
                    } catch (Throwable ignored) {
                    }
                    filterListener.onSelected(filterWord);
                }
            }
        });
    }

    public interface FilterSelectListener {
        void onSelected(FilterWord filterWord);
    }

    public interface DislikeDismissListener {
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int i) {
            return filterWords == null ? null : filterWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FilterWord filterWord = (FilterWord) getItem(i);
            // A fresh TextView is built for every row, ignoring the recycled view, with 40 px
            // padding on each side.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }
}
