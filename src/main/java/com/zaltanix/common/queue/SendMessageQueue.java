/*
 * Orders outgoing QueueMessage objects by priority and writes them through ConnectionClient on one
 * consumer thread, then reports each message's result through QueueMessageDispatch. Every map is
 * keyed by getRespStr(). allMessage holds every message that is still pending, and sendHistory
 * holds those already written. Timeout checks, SendSuccess and SendFailed events end a message or
 * put it back in the queue. getInstance() registers the singleton with EventBus and starts the
 * consumer, so it runs before anything is sent.
 */
package com.zaltanix.common.queue;

import android.os.Handler;
import android.util.Log;

import com.zaltanix.common.base.BaseApplication;
import com.zaltanix.common.connection.SendStatus.SendFailed;
import com.zaltanix.common.connection.SendStatus.SendSuccess;
import com.zaltanix.common.connection.SendStatus.WriteDataStatus;
import com.zaltanix.common.connection.client.ConnectionClient;
import com.zaltanix.common.connection.dispatch.QueueMessageDispatch;
import com.zaltanix.common.connection.model.QueueMessageResp;
import com.zaltanix.common.model.QueueMessage;
import com.zaltanix.common.utils.AndroidUtil;
import com.zaltanix.common.utils.DateUtil;
import com.zaltanix.common.utils.NetWorkUtil;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.LogUtil;

/**
 * 消息队列基础类，队列中存放的消息一律不做业务判断
 */
public class SendMessageQueue {
    /**
     * TAG
     */
    private static final String TAG = "SendMessageQueue";

    /**
     * 线程池
     */
    private static ThreadPoolExecutor executor = ThreadPoolUtil.newNamedThreadPool(1, 1, "thread-messagequeue-%d");

    /**
     * 超时时间
     */
    private static final long TIME_OUT = TimeUnit.SECONDS.toMillis(10);

    /**
     * 重发
     */
    private static final long FAILED_RESEND_DELAY = TimeUnit.SECONDS.toMillis(2);

    /**
     * 单例
     */
    private static volatile SendMessageQueue queue;

    /**
     * 已发送消息历史
     */
    private static Map<String, QueueMessage> sendHistory = new ConcurrentHashMap<>(16);

    /**
     * 所有消息
     */
    private static Map<String, QueueMessage> allMessage = new ConcurrentHashMap<>(16);

    /**
     * Bound to the Looper of the thread that first calls getInstance(), so every delayed timeout
     * and resend runs on that thread.
     */
    private Handler handler;

    /**
     * 消息队列
     * 比较器
     */
    private static Comparator<QueueMessage> messageComparator = (o1, o2) -> {
        // A higher getPriorityType() goes first, and within one priority the later time goes
        // first: for o1 time 200 and o2 time 100 the result is 100 - 200 < 0, so 200 is taken
        // first.
        if (o1.getPriorityType() == o2.getPriorityType()) {
            return (int) (o2.getTime() - o1.getTime());
        } else {
            return o2.getPriorityType() - o1.getPriorityType();
        }
    };

    /**
     * 1000 is only the initial capacity, because PriorityBlockingQueue grows as needed and offer
     * and put do not block.
     */
    private static PriorityBlockingQueue<QueueMessage> messageQueue = new PriorityBlockingQueue<>(
            1000, messageComparator);

    /**
     * 获取消息队列大小
     *
     * @return 队列大小
     */
    public static int getMessageSize() {
        return messageQueue != null ? messageQueue.size() : 0;
    }

    /**
     * 单例构造器：立即执行
     */
    private SendMessageQueue() {
        handler = new Handler();
    }

    /**
     * 通过单例模式获得消息队列的实例
     *
     * @return 实例
     */
    public static SendMessageQueue getInstance() {
        // Double-checked locking on the volatile field means only the first instance is registered
        // with EventBus and starts the consumer loop.
        if (queue == null) {
            synchronized (SendMessageQueue.class) {
                if (queue == null) {
                    LogUtil.d("SendMessageQueue-初始化消息队列");
                    queue = new SendMessageQueue();
                    EventBus.getDefault().register(queue);
                    // 开启长连接消息发送消费者线程
                    queue.sendMessage();
                }
            }
        }
        return queue;
    }

    /**
     * 新增一条待发送消息
     *
     * @param qm 消息
     */
    public void addMessage(final QueueMessage qm) {
        getInstance();
        if (qm != null) {
            LogUtil.d("SendMessageQueue-addMessage");
            final String tag = qm.getRespStr();
            long timeDifference;
            allMessage.put(qm.getRespStr(), qm);

            // Whatever remains of the 10 s budget after calLastedTime: if it returns 3000, the
            // check runs 7000 ms later. A negative value returns without queuing the message or
            // scheduling a check.
            timeDifference = TIME_OUT - DateUtil.calLastedTime(qm.getTime());
            if (timeDifference < 0) {
                return;
            }
            handler.postDelayed(() -> onTimeOut(tag), timeDifference);
            messageQueue.offer(qm);
        }
    }

