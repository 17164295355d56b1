/*
 * Each time the fragment becomes visible, it rebuilds the contact list from the local database.
 * For each stored contact it counts the unread messages from that contact to the signed-in user
 * and finds the contact's newest message in either direction; MsgSortUtils then orders the list.
 * Tapping a row hides the list and shows a ChatFragment for that contact in the same view. The
 * list comes back only when the fragment becomes visible again.
 */
package com.zaltanix.message.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.view.ViewGroup
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.model.ConstantsListModel
import com.zaltanix.common.model.DbContact
import com.zaltanix.common.model.DbMessage
import com.zaltanix.common.utils.MsgSortUtils
import com.zaltanix.message.ChatFragment
import com.zaltanix.message.R

/**
 * 联系人
 * The contacts of ts_contact, those with unread messages first, then the latest; tapping one
 * opens its conversation.
 */
class ContactsFragment : BaseFragment() {

    override fun setLayoutId(): Int = R.layout.msg_fragment_contact

    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) showContacts()
    }

    private fun showContacts() {
        val userId = GlobalInstance.instance.user?.id
        // A null result from findAll is treated as an empty list.
        val contacts = DBHelper.getDbManager().selector(DbContact::class.java).findAll() ?: listOf<DbContact>()
        val models = contacts.map { contact ->
            val messages = DBHelper.getDbManager().selector(DbMessage::class.java)
            val unread = messages.where("from_id", "=", contact.userId).and("to_id", "=", userId)
                .and("is_read", "=", false).count()
            val latest = DBHelper.getDbManager().selector(DbMessage::class.java)
                .where("from_id", "=", contact.userId).or("to_id", "=", contact.userId)
                .orderBy("send_time", true).findFirst()
            // The count is stored as text, and a row hides it when it is "0".
            ConstantsListModel(contact.userId, contact.name, contact.headImage, latest?.content ?: "",
                latest?.sendTime ?: 0L, unread.toString())
        }.toMutableList()
        MsgSortUtils.sortData(models)
        val view = requireView()
        // Hides the chat container that openChat may have shown, so coming back to this fragment
        // starts at the list.
        view.findViewById<View>(R.id.msg_contact_chat).visibility = View.GONE
        val list = view.findViewById<ListView>(R.id.msg_contact_list)
        list.visibility = View.VISIBLE
        list.adapter = object : ArrayAdapter<ConstantsListModel>(requireContext(), R.layout.msg_contact_item, models) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row view is reused and filled again with the model at its position.
                val item = convertView ?: layoutInflater.inflate(R.layout.msg_contact_item, parent, false)
                val model = models[position]
                item.findViewById<TextView>(R.id.msg_contact_name).text = model.name
                item.findViewById<TextView>(R.id.msg_contact_unread).text =
                    if (model.unReadCount != "0") model.unReadCount else ""
                return item
            }
        }
        list.setOnItemClickListener { _, _, position, _ -> openChat(models[position].userId) }
    }

    private fun openChat(userId: String) {
        requireView().findViewById<View>(R.id.msg_contact_list).visibility = View.GONE
        requireView().findViewById<View>(R.id.msg_contact_chat).visibility = View.VISIBLE
        // commitNow puts the chat fragment in place before this call returns. Each tap replaces
        // any earlier chat.
        childFragmentManager.beginTransaction().replace(R.id.msg_contact_chat, ChatFragment(userId)).commitNow()
    }
}
