package com.lantedex.numbers.game;

public class GameType {

    /**
     * The mode's name for analytics: 1 Classic, 2 Random, 3 Chaos.
     */
    public static String getString(int type) {
        switch (type) {
            case 1:
                return "Classic";
            case 2:
                return "Random";
            case 3:
                return "Chaos";
            default:
                return "Unknown";
        }
    }
}
