package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.editor.ClickHandler
import app.editor.ImageButtonHolder
import app.editor.LongClickHandler
import app.editor2.MyAction
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R

/**
 * One of MainActivity's two toolbars: orientation 0 is the horizontal row of icon buttons, 1 the
 * vertical overflow list of icon and title. A tap reports the item's position to onItemClick; a
 * long press shows the item's title as a toast. Disabled items are dimmed and take no taps.
 */
class ToolbarAdapter(@JvmField val activity: MainActivity, @JvmField val orientation: Int) :
    ListAdapter<MyAction, RecyclerView.ViewHolder>(ItemDiff) {

    @JvmField
    var onItemClick: ((Int) -> Unit)? = null

    override fun getItemViewType(position: Int) = orientation

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == 0) {
            ImageButtonHolder(inflater.inflate(R.layout.toolbar_item, parent, false))
        } else {
            MenuItemHolder(inflater.inflate(R.layout.toolbar_menu_item, parent, false))
        }
        val clickable = if (holder is ImageButtonHolder) holder.imageButton else holder.itemView
        clickable.setOnClickListener(ClickHandler(this, viewType, holder))
        clickable.setOnLongClickListener(LongClickHandler(this, holder, viewType))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val view: View
        if (holder is ImageButtonHolder) {
            view = holder.imageButton
            holder.imageButton.setImageResource(item.imageId)
            holder.imageButton.contentDescription = activity.getString(item.textId)
        } else {
            holder as MenuItemHolder
            view = holder.itemView
            holder.icon.setImageResource(item.imageId)
            holder.label.setText(item.textId)
        }
        view.isEnabled = item.enabled
        view.alpha = if (item.enabled) 1f else 0.4f
    }

    /**
     * The items shown, in order; positions reported to onItemClick index this list.
     */
    val items: List<MyAction> get() = currentList

    class MenuItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.toolbar_menu_icon)!!
        val label: TextView = itemView.findViewById<TextView>(R.id.toolbar_menu_label)!!
    }

    private object ItemDiff : DiffUtil.ItemCallback<MyAction>() {
        override fun areItemsTheSame(oldItem: MyAction, newItem: MyAction) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MyAction, newItem: MyAction) = oldItem == newItem
    }
}
