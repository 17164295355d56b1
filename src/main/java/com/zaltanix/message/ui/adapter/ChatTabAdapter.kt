/*
 * Binds contacts to tab views. A name shows as selected when its position equals selectIndex, and
 * the unread count shows only when it is above zero. A click passes the tapped position to the
 * listener, and the adapter never moves the selection itself. The owner has to call setSelectIndex
 * and refresh.
 */
package com.zaltanix.message.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltanix.common.model.ConstantsListModel
import com.zaltanix.message.R

/**
 * The contacts as tabs above a conversation, each with its unread count; one is selected.
 */
class ChatTabAdapter(
    private val context: Context,
    private val list: MutableList<ConstantsListModel>,
    private var selectIndex: Int
) : RecyclerView.Adapter<ChatTabAdapter.TabHolder>() {

    private var onClickListener: ((Int) -> Unit)? = null

    class TabHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.msg_tab_name)
        val unread: TextView = view.findViewById(R.id.msg_tab_unread)
    }

    fun setOnClickListener(listener: (Int) -> Unit) {
        onClickListener = listener
    }

    fun setSelectIndex(index: Int) {
        // Only stores the index; views already bound keep their old selected state until the
        // adapter is notified.
        selectIndex = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabHolder =
        TabHolder(LayoutInflater.from(context).inflate(R.layout.msg_chat_tab_item, parent, false))

    override fun onBindViewHolder(holder: TabHolder, position: Int) {
        val model = list[position]
        holder.name.text = model.name
        holder.name.isSelected = position == selectIndex
        // unReadCount is text, and any text that is not a number counts as zero. For example, "3"
        // shows 3, while "" or "0" shows nothing.
        val unread = model.unReadCount.toLongOrNull() ?: 0
        holder.unread.text = if (unread > 0) unread.toString() else ""
        // The position is read at click time, so it follows later moves of the item.
        holder.itemView.setOnClickListener { onClickListener?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = list.size
}
