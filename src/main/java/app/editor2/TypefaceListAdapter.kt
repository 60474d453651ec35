/*
 * Feeds a RecyclerView with font rows plus one trailing add entry, drawing each font as a webp
 * preview taken from the app's typefaces folder. submitItems fills items, getItemViewType treats
 * the last item as the add entry, and onCreateViewHolder wires row and remove-button clicks to
 * handlers that receive this adapter and the holder. selectedPosition decides both the highlight
 * and whether the remove controls show.
 */
package app.editor2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.editor.ClickHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.pellania.photostostickers.MainActivity
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.EditionFragment
import java.io.File

private typealias Action = Function0<Any?>
private typealias AsyncBlock = Function2<Any?, Any?, Any?>
private typealias ClickAction = Function1<Any?, Any?>

internal class TypefaceListAdapter(@JvmField val fragment: EditionFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // The last element is always bound as the add entry, not as a font.
    @JvmField
    var items: List<FontItem> = emptyList()
    // -1 means no row is selected, so no row gets the highlight.
    @JvmField
    var selectedPosition = -1
    @JvmField
    var previousPosition = -1
    @JvmField
    var selectionHandler: Action? = null
    @JvmField
    var requestHandler: AsyncBlock? = null
    @JvmField
    var clickListener: ClickAction? = null
    private val inflater = (fragment.activity as MainActivity).layoutInflater
    // Made when the adapter is built if it is missing, and previews are looked up here by font
    // name.
    private val typefaceDir = File(
        (fragment.activity as MainActivity).filesDir,
        "typefaces",
    ).apply { if (!exists()) mkdir() }

    // On the first submit the list is copied and a blank custom item is appended as the add entry.
    // Later submits use newItems as they are, so they must already end with that entry, or their
    // last font is shown as the add row.
    fun submitItems(newItems: ArrayList<FontItem>) {
        items = if (items.isEmpty()) {
            ArrayList(newItems).apply {
                add(FontItem("", true))
            }
        } else {
            newItems
        }
    }

    override fun getItemCount(): Int = items.size

    // The last position holds the "add typeface" entry
    override fun getItemViewType(position: Int): Int = if (position == items.size - 1) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val title = items[holder.layoutPosition].name
            // Replaces the extension with .webp. Serif.ttf gives Serif.webp, a name with no dot
            // such as Mono gives Mono.webp, and only the last dot counts, so a.b.otf gives
            // a.b.webp.
            val extensionIndex = title.lastIndexOf(".")
            val outlineName = title.substring(
                0,
                if (extensionIndex == -1) title.length else extensionIndex,
            ) + ".webp"
            val outlineFile = File(typefaceDir, outlineName)

            val root = (holder as ItemViewHolder).container
            root.findViewById<ImageView>(R.id.stick).also { preview ->
                Glide.with(fragment)
                    .load(outlineFile)
                    .signature(ObjectKey(outlineFile))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(preview!!)
            }

            // Both branches set a color because holders are reused, so a row that was highlighted
            // before must be reset.
            if (holder.layoutPosition == selectedPosition) {
                root.findViewById<View>(R.id.rect)!!
                    .setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.selected_color))
            } else {
                root.findViewById<View>(R.id.rect)!!
                    .setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.trans))
            }

            // The remove button and its circle show only for custom fonts that are not the current
            // selection.
            root.findViewById<ImageView>(R.id.remove).also { remove ->
                AppUtils.setViewShown(
                    remove,
                    items[holder.layoutPosition].custom && holder.layoutPosition != selectedPosition,
                )
            }
            root.findViewById<View>(R.id.circle).also { circle ->
                AppUtils.setViewShown(
                    circle,
                    items[holder.layoutPosition].custom && holder.layoutPosition != selectedPosition,
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = when (viewType) {
            0 -> inflater.inflate(R.layout.typeface_item, parent, false) as ConstraintLayout
            else -> inflater.inflate(R.layout.add_typeface_item, parent, false) as ConstraintLayout
        }
        return ItemViewHolder(root).also { holder ->
            holder.container = root
            // The row listener gets the view type, so one class serves both font rows and the add
            // entry. Only font rows have a remove button to wire.
            root.setOnClickListener(ItemClickListener(viewType, this@TypefaceListAdapter, holder))
            if (viewType == 0) {
                root.findViewById<ImageView>(R.id.remove)!!
                    .setOnClickListener(ClickHandler(this@TypefaceListAdapter, 0x3, holder))
            }
        }
    }
}
