/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. What the date screens keep: dates with their comments and replies ("accepted" dates),
 * reports, blocked dates, date themes and who wants to go to them. Coins are taken from the members'
 * balances in the main Store. Every method takes the store's lock.
 */
package com.zentafen.wetalk.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DateStore {
    /** Dates a member without VIP may publish each day without paying the privilege. */
    static final int FREE_PUBLISHES_PER_DAY = 1;
    /** The privilege price in coins (1 coin = 10 F coins), as the data config announces it. */
    static final double PUBLISH_PRIVILEGE_PRICE = 10;
    static final double REPLY_PRIVILEGE_PRICE = 10;
    static final double AGREE_PRIVILEGE_PRICE = 10;
    /** Dates a member without VIP may reply to each day without buying the privilege for the date. */
    static final int FREE_REPLIES_PER_DAY = 3;

    public static class DateItem {
        public final long id;
        public final long sponsorId;
        public final long createdAt;
        public String theme = "";
        public long themeId;
        public String content = "";
        public String datetime = "";
        public String address = "";
        public Double addressLatitude;
        public Double addressLongitude;
        public String dateType = "";
        public Integer dateTypeId;
        public int payType;
        public int byCar;
        public double coin;
        public int isLimit;
        public String imgUrl = "";
        public String videoUrl = "";
        public String videoImgUrl = "";
        public int readNo;
        /** 0 open; 1 closed (statusOf reports an open date past its time as 3, expired). */
        public int status;
        /** Taken down by the publisher. */
        public boolean deleted;
        public final List<Comment> comments = new ArrayList<>();
        public final Map<Long, Reply> replies = new LinkedHashMap<>();
        public final Set<Long> blockedBy = new HashSet<>();

        DateItem(long id, long sponsorId, long createdAt) {
            this.id = id;
            this.sponsorId = sponsorId;
            this.createdAt = createdAt;
        }
    }

    public static class Comment {
        public final long id;
        public final int floor;
        public final long personId;
        /** The member answered, or -1 for a comment on the date itself. */
        public final long replyUserId;
        public final String content;
        public final long time;

        Comment(long id, int floor, long personId, long replyUserId, String content, long time) {
            this.id = id;
            this.floor = floor;
            this.personId = personId;
            this.replyUserId = replyUserId;
            this.content = content;
            this.time = time;
        }
    }

    /** A member's answer to a date ("I'll come"). */
    public static class Reply {
        public final long id;
        public final long userId;
        public final String message;
        public final double coin;
        public final long time = System.currentTimeMillis();
        /** 0 waiting, 1 agreed by the sponsor. */
        public int status;

        Reply(long id, long userId, String message, double coin) {
            this.id = id;
            this.userId = userId;
            this.message = message;
            this.coin = coin;
        }
    }

    public static class Theme {
        public final long id;
        public final String title;
        public final String description;
        public final String city;
        public final long creatorId;
        public final Set<Long> interested = new HashSet<>();

        Theme(long id, String title, String description, String city, long creatorId) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.city = city;
            this.creatorId = creatorId;
        }
    }

    private static DateStore instance;

    private final Store store = Store.get();
    private final Map<Long, DateItem> dates = new LinkedHashMap<>();
    private final Map<Long, Theme> themes = new LinkedHashMap<>();
    private final List<String> reports = new ArrayList<>();
    /** "memberId:dateId" of the reply privileges bought. */
    private final Set<String> replyPrivileges = new HashSet<>();
    private long nextDateId = 1;
    private long nextCommentId = 1;
    private long nextReplyId = 1;

    public static synchronized DateStore get() {
        if (instance == null) {
            instance = new DateStore();
        }
        return instance;
    }

    private DateStore() {
        String[][] seed = {
                {"Coffee by the sea", "A quiet café with a view of the bay.", "Mumbai"},
                {"Weekend hike", "An easy trail and a picnic at the top.", "Pune"},
                {"Film night", "The new releases at the old cinema.", "Delhi"}};
        for (String[] fields : seed) {
            long id = themes.size() + 1;
            themes.put(id, new Theme(id, fields[0], fields[1], fields[2], 0));
        }
    }

    // ---- dates ----

    /**
     * Publishes a date for the member. Past the free dates of the day (VIP members have no limit)
     * the privilege is paid with the coin and F coins sent, which must make up the price.
     */
    public synchronized DateItem publish(Store.Member sponsor, String theme, String datetime, Double coinPaid, Double fcoinPaid) {
        if (theme == null || theme.trim().isEmpty()) {
            throw new Store.Refusal("Please choose a theme for your date");
        }
        if (datetime == null || datetime.trim().isEmpty()) {
            throw new Store.Refusal("Please choose a time for your date");
        }
        boolean paying = coinPaid != null && coinPaid >= 0 || fcoinPaid != null && fcoinPaid >= 0;
        if (sponsor.vipLevel <= 0 && publishedToday(sponsor.id) >= FREE_PUBLISHES_PER_DAY && !paying) {
            throw new Store.Refusal("You have used today's free date; pay the privilege to publish another");
        }
        if (paying) {
            charge(sponsor, coinPaid == null ? 0 : Math.max(0, coinPaid), fcoinPaid == null ? 0 : Math.max(0, fcoinPaid),
                    PUBLISH_PRIVILEGE_PRICE);
        }
        DateItem date = new DateItem(nextDateId++, sponsor.id, System.currentTimeMillis());
        date.theme = theme.trim();
        date.datetime = datetime.trim();
        dates.put(date.id, date);
        return date;
    }

    /** Takes coin and F coins (10 F coins make a coin) from the member; together they must reach price. */
    public synchronized void charge(Store.Member member, double coin, double fcoin, double price) {
        if (coin + fcoin / 10 < price) {
            throw new Store.Refusal("The amount paid does not cover the price");
        }
        if (member.coin < coin || member.fcoin < fcoin) {
            throw new Store.Refusal("Your balance is not enough, please recharge");
        }
        member.coin -= coin;
        member.fcoin -= fcoin;
    }

    public synchronized int publishedToday(long sponsorId) {
        int count = 0;
        for (DateItem date : dates.values()) {
            if (date.sponsorId == sponsorId && Store.format(date.createdAt, "yyyy-MM-dd").equals(Store.today())) {
                count++;
            }
        }
        return count;
    }

    public synchronized DateItem date(long id) {
        DateItem date = dates.get(id);
        if (date == null) {
            throw new Store.Refusal("This date does not exist");
        }
        return date;
    }

    /** The date as the viewer opens it: counted as read once more; refused when the viewer blocked it. */
    public synchronized DateItem open(long id, Store.Member viewer) {
        DateItem date = date(id);
        if (viewer != null && date.blockedBy.contains(viewer.id)) {
            throw new Store.Refusal("You have blocked this date");
        }
        if (viewer == null || viewer.id != date.sponsorId) {
            date.readNo++;
        }
        return date;
    }

    /** Dates of the person (newest first), leaving out the ones the viewer blocked. */
    public synchronized List<DateItem> datesOf(long personId, Store.Member viewer) {
        List<DateItem> list = new ArrayList<>();
        for (DateItem date : dates.values()) {
            if (date.sponsorId == personId && (viewer == null || !date.blockedBy.contains(viewer.id))) {
                list.add(date);
            }
        }
        Collections.reverse(list);
        return list;
    }

    // ---- comments ----

    /** A comment on the date (replyUserId -1) or an answer to a member who commented on it. */
    public synchronized Comment comment(Store.Member from, long dateId, long replyUserId, String content) {
        DateItem date = date(dateId);
        if (content == null || content.trim().isEmpty()) {
            throw new Store.Refusal("Please write something");
        }
        if (store.isBlockedEitherWay(from.id, date.sponsorId)) {
            throw new Store.Refusal("You can't comment on this date");
        }
        if (replyUserId != -1) {
            boolean commented = false;
            for (Comment comment : date.comments) {
                commented |= comment.personId == replyUserId;
            }
            if (!commented || replyUserId == from.id) {
                throw new Store.Refusal("There is no comment to answer");
            }
        }
        Comment comment = new Comment(nextCommentId++, date.comments.size() + 1, from.id, replyUserId, content.trim(),
                System.currentTimeMillis());
        date.comments.add(comment);
        return comment;
    }

    /** Comments newest first; after the comment with id `before` when given (not 0). */
    public synchronized List<Comment> comments(long dateId, long before) {
        List<Comment> list = new ArrayList<>(date(dateId).comments);
        Collections.reverse(list);
        if (before > 0) {
            list.removeIf(comment -> comment.id >= before);
        }
        return list;
    }

    // ---- replies ----

    /** The member accepts ("replies to") the date with a message; once per date, not one's own. */
    public synchronized Reply reply(Store.Member from, long dateId, String message) {
        DateItem date = date(dateId);
        if (date.sponsorId == from.id) {
            throw new Store.Refusal("You can't reply to your own date");
        }
        if (date.status != 0) {
            throw new Store.Refusal("This date is closed");
        }
        if (store.isBlockedEitherWay(from.id, date.sponsorId)) {
            throw new Store.Refusal("You can't reply to this date");
        }
        for (Reply reply : date.replies.values()) {
            if (reply.userId == from.id) {
                throw new Store.Refusal("You have already replied to this date");
            }
        }
        if (replyPrice(from, date) > 0) {
            throw new Store.Refusal("You have used today's free replies; pay the privilege to reply to this date");
        }
        Reply reply = new Reply(nextReplyId++, from.id, message == null ? "" : message, 0);
        date.replies.put(reply.id, reply);
        return reply;
    }

    /** What the member pays before replying to the date: past today's free replies the privilege (not for VIP). */
    public synchronized double replyPrice(Store.Member member, DateItem date) {
        if (member == null || member.vipLevel > 0 || replyPrivileges.contains(member.id + ":" + date.id)) {
            return 0;
        }
        int today = 0;
        for (DateItem other : dates.values()) {
            for (Reply reply : other.replies.values()) {
                if (reply.userId == member.id && Store.format(reply.time, "yyyy-MM-dd").equals(Store.today())) {
                    today++;
                }
            }
        }
        return today >= FREE_REPLIES_PER_DAY ? REPLY_PRIVILEGE_PRICE : 0;
    }

    /** The member buys the privilege to reply to one date, paid with coin and F coins. */
    public synchronized void buyReplyPrivilege(Store.Member member, long dateId, double coin, double fcoin) {
        DateItem date = date(dateId);
        if (replyPrivileges.contains(member.id + ":" + date.id)) {
            throw new Store.Refusal("You have already paid to reply to this date");
        }
        charge(member, coin, fcoin, REPLY_PRIVILEGE_PRICE);
        replyPrivileges.add(member.id + ":" + date.id);
    }

    /** The replier takes back their reply. */
    public synchronized void cancelReply(Store.Member from, long dateId, long replyId) {
        DateItem date = date(dateId);
        Reply reply = date.replies.get(replyId);
        if (reply == null || reply.userId != from.id) {
            throw new Store.Refusal("There is no reply to cancel");
        }
        if (reply.status == 1) {
            throw new Store.Refusal("The date was already agreed");
        }
        date.replies.remove(replyId);
    }

    /** The sponsor agrees to a reply. */
    public synchronized Reply agree(Store.Member sponsor, long dateId, long replyId) {
        DateItem date = date(dateId);
        if (date.sponsorId != sponsor.id) {
            throw new Store.Refusal("Only the publisher can agree to a reply");
        }
        Reply reply = date.replies.get(replyId);
        if (reply == null) {
            throw new Store.Refusal("This reply does not exist");
        }
        if (reply.status == 1) {
            throw new Store.Refusal("You have already agreed to this reply");
        }
        reply.status = 1;
        return reply;
    }

    /** The sponsor's date to which the replier's reply waits for agreement, or null. */
    public synchronized DateItem waitingFor(long sponsorId, long replierId) {
        for (DateItem date : dates.values()) {
            Reply reply = date.sponsorId == sponsorId ? replyOf(date, replierId) : null;
            if (reply != null && reply.status == 0) {
                return date;
            }
        }
        return null;
    }

    public synchronized Reply replyOf(DateItem date, long userId) {
        for (Reply reply : date.replies.values()) {
            if (reply.userId == userId) {
                return reply;
            }
        }
        return null;
    }

    /** Replies not yet agreed to dates the member published after `since`, and agreements the member got. */
    public synchronized int[] replyNews(long memberId) {
        int waiting = 0;
        int agreed = 0;
        for (DateItem date : dates.values()) {
            for (Reply reply : date.replies.values()) {
                if (date.sponsorId == memberId && reply.status == 0) {
                    waiting++;
                }
                if (reply.userId == memberId && reply.status == 1) {
                    agreed++;
                }
            }
        }
        return new int[]{waiting, agreed};
    }

    // ---- reports, blocks, republish ----

    /** Whether the member reported the date. */
    public synchronized boolean reported(long memberId, long dateId) {
        return reports.contains(memberId + " reported date " + dateId);
    }

    /** The status the app reads: an open date whose time has passed is 3 (expired). */
    public synchronized int statusOf(DateItem date) {
        boolean past = date.datetime.compareTo(Store.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")) < 0;
        return date.status == 0 && past ? 3 : date.status;
    }

    public synchronized void report(Store.Member from, long dateId) {
        DateItem date = date(dateId);
        reports.add(from.id + " reported date " + date.id);
        System.out.println("[local-api] report: " + from.id + " reported date " + date.id);
    }

    /** The member no longer sees the date. */
    public synchronized void block(Store.Member from, long dateId) {
        DateItem date = date(dateId);
        if (date.sponsorId == from.id) {
            throw new Store.Refusal("You can't block your own date");
        }
        date.blockedBy.add(from.id);
    }

    /** The publisher takes the date down. */
    public synchronized void takeDown(Store.Member sponsor, long dateId) {
        DateItem date = date(dateId);
        if (date.sponsorId != sponsor.id) {
            throw new Store.Refusal("Only the publisher can take this date down");
        }
        date.deleted = true;
    }

    /** The sponsor sets a new time (and time limit) on the date and opens it again. */
    public synchronized void republish(Store.Member sponsor, long dateId, String datetime, int isLimit) {
        DateItem date = date(dateId);
        if (date.sponsorId != sponsor.id) {
            throw new Store.Refusal("Only the publisher can publish this date again");
        }
        if (datetime == null || datetime.trim().isEmpty()) {
            throw new Store.Refusal("Please choose a time for your date");
        }
        date.datetime = datetime.trim();
        date.isLimit = isLimit;
        date.status = 0;
    }

    // ---- themes ----

    public synchronized List<Theme> themes() {
        return new ArrayList<>(themes.values());
    }

    public synchronized Theme theme(long id) {
        Theme theme = themes.get(id);
        if (theme == null) {
            throw new Store.Refusal("This theme does not exist");
        }
        return theme;
    }

    /** type 0: the member wants to go; 1: no longer (as SingleThemeActivity sends it). */
    public synchronized void interest(Store.Member member, long themeId, int type) {
        Theme theme = theme(themeId);
        if (type == 0) {
            theme.interested.add(member.id);
        } else {
            theme.interested.remove(member.id);
        }
    }

    public synchronized List<Theme> interestsOf(long memberId) {
        List<Theme> list = new ArrayList<>();
        for (Theme theme : themes.values()) {
            if (theme.interested.contains(memberId)) {
                list.add(theme);
            }
        }
        return list;
    }

    public synchronized int datesWithTheme(long themeId) {
        int count = 0;
        for (DateItem date : dates.values()) {
            if (date.themeId == themeId) {
                count++;
            }
        }
        return count;
    }
}
