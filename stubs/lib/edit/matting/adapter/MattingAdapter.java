// Stand-in for the hand-matting library (not on Maven Central).
package lib.edit.matting.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.edit.matting.model.MattingModel;

import java.util.List;

// The matting models as text items; a tapped one is checked and reported.
public class MattingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<MattingModel> models = MattingModel.getModels();
    private int selectedColor;
    private int normalColor;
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

    // -1 checks none
    public void setCheckPosition(int position) {
        checkPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(models.get(position).name);
        textView.setTextColor(position == checkPosition ? selectedColor : normalColor);
        textView.setOnClickListener(v -> {
            setCheckPosition(holder.getBindingAdapterPosition());
            listener.onStatusChanged(models.get(checkPosition));
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
