package io.rong.imkit.bean;

/**
 * The signed-in user's coin balance and score as last read from the server, kept for the session.
 */
public class CoinAndScore {
    private static long coin;
    private static long score;

    public static long getCoin() {
        return coin;
    }

    public static void setCion(long value) {
        coin = value;
    }

    public static long getScore() {
        return score;
    }

    public static void setScore(long value) {
        score = value;
    }
}
