/*
 * Shows a chat with one contact, or, when no userId is given, a horizontal strip of tabs for every
 * stored contact with unread counts and the chat of the selected one. Messages come from the local
 * database in pages of ten, newest first, reversed for display; an older page is put in front when
 * the list is scrolled to the top. Text and voice messages are built as DbMessage records with
 * SENDING status, handed to SendMsgUtils and added to the adapter directly. EventBus handlers run
 * on the main thread and update send status, read receipts, new messages and the network banner
 * against the shown list. `contact` is lateinit, so the send paths and the new-message handler
 * test it before use.
 */
package com.zaltanix.message

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AbsListView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.mobstat.StatService
import com.zaltanix.common.SyncData
import com.zaltanix.common.base.BaseFragment
import com.zaltanix.common.connection.client.ConnectionClient
import com.zaltanix.common.connection.model.NewMessageModel
import com.zaltanix.common.connection.model.QueueMessageResp
import com.zaltanix.common.connection.model.mt.Confirmation
import com.zaltanix.common.constant.Constant
import com.zaltanix.common.constant.ContentType
import com.zaltanix.common.constant.GlobalInstance
import com.zaltanix.common.constant.MsgStatus
import com.zaltanix.common.db.DBHelper
import com.zaltanix.common.model.ConstantsListModel
import com.zaltanix.common.model.DbContact
import com.zaltanix.common.model.DbMessage
import com.zaltanix.common.model.NetworkStatus
import com.zaltanix.common.model.NewMsgReceipt
import com.zaltanix.common.model.UnReadCountModel
import com.zaltanix.common.model.UserModel
import com.zaltanix.common.utils.AndroidUtil
import com.zaltanix.common.utils.ByteLimitWatcher
import com.zaltanix.common.utils.IdWorker
import com.zaltanix.common.utils.NetWorkUtil
import com.zaltanix.common.utils.ToastUtils
import com.zaltanix.common.utils.TtsPlayUtils
import com.zaltanix.common.view.RecordButton
import com.zaltanix.message.ui.adapter.ChatAdapter
import com.zaltanix.message.ui.adapter.ChatTabAdapter
import com.zaltanix.message.utils.SendMsgUtils

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.msg_fragment_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.db.sqlite.WhereBuilder

/**
 * An empty userId selects the tab mode, in which any stored contact can be chosen; a non-empty one
 * fixes the chat to that user.
 */
