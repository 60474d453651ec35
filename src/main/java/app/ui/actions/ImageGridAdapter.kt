/*
 * Feeds a grid view with one cell per item in the fragment's selected list, loading each image
 * with Glide and showing a check overlay when the item is marked. Cells are recycled through a
 * holder kept in the view's tag.
 */
package app.ui.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.editor.ClickDispatcher
import app.editor2.AppUtils
import com.bumptech.glide.Glide
import com.pellania.photostostickers.R
import com.pellania.photostostickers.fragments.ImageGridFragment
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import viewmodels.ImageItem

class ImageGridAdapter(val fragment: ImageGridFragment) : BaseAdapter() {

    val inflater: LayoutInflater = fragment.mainActivity.layoutInflater

    override fun getCount(): Int = fragment.selected.size

    /**
     * Returns no item; callers identify a cell by position alone.
     */
    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var view: View
        lateinit var holder: PreviewHolder

        if (convertView == null) {
            view = inflater.inflate(R.layout.grid_cell, parent, false)

            holder = PreviewHolder()
            holder.primaryImage = view.findViewById(R.id.imageView)
            holder.secondaryImage = view.findViewById(R.id.checkImageView)

            val primaryImg = holder.primaryImage!!
            // The click listener is attached once, when the cell is inflated, and reused for every
            // position the cell later shows.
            primaryImg.setOnClickListener(ClickDispatcher(this, 14))
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as PreviewHolder
        }

        try {
            val secondaryImg = holder.secondaryImage!!
            // A recycled cell gets its current position written to the check view's tag on each
            // bind.
            secondaryImg.tag = position

            val request = Glide.with(fragment)
                .load(fragment.selected[position].path)
                .transition(DrawableTransitionOptions.withCrossFade())
            val primaryImag = holder.primaryImage!!
            request.into(primaryImag)

            if (fragment.selected[position].selected) {
                AppUtils.enableView(holder.secondaryImage!!)
            } else {
                AppUtils.disableView(holder.secondaryImage!!)
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return view
    }
}

// Names this file uses for members that the app's classes hold under other names.
private val ImageItem.selected get() = checked
