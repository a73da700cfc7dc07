/*
 * Gives subclasses a RecyclerView adapter in which they only create and bind item holders, while
 * the base keeps the list, the empty-view row and the row click. Every position-based call checks
 * isEmptyView first, so the single empty row never reaches onBindItem and items is never indexed
 * while it is empty.
 */
package module.adapter.core.core.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over `items`; with no items and an empty view set, it shows that view as its one row.
 * A tap on a row reports the adapter, the row and its position to onItemClickListener.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<T> = ArrayList()
    var onItemClickListener: ((BaseListAdapter<*, *>, View, Int) -> Unit)? = null
    /**
     * 0 means there is no empty view; showEmptyView sets a layout id, and passing it 0 turns the
     * empty row off again.
     */
    private var emptyLayoutId = 0

    abstract fun onCreateItemHolder(parent: ViewGroup): VH

    abstract fun onBindItem(holder: VH, item: T, position: Int)

    /** Keeps the caller's list itself, so changes the caller makes to it show after a notify. */
    @Suppress("UNCHECKED_CAST")
    fun setData(list: List<T>) {
        items = list as MutableList<T>
        notifyDataSetChanged()
    }

    fun showEmptyView(layoutId: Int) {
        emptyLayoutId = layoutId
        notifyDataSetChanged()
    }

    private fun isEmptyView() = items.isEmpty() && emptyLayoutId != 0

    override fun getItemCount(): Int = if (isEmptyView()) 1 else items.size

    /**
     * Every real row has type 0, so subclasses get one holder kind; EMPTY_VIEW is -1 and so never
     * equals that type.
     */
    override fun getItemViewType(position: Int): Int = if (isEmptyView()) EMPTY_VIEW else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY_VIEW) {
            val view = LayoutInflater.from(parent.context).inflate(emptyLayoutId, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }
        return onCreateItemHolder(parent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isEmptyView()) return
        onBindItem(holder as VH, items[position], position)
        // The listener reads bindingAdapterPosition when the row is tapped instead of capturing
        // position, so a row that has moved reports where it is now, and a row being removed
        // (NO_POSITION) reports nothing.
        holder.itemView.setOnClickListener { view ->
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) onItemClickListener?.invoke(this, view, current)
        }
    }

    companion object {
        const val EMPTY_VIEW = -1
    }
}