class ChatFragment(userId: String = "") : BaseFragment(), View.OnClickListener,
    RecordButton.RecordingEvent {
    /**
     * Kept in the arguments, which the system hands back when it recreates the fragment.
     */
    val userId: String
        get() = arguments?.getString("userId") ?: ""
    private val TAG: String = "ChatFragment"
    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var chatTabAdapter: ChatTabAdapter
    private var adapter: ChatAdapter? = null
    /**
     * Page number of the oldest loaded block: page n skips n*pageSize rows. initMsgView resets it
     * to 0 and each scroll to the top adds one.
     */
    private var pageIndex = 0
    /**
     * Compared against inputText (0) and inputVoice (1); it starts at 0, so the fragment opens in
     * text mode.
     */
    private var inputType = 0
    private val pageSize = 10
    private var inputText = 0
    private val inputVoice = 1
    /**
     * Read once at construction and dereferenced with !! in the query code, so the queries need a
     * logged-in user.
     */
    private val userModel: UserModel?
    private var contactList: List<DbContact>? = mutableListOf<DbContact>()
    /**
     * The list the adapter currently shows, oldest first; the scroll handler grows it from the
     * front.
     */
    private lateinit var dbMessageList: List<DbMessage>
    /**
     * Set by initData, by tab selection or from the contact list at the stored tab position.
     */
    private lateinit var contact: DbContact
    override fun setLayoutId(): Int {
        return R.layout.msg_fragment_chat;
    }

    init {
        userModel = GlobalInstance.instance.user
        // The bundle is only made for a non-empty id, so in tab mode the userId getter falls
        // through to "".
        if (userId != "") arguments = Bundle().apply { putString("userId", userId) }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and unregistered in `onDestroy`. The `@Subscribe` handlers below stay
        // active between those two calls; a view made again keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        msg_sound.setOnClickListener(this)
        msg_send.setOnClickListener(this)
        msg_chat_recordBtn.addEvent(this)
        msg_input.addTextChangedListener(
            ByteLimitWatcher(msg_input, null, Constant.MAX_INPUT_SIZE)
        )
    }

    /**
     * Reloads everything on becoming visible, as onResume does, and keeps the statistics page
     * start and end paired with visibility.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        super.onFragmentVisibleChange(isVisible)
        if (isVisible) {
            Log.d(TAG, "onFragmentVisibleChange")
            initData()
            StatService.onPageStart(activity, "聊天详情")
        } else {
            StatService.onPageEnd(activity, "聊天详情")
        }
    }

    override fun onResume() {
        super.onResume()
        initData()
        Log.d(TAG, "onResume")
        StatService.onPageStart(activity, "聊天详情")
        AndroidUtil.hideInputAlways(msg_input, activity)
    }

    /**
     * In tab mode the contact comes from initContactTab at the stored tab position; otherwise it
     * is looked up by user_id.
     */
    private fun initData() {
        Log.d(TAG, "userId---$userId")
        if (userId == "") {
            initContactTab()
            msg_chat_cardView.visibility = View.VISIBLE
        } else {
            contact = DBHelper.getDbManager().selector(DbContact::class.java)
                .where("user_id", "=", userId).findFirst()
            msg_chat_cardView.visibility = View.GONE
        }
        // No contact stored yet: only the sync runs, and it brings them.
        if (!::contact.isInitialized) {
            syncData()
            return
        }
        // Order: the list is built first, then the banner, then a read receipt for this contact,
        // then a sync for newer data.
        initMsgView()
        initNetWorkStatus()
        SendMsgUtils.sendMsgReceipt(contact.userId)
        syncData()
    }

    /**
     * Creates a new adapter on each call from page 0, so any older pages loaded earlier are
     * dropped.
     */
    private fun initMsgView() {
        pageIndex = 0
        dbMessageList = initMsgListData(0)
        adapter = ChatAdapter(dbMessageList, activity!!)
        linearLayoutManager = LinearLayoutManager(activity!!)
        msg_list_recycle.adapter = adapter
        // Selecting the last index keeps the newest message at the bottom in view.
        msg_list_recycle.setSelection(adapter!!.count-1)
        msg_list_recycle.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(p0: AbsListView?, p1: Int) {
                // Load the previous page once the list is scrolled to the top
                if (msg_list_recycle.firstVisiblePosition == 0) {
                    // Text-to-speech playback is stopped before the adapter list is replaced.
                    TtsPlayUtils.stopPlay()
                    pageIndex++
                    val dbMessages: List<DbMessage> = initMsgListData(pageIndex)
                    val count: Int = dbMessages.size
                    (dbMessages as ArrayList<DbMessage>).addAll(dbMessageList)
                    adapter!!.setList(dbMessages)
                    dbMessageList = dbMessages
                    scrollToPosition(count)
                }
            }

            override fun onScroll(p0: AbsListView?, p1: Int, p2: Int, p3: Int) {
            }
        })
    }


    /**
     * Builds the contact tabs with per-contact unread counts and posts their total as
     * UnReadCountModel for other screens.
     */
    private fun initContactTab() {
        if (userId != "") {
            return
        }
        Log.d(TAG, "initContactTab")
        contactList =
            DBHelper.getDbManager().selector(DbContact::class.java).findAll()
        if (contactList.isNullOrEmpty()) return
        var position = GlobalInstance.instance.selectPosition
        // A stored position past the end falls back to the first tab: with three contacts and
        // position 5, position 0 is used.
        if (position > contactList!!.size - 1) {
            position = 0
        }
        contact = contactList!![position]
        val modelList: MutableList<ConstantsListModel> = ArrayList()
        var unReadCountTotal: Long = 0
        for (contact in contactList!!) {
            // Counts unread messages sent by this contact to the current user; the counts only
            // cover that one direction.
            val unReadCountSI: Long = DBHelper.getDbManager().selector(
                DbMessage::class.java
            ).where("from_id", "=", contact.userId).and("to_id", "=", userModel!!.id).and(
                "is_read", "=", false
            ).count()
            unReadCountTotal += unReadCountSI
            if (contact.headImage == null) {
                contact.headImage = "--"
            }
            modelList.add(
                ConstantsListModel(
                    contact.userId, contact.name, contact.headImage, "", 0,
                    unReadCountSI.toString()
                )
            )
        }
        EventBus.getDefault().post(UnReadCountModel(unReadCountTotal))
        chatTabAdapter = ChatTabAdapter(activity!!, modelList, position)
        val manager = LinearLayoutManager(activity!!)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        msg_tab_recycle.layoutManager = manager
        msg_tab_recycle.adapter = (chatTabAdapter)
        // A tab click stores the index globally so later reloads reopen it, rebuilds the chat from
        // page 0, sends a read receipt and rebuilds the tabs, which gives fresh unread counts.
        chatTabAdapter.setOnClickListener( { i: Int ->
            if (NetWorkUtil.isSatNetwork(activity)) {
                ConnectionClient.getInstance().getNewMessage()
            }
            GlobalInstance.instance.selectPosition = i
            chatTabAdapter.setSelectIndex(i)
            chatTabAdapter.notifyDataSetChanged()
            contact = contactList!![i]
            initMsgView()
            SendMsgUtils.sendMsgReceipt(contact.userId)
            scrollToPosition(adapter!!.count - 1)
            initContactTab()
        })
    }

    /**
     * Loads one page of messages in both directions between the user and the contact. The query
     * sorts by send_time descending so that offset counts back from the newest; the page is then
     * reversed to oldest first.
     */
    private fun initMsgListData(page: Int): List<DbMessage> {

        val builder1: WhereBuilder = WhereBuilder.b("from_id", "=", userModel!!.id)
            .and("to_id", "=", contact.userId)
        val allWhereBuilder: WhereBuilder = WhereBuilder.b("from_id", "=", contact.userId)
            .and("to_id", "=", userModel.id)
        builder1.or(allWhereBuilder)
        var msgList = DBHelper.getDbManager().selector(DbMessage::class.java).where(builder1)
            .orderBy("send_time", true).limit(pageSize)
            .offset(page * pageSize)
            .findAll() as MutableList<DbMessage>?
        if (msgList == null) {
            msgList = ArrayList()
        } else {
            msgList.reverse()
        }
        if (msgList.size > 0) {
            // Show a time header when more than five minutes passed since the last shown one
            var startTime: Long = msgList[0].sendTime.toLong()
            for (msgMode in msgList) {
                val endTime: Long = msgMode.sendTime.toLong()
                if (endTime - startTime > 5 * 60 * 1000) {
                    msgMode.isShow = true
                    startTime = msgMode.sendTime.toLong()
                } else {
                    msgMode.isShow = false
                }
            }
            // The loop sets the first row to false since its gap is zero, so it is forced on here.
            // Each page is handled alone, so every joined page starts with a header.
            msgList[0].isShow = true
        }
        return msgList
    }

    /**
     * The sound button switches between text and voice input and hides the keyboard on entering
     * voice mode. The send button clears the field even when sending stops early.
     */
    override fun onClick(p0: View?) {
        val id = p0?.id
        if (id == R.id.msg_sound) {
            if (inputType === inputText) {
                msg_sound.setImageResource(R.drawable.msg_keyboard)
                msg_input.visibility = View.GONE
                msg_chat_recordBtn.visibility = View.VISIBLE
                inputType = inputVoice
                AndroidUtil.hideInputAlways(msg_input, activity)
            } else if (inputType === inputVoice) {
                msg_sound.setImageResource(R.drawable.msg_sound)
                msg_input.visibility = View.VISIBLE
                msg_chat_recordBtn.visibility = View.GONE
                inputType = inputText
            }
        } else if (id == R.id.msg_send) {
            sendStringMsg(msg_input.text.toString())
            msg_input.setText("")
        }
    }

    /**
     * RecordingEvent callback when recording lacks permission; asks for RECORD_AUDIO with request
     * code 0.
     */
    override fun nonePermission() {
        ActivityCompat.requestPermissions(
            activity!!, arrayOf(Manifest.permission.RECORD_AUDIO), 0
        )
    }

    override fun start() {
    }

    /**
     * An empty text only shows a toast. Without a contact nothing is sent and no message is shown.
     */
    private fun sendStringMsg(contentStr: String) {
        if (contentStr == "") {
            ToastUtils.showToast(activity!!, getString(R.string.msg_input_none))
            return
        }
        if (!::contact.isInitialized) return
        val msgMode = DbMessage()
        msgMode.msgId = IdWorker.getId()
        msgMode.content = contentStr
        msgMode.fromId = userModel?.id ?: null
        msgMode.toId = contact.userId
        msgMode.setRead(0)
        msgMode.contentType = ContentType.TEXT
        msgMode.sendStatus = MsgStatus.SENDING
        // Both text and voice messages take this flag of "01" followed by a new UUID.
        msgMode.setFlag("01" + AndroidUtil.getUUID())
        msgMode.setSendTime(System.currentTimeMillis())
        msgMode.setUpdateTime(System.currentTimeMillis())
        msgMode.isShow = false
        SendMsgUtils.sendMsg(msgMode, contact.sourceId.toInt())
        // The message is shown at once with SENDING status; receiveSendStatus later sets SUCCESS
        // or ERROR by msgId.
        adapter!!.addItem(msgMode)
        scrollToPosition(adapter!!.count - 1)
    }

    private fun scrollToPosition(position: Int) {
        msg_list_recycle.setSelection(position)
    }

    /**
     * 同步数据
     */
    private fun syncData() {
        // On the satellite network new messages are fetched through ConnectionClient; otherwise a
        // normal network runs SyncData with an empty callback. With neither, nothing happens.
        if (NetWorkUtil.isSatNetwork(activity!!)) {
            ConnectionClient.getInstance().getNewMessage()
        } else {
            if (NetWorkUtil.isNetworkNormal(activity!!)) {
                SyncData.getData(
                    activity!!, false,

                ) {}
            }
        }
    }

    override fun cancel() {
    }

    /**
     * RecordingEvent callback at the end of a recording; with no file a toast is shown and nothing
     * is sent.
     */
    override fun stop() {
        val file: File? = msg_chat_recordBtn.getFile()
        if (file == null) {
            ToastUtils.showToast(
                activity!!,
                getString(R.string.msg_input_voice_error)
            )
            return
        }
        if (!::contact.isInitialized) return
        val msgMode = DbMessage()
        msgMode.msgId = IdWorker.getId()
        msgMode.content = file.absolutePath
        msgMode.fromId = userModel?.id ?: null
        msgMode.toId = contact.userId
        msgMode.setRead(0)
        msgMode.contentType = ContentType.VOICE
        msgMode.sendStatus = MsgStatus.SENDING
        msgMode.setFlag("01" + AndroidUtil.getUUID())
        msgMode.sendTime = System.currentTimeMillis()
        msgMode.updateTime = System.currentTimeMillis()
        // Content and voiceUrl both hold the local file path, so the adapter can play the message
        // before any upload.
        msgMode.voiceUrl = file.absolutePath
        msgMode.isShow = (false)
        SendMsgUtils.sendVoiceMsg(msgMode, file)
        adapter!!.addItem(msgMode)
        scrollToPosition(adapter!!.count - 1)
    }

    /**
     * 接收消息发送状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSendStatus(resp: QueueMessageResp) {
        Log.d(TAG, "接收消息发送状态")
        val list: List<DbMessage>? = adapter!!.list
        if (list != null) {
            Log.d(TAG, "刷新页面")
            for (msgMode in list) {
                // The response identifies the message by its id as text, so msgId is compared as a
                // string.
                if (msgMode.msgId.toString() == resp.v) {
                    if (resp.isSuccess) {
                        Log.d(TAG, "刷新页面===isSuccess")
                        msgMode.sendStatus = MsgStatus.SUCCESS
                    } else {
                        msgMode.sendStatus = MsgStatus.ERROR
                    }
                }
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNewMsg(newMessageModel: NewMessageModel) {
        // The first messages can come with the first contacts: the page is built now.
        if (!::contact.isInitialized) return initData()

        for (message in newMessageModel.messages) {
            Log.d(TAG, "接收新消息>>>" + contact.userId + ">>>>>" + message.fromId)
            // A message from the open contact reloads the list from the database, sends a read
            // receipt and refreshes tabs; otherwise only the tabs are refreshed for their unread
            // counts.
            if (contact.userId == message.fromId) {
                initMsgView()
                SendMsgUtils.sendMsgReceipt(contact.userId)
                initContactTab()
                return
            }
        }
        initContactTab()
    }

    /**
     * 网络状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveNetWork(networkStatus: NetworkStatus) {
        initNetWorkStatus()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun confirmation(confirmation: Confirmation) {
        // Rebuilds the list from page 0, so it shows the database state after the confirmation.
        initMsgView()
    }

    /**
     * 接收回执
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiptData(msgReceipt: NewMsgReceipt) {
        // Marks as read each shown message whose msgId is in the receipts; the adapter is only
        // redrawn when at least one changed.
        val list = adapter!!.list
        if (AndroidUtil.isNotEmpty(list) && AndroidUtil.isNotEmpty(msgReceipt.receipts)) {
            var isChange = false
            for (msgMode in list) {
                for (receipt in msgReceipt.receipts) {
                    if (receipt == msgMode.msgId) {
                        msgMode.isRead = 1
                        isChange = true
                    }
                }
            }
            if (isChange) {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun initNetWorkStatus() {
        // The no-network banner shows only when neither the normal network nor the satellite
        // network is available.
        if (!NetWorkUtil.isNetWorkAvailable(activity)) {
            if (!NetWorkUtil.isSatNetwork(activity)) {
                msg_none_net.visibility = View.VISIBLE
            } else {
                msg_none_net.visibility = View.GONE
            }
        } else {
            msg_none_net.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard and stops voice and text-to-speech playback; before initMsgView has
        // run there is no adapter to stop.
        AndroidUtil.hideInputAlways(msg_input, activity)
        if (adapter != null) {
            adapter!!.stopPlayVoice()
            adapter!!.stopPlayText()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onActivityCreated; after this no @Subscribe handler of this
        // fragment is called.
        EventBus.getDefault().unregister(this)
    }
}
