/*
 * Stand-in for RongCloud IMKit's RongContext: the in-process IM replacement's kit context (a wrapper of
 * the application context made by RongIM.init) and its registries: message templates by body type,
 * conversation templates by conversation type, the behaviour listeners, the user-info provider and
 * cache, and the unread-count observers.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.PlainMessageItemProvider;
import io.rong.imkit.widget.provider.PrivateConversationProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RongContext extends ContextWrapper implements RongIMClient.StoreObserver {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates = new ConcurrentHashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new ConcurrentHashMap<String, IContainerItemProvider.ConversationProvider>();
    private final IContainerItemProvider.MessageProvider plainTemplate = new PlainMessageItemProvider();
    private final IContainerItemProvider.ConversationProvider plainConversationTemplate = new PrivateConversationProvider();
    private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
    private final Map<String, Boolean> userInfoLoading = new ConcurrentHashMap<String, Boolean>();
    private final List<Runnable> userInfoObservers = new CopyOnWriteArrayList<Runnable>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> unreadObservers = new ConcurrentHashMap<IUnReadMessageObserver, Conversation.ConversationType[]>();
    private final Map<IUnReadMessageObserver, Integer> unreadCounts = new HashMap<IUnReadMessageObserver, Integer>();
    private final ExecutorService userInfoExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "rc-user-info");
            thread.setDaemon(true);
            return thread;
        }
    });
    private RongIM.UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private UserInfo currentUserInfo;
    private RongIM.ConversationBehaviorListener conversationBehaviorListener;
    private RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    private String shownConversation;

    private RongContext(Context base) {
        super(base);
        registerMessageTemplate(new TextMessageItemProvider());
        registerConversationTemplate(new PrivateConversationProvider());
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
        RongIMClient.getInstance().addStoreObserver(instance);
    }

    public static RongContext getInstance() {
        return instance;
    }

    // ---- templates

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    public void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ConversationProviderTag");
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    /**
     * The template registered for the body type, or the kit's plain one.
     */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider provider = messageTemplates.get(type);
        return provider != null ? provider : plainTemplate;
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        IContainerItemProvider.ConversationProvider provider = conversationTemplates.get(conversationType);
        return provider != null ? provider : plainConversationTemplate;
    }

    // ---- behaviour listeners

    void setConversationBehaviorListener(RongIM.ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    void setConversationListBehaviorListener(RongIM.ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    /**
     * The conversation on screen now ("type:targetId"), or null; no notification is shown for it.
     */
    public void setShownConversation(Conversation.ConversationType type, String targetId) {
        shownConversation = type == null ? null : type.getName() + ":" + targetId;
    }

    public boolean isShown(Conversation.ConversationType type, String targetId) {
        return shownConversation != null && shownConversation.equals(type.getName() + ":" + targetId);
    }

    // ---- user info

    void setUserInfoProvider(RongIM.UserInfoProvider provider, boolean cache) {
        userInfoProvider = provider;
        cacheUserInfo = cache;
    }

    void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        notifyUserInfo();
    }

    void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
        refreshUserInfoCache(userInfo);
    }

    /**
     * The user's info from the cache. On a miss it returns null and asks the provider in the
     * background; when the answer comes (cached if caching is on) the user-info observers are told,
     * so views showing that user redraw.
     */
    public UserInfo getUserInfo(final String userId) {
        if (userId == null) {
            return null;
        }
        if (currentUserInfo != null && userId.equals(currentUserInfo.getUserId())) {
            return currentUserInfo;
        }
        UserInfo cached = userInfoCache.get(userId);
        final RongIM.UserInfoProvider provider = userInfoProvider;
        if (cached != null || provider == null || userInfoLoading.containsKey(userId)) {
            return cached;
        }
        userInfoLoading.put(userId, true);
        userInfoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                UserInfo info = null;
                try {
                    info = provider.getUserInfo(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (info != null && cacheUserInfo) {
                    userInfoCache.put(userId, info);
                }
                userInfoLoading.remove(userId);
                if (info != null) {
                    notifyUserInfo();
                }
            }
        });
        return null;
    }

    public void addUserInfoObserver(Runnable observer) {
        userInfoObservers.add(observer);
    }

    public void removeUserInfoObserver(Runnable observer) {
        userInfoObservers.remove(observer);
    }

    private void notifyUserInfo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Runnable observer : userInfoObservers) {
                    observer.run();
                }
            }
        });
    }

    // ---- unread counts

    void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tellUnread(observer, true);
            }
        });
    }

    @Override
    public void onStoreChanged(Conversation.ConversationType type, String targetId) {
        for (IUnReadMessageObserver observer : unreadObservers.keySet()) {
            tellUnread(observer, false);
        }
    }

    private void tellUnread(IUnReadMessageObserver observer, boolean always) {
        Conversation.ConversationType[] types = unreadObservers.get(observer);
        if (types == null) {
            return;
        }
        int count = RongIMClient.getInstance().getUnreadCount(types);
        Integer last;
        synchronized (unreadCounts) {
            last = unreadCounts.put(observer, count);
        }
        if (always || last == null || last != count) {
            observer.onCountChanged(count);
        }
    }
}
