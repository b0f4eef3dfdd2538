/*
 * Part of the local API server that stands in for the app's backend (ApiConfig.getBaseUrl()), which
 * can't be had. The in-memory data and the rules the backend applies to it: members, sessions, SMS
 * codes, follows, blocks, greetings, reports and stored files. Every method takes the store's lock.
 */
package com.zentafen.wetalk.server;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    /** A request the backend turns down; its message is what the app shows. */
    public static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Refusal(String message) {
            super(message);
        }
    }

    public static class Member {
        public final long id;
        public String phone;
        public String password;
        public String name;
        public int sex;
        public String birthday = "";
        public String signature = "";
        public int emotionalState;
        public int temperament;
        public Double height;
        public Double weight;
        public String job = "";
        public String hobby = "";
        public String dateAddress = "";
        public String headUrl = "";
        public double coin;
        public double fcoin;
        public double stamp;
        public int vipLevel;
        public String vipEndTime = "";
        public int worthLevel = 1;
        public String invitation = "";
        public long invitedBy;
        public Double latitude;
        public Double longitude;
        public String country = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String imei = "";
        public String channel = "";
        public String rcToken;
        public final long registTime;
        public long lastActive;
        public long fansSeenAt;
        public long visitsSeenAt;
        public String lastSignDay = "";
        public final List<String> videoUrls = new ArrayList<>();
        public final List<String> photoUrls = new ArrayList<>();
        /** Accounts the backend runs itself (customer service); never listed among members. */
        public boolean system;

        Member(long id, long registTime) {
            this.id = id;
            this.registTime = registTime;
        }
    }

    public static class Greeting {
        public final String question;
        public final String[] answers;

        Greeting(String question, String... answers) {
            this.question = question;
            this.answers = answers;
        }
    }

    static final String[] NAMES = {"Aria", "Leo", "Maya", "Kai", "Nora", "Ravi", "Lina", "Omar", "Zoe", "Arjun",
            "Isla", "Dev", "Mira", "Noah", "Tara", "Eli", "Sana", "Ivan", "Luna", "Adam", "Nina", "Ryan", "Priya", "Sam",
            "Ella", "Vikram", "Rosa", "Theo", "Asha", "Finn"};

    /** The greeting questions, one per step of the say-hello exchange (step 1 first). */
    static final Greeting[] GREETINGS = {
            new Greeting("Hi! What do you like to do at the weekend?", "Going out with friends", "Staying in with a film", "Sports"),
            new Greeting("Do you prefer the sea or the mountains?", "The sea", "The mountains"),
            new Greeting("Shall we chat a little more?", "Sure!", "Maybe later")};

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final long ONLINE_WINDOW = 10 * 60 * 1000L;
    public static final long SERVICE_ACCOUNT_ID = 6666L;

    private static Store instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Member> members = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<Long, Map<Long, Long>> follows = new HashMap<>();
    private final Map<Long, Map<Long, Long>> blocks = new HashMap<>();
    private final Map<String, Long> hellos = new HashMap<>();
    private final Map<String, Long> answers = new HashMap<>();
    private final Map<Long, List<Long>> visits = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Set<String> activatedDevices = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 100001;

    public static synchronized Store get() {
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }

    private Store() {
        Member service = new Member(SERVICE_ACCOUNT_ID, System.currentTimeMillis());
        service.name = "Customer Service";
        service.system = true;
        members.put(service.id, service);
    }

    // ---- members and sessions ----

    /** Creates a member; phone and password may be null (one-key registration). */
    public synchronized Member register(String phone, String password, String name, int sex, String birthday) {
        if (phone != null && findByPhone(phone) != null) {
            throw new Refusal("This phone number is already registered");
        }
        Member member = new Member(nextId++, System.currentTimeMillis());
        member.phone = phone;
        member.password = password;
        member.name = name == null || name.trim().isEmpty() ? randomNames(1).get(0) : name.trim();
        member.sex = sex;
        member.birthday = birthday == null ? "" : birthday;
        member.rcToken = member.id + ":" + UUID.randomUUID().toString().replace("-", "");
        member.lastActive = member.registTime;
        members.put(member.id, member);
        return member;
    }

    /** Finds the member by user id or phone number and checks the password. */
    public synchronized Member login(String loginName, String password) {
        Member member = findByLoginName(loginName);
        if (member == null || member.password == null || !member.password.equals(password)) {
            throw new Refusal("Wrong account or password");
        }
        return member;
    }

    /** Issues a new session token for the member; earlier tokens stay valid. */
    public synchronized String issueToken(Member member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member.id);
        member.lastActive = System.currentTimeMillis();
        return token;
    }

    /** The member whose session this is, or a refusal when the token does not belong to userId. */
    public synchronized Member session(long userId, String token) {
        Long owner = token == null ? null : tokens.get(token);
        if (owner == null || owner != userId || !members.containsKey(userId)) {
            throw new Refusal("Your login has expired, please log in again");
        }
        Member member = members.get(userId);
        member.lastActive = System.currentTimeMillis();
        return member;
    }

    public synchronized Member member(long id) {
        return members.get(id);
    }

    public synchronized Member findByPhone(String phone) {
        for (Member member : members.values()) {
            if (phone != null && phone.equals(member.phone)) {
                return member;
            }
        }
        return null;
    }

    public synchronized Member findByLoginName(String loginName) {
        Member byPhone = findByPhone(loginName);
        if (byPhone != null) {
            return byPhone;
        }
        try {
            Member byId = members.get(Long.parseLong(loginName.trim()));
            return byId != null && !byId.system ? byId : null;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /** Members other than the viewer and the backend's own accounts, newest first. */
    public synchronized List<Member> others(Member viewer) {
        List<Member> list = new ArrayList<>();
        for (Member member : members.values()) {
            if (!member.system && (viewer == null || member.id != viewer.id)
                    && (viewer == null || !isBlockedEitherWay(viewer.id, member.id))) {
                list.add(member);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Names from the list that no member uses yet, in random order. */
    public synchronized List<String> randomNames(int count) {
        List<String> free = new ArrayList<>();
        for (String name : NAMES) {
            boolean used = false;
            for (Member member : members.values()) {
                used |= name.equals(member.name);
            }
            if (!used) {
                free.add(name);
            }
        }
        if (free.isEmpty()) {
            for (String name : NAMES) {
                free.add(name + (100 + random.nextInt(900)));
            }
        }
        Collections.shuffle(free, random);
        return new ArrayList<>(free.subList(0, Math.min(count, free.size())));
    }

    public synchronized void setPassword(Member member, String password) {
        if (password == null || password.isEmpty()) {
            throw new Refusal("Please enter a password");
        }
        member.password = password;
    }

    public synchronized void bindPhone(Member member, String phone) {
        Member owner = findByPhone(phone);
        if (owner != null && owner != member) {
            throw new Refusal("This phone number is already bound to another account");
        }
        member.phone = phone;
    }

    /** The invitation code is the inviting member's user id; it can be entered once. */
    public synchronized void submitInvitation(Member member, String code) {
        if (member.invitedBy != 0) {
            throw new Refusal("You have already entered an invitation code");
        }
        Member inviter = findByLoginName(code);
        if (inviter == null || inviter == member || !String.valueOf(inviter.id).equals(code.trim())) {
            throw new Refusal("Invalid invitation code");
        }
        member.invitedBy = inviter.id;
        member.invitation = code.trim();
    }

    public synchronized boolean activate(String imei) {
        return activatedDevices.add(imei);
    }

    public synchronized boolean signedToday(Member member) {
        return today().equals(member.lastSignDay);
    }

    public static boolean online(Member member) {
        return System.currentTimeMillis() - member.lastActive < ONLINE_WINDOW;
    }

    // ---- SMS codes ----

    /** Issues a 6-digit code for the phone and puts the SMS in the gateway's outbox. */
    public synchronized String sendCode(String phone) {
        if (phone == null || !phone.matches("\\+?[0-9]{5,20}")) {
            throw new Refusal("Please enter a valid phone number");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        String text = "Your verification code is " + code + ". It is valid for 10 minutes.";
        outbox.put(phone, text);
        System.out.println("[local-api] SMS to " + phone + ": " + text);
        return code;
    }

    /** Checks the code last sent to the phone and uses it up. */
    public synchronized void checkCode(String phone, String code) {
        String[] sent = phone == null ? null : codes.get(phone);
        if (sent == null || code == null || !sent[0].equals(code.trim())) {
            throw new Refusal("Incorrect verification code");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME) {
            throw new Refusal("The verification code has expired, please request a new one");
        }
        codes.remove(phone);
    }

    public synchronized String lastSms(String phone) {
        return outbox.get(phone);
    }

    // ---- relations ----

    public synchronized void follow(Member from, Member to) {
        if (from.id == to.id) {
            throw new Refusal("You can't follow yourself");
        }
        if (isBlockedEitherWay(from.id, to.id)) {
            throw new Refusal("You can't follow this user");
        }
        follows.computeIfAbsent(from.id, k -> new LinkedHashMap<>()).putIfAbsent(to.id, System.currentTimeMillis());
    }

    public synchronized void unfollow(Member from, Member to) {
        Map<Long, Long> map = follows.get(from.id);
        if (map != null) {
            map.remove(to.id);
        }
    }

    public synchronized boolean follows(long from, long to) {
        Map<Long, Long> map = follows.get(from);
        return map != null && map.containsKey(to);
    }

    /** 0: viewer doesn't follow the person, 1: viewer follows, 2: they follow each other. */
    public synchronized int followStatus(long viewer, long person) {
        if (!follows(viewer, person)) {
            return 0;
        }
        return follows(person, viewer) ? 2 : 1;
    }

    /**
     * The follow_status of the app's follow and fan lists: 2 when they follow each other, 0 when only
     * the viewer follows the person, else 1 (the person follows the viewer, or neither follows).
     */
    public synchronized int followRelation(long viewer, long person) {
        boolean follows = follows(viewer, person);
        boolean followed = follows(person, viewer);
        return follows && followed ? 2 : follows ? 0 : 1;
    }

    public synchronized int followCount(long id) {
        Map<Long, Long> map = follows.get(id);
        return map == null ? 0 : map.size();
    }

    public synchronized int fanCount(long id) {
        return fansSince(id, 0).size();
    }

    /** Ids the member follows, most recent first. */
    public synchronized List<Long> followed(long id) {
        List<Long> list = new ArrayList<>();
        Map<Long, Long> map = follows.get(id);
        if (map != null) {
            list.addAll(map.keySet());
        }
        Collections.reverse(list);
        return list;
    }

    /** Ids following the member after the given time, most recent first. */
    public synchronized List<Long> fansSince(long id, long since) {
        List<long[]> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, Long>> entry : follows.entrySet()) {
            Long time = entry.getValue().get(id);
            if (time != null && time > since) {
                found.add(new long[]{entry.getKey(), time});
            }
        }
        found.sort((a, b) -> Long.compare(b[1], a[1]));
        List<Long> ids = new ArrayList<>();
        for (long[] pair : found) {
            ids.add(pair[0]);
        }
        return ids;
    }

    public synchronized void block(Member from, Member to) {
        if (from.id == to.id) {
            throw new Refusal("You can't block yourself");
        }
        blocks.computeIfAbsent(from.id, k -> new LinkedHashMap<>()).putIfAbsent(to.id, System.currentTimeMillis());
        unfollow(from, to);
        unfollow(to, from);
    }

    public synchronized void unblock(Member from, Member to) {
        Map<Long, Long> map = blocks.get(from.id);
        if (map != null) {
            map.remove(to.id);
        }
    }

    public synchronized boolean blocked(long from, long to) {
        Map<Long, Long> map = blocks.get(from);
        return map != null && map.containsKey(to);
    }

    public synchronized boolean isBlockedEitherWay(long a, long b) {
        return blocked(a, b) || blocked(b, a);
    }

    /** Blocked ids with the time of blocking, most recent first. */
    public synchronized List<long[]> blockList(long id) {
        List<long[]> list = new ArrayList<>();
        Map<Long, Long> map = blocks.get(id);
        if (map != null) {
            for (Map.Entry<Long, Long> entry : map.entrySet()) {
                list.add(new long[]{entry.getKey(), entry.getValue()});
            }
        }
        Collections.reverse(list);
        return list;
    }

    public synchronized void report(Member from, Member person, String reason) {
        String line = from.id + " reported " + person.id + (reason.isEmpty() ? "" : ": " + reason);
        reports.add(line);
        System.out.println("[local-api] report: " + line);
    }

    public synchronized void visit(Member visitor, Member person) {
        if (visitor != null && visitor.id != person.id) {
            visits.computeIfAbsent(person.id, k -> new ArrayList<>()).add(System.currentTimeMillis());
        }
    }

    public synchronized int visitsSince(long id, long since) {
        int count = 0;
        for (Long time : visits.getOrDefault(id, Collections.emptyList())) {
            if (time > since) {
                count++;
            }
        }
        return count;
    }

    // ---- greetings ----

    /** Records from's greeting to `to`; one greeting per pair. */
    public synchronized void greet(Member from, Member to) {
        if (from.id == to.id) {
            throw new Refusal("You can't say hello to yourself");
        }
        if (isBlockedEitherWay(from.id, to.id)) {
            throw new Refusal("You can't say hello to this user");
        }
        if (hellos.containsKey(from.id + ":" + to.id)) {
            throw new Refusal("You have already said hello");
        }
        hellos.put(from.id + ":" + to.id, System.currentTimeMillis());
    }

    public synchronized boolean greeted(long from, long to) {
        return hellos.containsKey(from + ":" + to);
    }

    /** `from` answers the greeting `to` sent; only a received greeting can be answered. */
    public synchronized void answer(Member from, Member to) {
        if (!greeted(to.id, from.id)) {
            throw new Refusal("There is no greeting to answer");
        }
        answers.put(from.id + ":" + to.id, System.currentTimeMillis());
    }

    /** 0: none, 1: a greeting between them, 2: a greeting was answered. */
    public synchronized int contactStatus(long a, long b) {
        if (answers.containsKey(a + ":" + b) || answers.containsKey(b + ":" + a)) {
            return 2;
        }
        return greeted(a, b) || greeted(b, a) ? 1 : 0;
    }

    // ---- files ----

    /** Keeps the bytes under a new name (keeping the extension) and returns that name. */
    public synchronized String storeFile(String originalName, byte[] bytes) {
        String extension = "";
        int dot = originalName == null ? -1 : originalName.lastIndexOf('.');
        if (dot >= 0 && originalName.length() - dot <= 6) {
            extension = originalName.substring(dot).toLowerCase(Locale.US);
        }
        String name = UUID.randomUUID().toString().replace("-", "") + extension;
        files.put(name, bytes);
        return name;
    }

    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- dates ----

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** Whole years since the birthday ("yyyy-MM-dd"), or 0 when it can't be read. */
    public static int age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return Math.max(0, years);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Distance in km between two members, or 0 when either position is unknown. */
    public static double distance(Member a, Member b) {
        if (a == null || b == null || a.latitude == null || a.longitude == null || b.latitude == null || b.longitude == null) {
            return 0;
        }
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 10) / 10.0;
    }
}
