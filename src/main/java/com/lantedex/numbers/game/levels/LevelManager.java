package com.lantedex.numbers.game.levels;

import com.lantedex.numbers.game.levels.types.ChaosLevel;
import com.lantedex.numbers.game.levels.types.ClassicLevel;
import com.lantedex.numbers.game.levels.types.RandomLevel;

public class LevelManager {

    /**
     * Game types are the ones the levels give Level: 1 Classic, 2 Random, 3 Chaos.
     */
    public static Level newInstance(int gameType) {
        switch (gameType) {
            case 1:
                return new ClassicLevel();
            case 2:
                return new RandomLevel();
            case 3:
                return new ChaosLevel();
            default:
                throw new Error("Incorrect game type");
        }
    }
}
