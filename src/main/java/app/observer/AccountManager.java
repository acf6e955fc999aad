package app.observer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.SystemGuide;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.greendao.query.QueryBuilder;

import app.dao.QueryCondition;
import app.executor.ExecutorManager;
import app.service.AppServiceLocator;

/**
 * The logged-in account's push channel. After login it long-polls the comet URL that the server
 * gives, and hands each pushed message, parsed by its type, to the observers registered for that
 * type, on the main thread.
 */
public class AccountManager {

    public static final AccountManager instance = new AccountManager();

    /**
     * Where the logged-in session is kept between starts of the app.
     */
    public static final String KEY_SID = "account_sid";
    public static final String KEY_USER = "account_user";

    /**
     * The bean each pushed type is parsed into; other types arrive as JSONObjects.
     */
    public static final Map<String, Class<?>> messageTypes = new HashMap<>();

    static {
        messageTypes.put("chat", ChatMsgDM.class);
        messageTypes.put("dialog", InterAction.class);
        messageTypes.put("interaction", InterAction.class);
        messageTypes.put("order", RechargeOrder.class);
        messageTypes.put("system_guide", SystemGuide.class);
        messageTypes.put("gift", Gift.class);
        messageTypes.put("agora", com.app.model.protocol.bean.AgoraDialog.class);
        messageTypes.put("groupchat", com.app.model.protocol.bean.Chat.class);
    }

    public static class Registration {
        public Class<?> owner;
        public String type;
        /**
         * Whether the observer is also told of the chat groups a message changes.
         */
        public boolean groupChanges;
        public DataObserver observer;
    }

    public final List<Registration> registrations = new CopyOnWriteArrayList<>();

    public final StringBuilder wsLog = new StringBuilder();

    public volatile Thread pollThread;

    public long lastId;

    public static AccountManager getInstance() {
        return instance;
    }

    public void register(Class<?> owner, String type, boolean groupChanges, DataObserver observer) {
        Registration registration = new Registration();
        registration.owner = owner;
        registration.type = type;
        registration.groupChanges = groupChanges;
        registration.observer = observer;
        registrations.add(registration);
    }

    public void unregister(Class<?> owner) {
        for (Registration registration : registrations) {
            if (registration.owner == owner) {
                registrations.remove(registration);
            }
        }
    }

    /**
     * Starts the push channel for the account that just logged in.
     */
    public void onLogin() {
        RuntimeData.getInstance().setLoginStatus(true);
        SPManager.getInstance().putString(KEY_SID, HTTPCaller.Instance().getCommonField("sid"));
        SPManager.getInstance().putString(KEY_USER, JSON.toJSONString(RuntimeData.getInstance().getUser()));
        lastId = SPManager.getInstance().preferences().getLong(cometKey(), 0);
        AppServiceLocator.getUserApi().getCometUrl(new RequestDataCallback<CometUrl>(true) {
            @Override
            public void dataCallback(CometUrl cometUrl) {
                if (cometUrl != null && cometUrl.isErrorNone()) {
                    startPolling(cometUrl.getUrl());
                }
            }
        }, 0);
    }

    /**
     * The account changed (a new login): the push channel starts again for it.
     */
    public void update() {
        stopPolling();
        onLogin();
    }

    /**
     * Logout: stops the push channel and forgets the account.
     */
    public void clear() {
        stopPolling();
        SPManager.getInstance().putLong(cometKey(), lastId);
        lastId = 0;
        RuntimeData.getInstance().setUser(null);
        RuntimeData.getInstance().setLoginStatus(false);
        HTTPCaller.Instance().updateCommonField("sid", null);
        SPManager.getInstance().putString(KEY_SID, "");
        SPManager.getInstance().putString(KEY_USER, "");
    }

    /**
     * Where the last push the logged-in user took here is kept: a new login goes on after it.
     */
    public String cometKey() {
        return "account_comet_" + (RuntimeData.getInstance().getUser() == null ? 0 : RuntimeData.getInstance().getUser().getId());
    }

    public String getWsLog() {
        return wsLog.toString();
    }

    public synchronized void startPolling(final String url) {
        stopPolling();
        Thread thread = new Thread("comet") {
            @Override
            public void run() {
                while (pollThread == this) {
                    JSONObject answer = HTTPCaller.Instance().getSync(url + (url.contains("?") ? "&" : "?") + "since=" + lastId, JSONObject.class);
                    if (pollThread != this) {
                        return;
                    }
                    if (answer == null || answer.getIntValue("error") != 0) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            return;
                        }
                        continue;
                    }
                    lastId = answer.getLongValue("last_id");
                    JSONArray events = answer.getJSONArray("events");
                    for (int i = 0; events != null && i < events.size(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        dispatch(event.getString("type"), event.getJSONArray("data"));
                    }
                }
            }
        };
        pollThread = thread;
        thread.start();
    }

    public synchronized void stopPolling() {
        Thread thread = pollThread;
        pollThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Keeps the pushed chat messages in the local store (once each: a message the store holds by
     * its id is not stored again, but a recall replaces it); the read and seen signals are not
     * messages.
     */
    public void store(List<Object> messages) {
        for (Object item : messages) {
            final ChatMsgDM message = (ChatMsgDM) item;
            if (message.isRead() || message.isSee()) {
                continue;
            }
            ChatMsgDM stored = TextUtils.isEmpty(message.getId()) ? null : ChatMsgDM.dbOperator().findFirstBy(new QueryCondition<ChatMsgDM, ChatMsgDMDao>() {
                @Override
                public void setWhereOrOrder(QueryBuilder<ChatMsgDM> queryBuilder) {
                    queryBuilder.where(ChatMsgDMDao.Properties.Id.eq(message.getId()));
                }
            });
            if (stored == null) {
                message.create();
            } else if (message.isRecall()) {
                stored.setContent(message.getContent());
                stored.setType(message.getType());
                stored.setAction(message.getAction());
                stored.update(false);
            }
        }
    }

    /**
     * Hands one pushed type's messages to its observers on the main thread.
     */
    public void dispatch(final String type, JSONArray data) {
        wsLog.append(type).append(':').append(data).append('\n');
        MLog.i("comet", type + " " + data);
        Class<?> beanType = messageTypes.get(type);
        final List<Object> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.size(); i++) {
            list.add(beanType == null ? data.getJSONObject(i) : JSON.toJavaObject(data.getJSONObject(i), beanType));
        }
        if ("chat".equals(type)) {
            store(list);
        }
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (Registration registration : registrations) {
                    if (registration.type.equals(type)) {
                        registration.observer.onDataChanged(type, list);
                    }
                }
            }
        });
    }
}
