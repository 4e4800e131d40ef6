package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * An account of the backend stand-in: uid, name, star coin balance, VIP end time and the coin ledger.
 * New accounts have no coins and no VIP; only a paid order credits them.
 */
public final class Account {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public final long uid;
    public final String name;
    public final String avatar;
    private long coin;
    private long vipEnd;
    private final List<Entry> ledger = new ArrayList<>();

    Account(long uid, String name, String avatar) {
        this.uid = uid;
        this.name = name;
        this.avatar = avatar;
    }

    public synchronized long coin() {
        return coin;
    }

    /** Epoch ms the VIP time ends, 0 when there never was any. */
    public synchronized long vipEnd() {
        return vipEnd;
    }

    public synchronized boolean isVip() {
        return vipEnd > System.currentTimeMillis();
    }

    /** Takes coins off the balance; false (and nothing taken) when there are too few. */
    public synchronized boolean spend(long coins, String type) {
        if (coins > coin) {
            return false;
        }
        coin -= coins;
        ledger.add(new Entry(System.currentTimeMillis(), type, -coins, coin));
        return true;
    }

    public synchronized void credit(long coins, String type) {
        coin += coins;
        ledger.add(new Entry(System.currentTimeMillis(), type, coins, coin));
    }

    /** Adds days of VIP time, from now or from the current end when it lies ahead. */
    public synchronized void extendVip(int days) {
        vipEnd = Math.max(vipEnd, System.currentTimeMillis()) + days * DAY_MS;
    }

    /** The ledger, oldest first. */
    public synchronized List<Entry> ledger() {
        return new ArrayList<>(ledger);
    }

    /** One coin movement: amount is negative for spending; balance is the one after it. */
    public static final class Entry {
        public final long time;
        public final String type;
        public final long amount;
        public final long balance;

        Entry(long time, String type, long amount, long balance) {
            this.time = time;
            this.type = type;
            this.amount = amount;
            this.balance = balance;
        }
    }
}
