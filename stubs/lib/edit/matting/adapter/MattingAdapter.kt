// Stand-in for the hand-matting library.
package lib.edit.matting.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.edit.matting.model.MattingModel

// The models as text items; a tapped one is checked and reported.
class MattingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val models = MattingModel.getModels()
    private var selectedColor = 0
    private var normalColor = 0
    private var checkPosition = -1
    private lateinit var listener: StatusListener

    interface StatusListener {
        fun onStatusChanged(model: MattingModel)
    }

    fun setSelectedColor(color: Int) {
        selectedColor = color
    }

    fun setNormalColor(color: Int) {
        normalColor = color
    }

    fun setListener(listener: StatusListener) {
        this.listener = listener
    }

    fun setCheckPosition(position: Int) {
        checkPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(30, 15, 30, 15) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            text = models[position].name
            setTextColor(if (position == checkPosition) selectedColor else normalColor)
            setOnClickListener {
                setCheckPosition(position)
                listener.onStatusChanged(models[position])
            }
        }
    }

    override fun getItemCount() = models.size
}
