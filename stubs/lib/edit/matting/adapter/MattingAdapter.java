// Stand-in for the hand-matting library (not served by Maven Central): small working replacement, only the members this app calls.
package lib.edit.matting.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.edit.matting.model.MattingModel;

import java.util.List;

/**
 * Lists the matting models as text items; a tapped item becomes checked and is reported.
 */
public class MattingAdapter extends RecyclerView.Adapter<MattingAdapter.ViewHolder> {
    private final List<MattingModel> models = MattingModel.getModels();
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private int checkPosition = -1;
    private StatusListener listener;

    public interface StatusListener {
        void onStatusChanged(MattingModel model);
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the item at position as checked (-1 for none) without telling the listener.
     */
    public void setCheckPosition(int position) {
        int old = checkPosition;
        checkPosition = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(models.get(position).name);
        holder.textView.setTextColor(position == checkPosition ? selectedColor : normalColor);
        holder.textView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            setCheckPosition(clicked);
            if (listener != null) {
                listener.onStatusChanged(models.get(clicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
