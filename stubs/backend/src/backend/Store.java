package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The backend stand-in's state, in memory only: accounts by uid, name and session token; id sequences. */
public final class Store {

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Account> byUid = new ConcurrentHashMap<>();
    private final Map<String, Account> byName = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> sequences = new ConcurrentHashMap<>();

    /** The next id of a kind (1, 2, 3 ...), one sequence per kind. */
    public long nextId(String kind) {
        return sequences.computeIfAbsent(kind, k -> new AtomicLong()).incrementAndGet();
    }

    public Account account(long uid) {
        return byUid.get(uid);
    }

    /** The account of this name, made on first use. */
    public Account accountByName(String name, String avatar) {
        return byName.computeIfAbsent(name, n -> {
            Account a = new Account(10000 + nextId("uid"), n, avatar);
            byUid.put(a.uid, a);
            return a;
        });
    }

    /** Starts a session for the account and returns its new random token. */
    public String newSession(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        byToken.put(token.toString(), account);
        return token.toString();
    }

    /** The account whose session has this token, when the uid matches it too; else null. */
    public Account session(String token, String uid) {
        Account a = token == null ? null : byToken.get(token);
        return a != null && String.valueOf(a.uid).equals(uid) ? a : null;
    }
}