    /**
     * 检查队列是否在运行
     * 处理消息使用线程池封装
     */
    private synchronized void sendMessage() {

        // The task never returns, so it holds the pool's single thread. take() blocks on an empty
        // queue, and the catch keeps the loop alive after any exception.
        executor.execute(() -> {
            while (true) {
                try {
                    QueueMessage message = messageQueue.take();

                    WriteDataStatus writeDataStatus = ConnectionClient.getInstance().writeMessage(message);
                    // A failed write is requeued after 2 s on the handler thread, not here, so
                    // this loop is not blocked during the delay; one that timed out meanwhile
                    // (no longer in allMessage) is not.
                    if (WriteDataStatus.FAILED == writeDataStatus) {
                        handler.postDelayed(() -> {
                            if (allMessage.containsKey(message.getRespStr())) messageQueue.offer(message);
                        }, FAILED_RESEND_DELAY);
                        continue;
                    }
                    sendHistory.put(message.getRespStr(), message);
                    // A write that is not FAILED is recorded as sent, and send() is called only
                    // when the client reports FULL or the queue has just been drained.
                    if (WriteDataStatus.FULL == writeDataStatus || messageQueue.size() == 0) {
                        Log.d(TAG, "send----Message");
                        ConnectionClient.getInstance().send();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 检查消息处理超时
     */
    private void onTimeOut(final String tag) {
        // A tag in sendHistory was written but not answered. Otherwise the else branch uses
        // allMessage alone to tell a pending message from a finished one.
        if (sendHistory.get(tag) != null) {
            QueueMessage queueMessage = sendHistory.get(tag);
            // 接收任务上报或回执，则判断是否超时
            sendHistory.remove(tag);
            if (tag.startsWith("01")) {
                // 报文重发 once: its own timeout fails it if the resend goes unanswered too
                messageQueue.put(queueMessage);
                handler.postDelayed(() -> {
                    // Clearing sendHistory first sends this second check into the else branch,
                    // which fails the message if it is still pending instead of resending again.
                    sendHistory.remove(tag);
                    onTimeOut(tag);
                }, TIME_OUT);
            } else {
                allMessage.remove(tag);
                setMessageFailed(tag, queueMessage.getRespType());
            }
        } else {
            // 通信任务，所有消息均需判断是否发送超时
            QueueMessage queueMessage = allMessage.get(tag);
            if (queueMessage != null) {
                allMessage.remove(tag);
                // The message leaves the priority queue, so a message that was never written is
                // not sent after its failure has been reported.
                messageQueue.remove(queueMessage);
                setMessageFailed(tag, queueMessage.getRespType());
            }
        }
    }

    /**
     * Exceptions from dispatch are swallowed, so the calling handler or EventBus thread carries
     * on.
     */
    private void setMessageFailed(String tag, int type) {
        try {
            QueueMessageDispatch.dispatch(new QueueMessageResp(false, type, tag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前队列大小
     *
     * @return 队列大小
     */
    public static int getSize() {
        return messageQueue.size();
    }

    /**
     * 消息报文发送失败
     *
     * @param events 发送失败事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageFailed(SendFailed events) {
        if (!AndroidUtil.isNotEmpty(events.getTag())) {
            return;
        }
        for (String tag : events.getTag()) {
            // Tags missing from allMessage are skipped, so a finished message is neither retried
            // nor reported again.
            QueueMessage queueMessage = allMessage.get(tag);
            if (queueMessage == null) {
                continue;
            }

            // With network, the message is requeued after 2 s unless it timed out meanwhile;
            // without it the failure is reported at once and the entry is dropped.
            if (NetWorkUtil.isNetworkNormal(BaseApplication.getAppContext())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing sendHistory before the requeue means a timeout that fires later
                        // takes the not-yet-written path in onTimeOut.
                        sendHistory.remove(queueMessage.getRespStr());
                        if (allMessage.containsKey(tag)) messageQueue.put(queueMessage);
                    }
                }, FAILED_RESEND_DELAY);
            } else {
                allMessage.remove(tag);
                sendHistory.remove(queueMessage.getRespStr());
                setMessageFailed(tag, queueMessage.getRespType());
            }
        }
    }

    /**
     * Runs on the main thread, and removing the tag from both maps first means a later timeout for
     * it finds nothing and does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSucceed(SendSuccess events) {
        if (AndroidUtil.isNotEmpty(events.getTag())) {
            for (String tag : events.getTag()) {
                QueueMessage queueMessage = allMessage.get(tag);
                if (queueMessage == null) {
                    continue;
                }
                allMessage.remove(tag);
                sendHistory.remove(tag);
                QueueMessageDispatch.dispatch(new QueueMessageResp(true,
                        queueMessage.getRespType(), queueMessage.getRespStr()));
            }
        }

    }

    public static class Type {
        // 主动通信类
        public static final int COMMUNICATION = 0;
        // 轨迹上报类
        public static final int REPORT = 1;
        // 应答回执类
        public static final int RECEIPT = 2;
    }
}
