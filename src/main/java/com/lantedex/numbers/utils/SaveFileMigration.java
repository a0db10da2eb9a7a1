package com.lantedex.numbers.utils;

import android.content.Context;

import com.lantedex.numbers.game.GameInfo;
import com.lantedex.numbers.module.SavedGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * The earlier save format: a serialized SavedGame in "save/save.srl" under the cache dir. Its
 * board is the cached list, which CachedList.migrate converts.
 */
public class SaveFileMigration {

    private static final String filename = "save.srl";

    public static void migrateToGameInfo(Context ctx) {
        File file = new File(new File(ctx.getCacheDir(), "save"), filename);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            SavedGame savedGame = (SavedGame) in.readObject();
            GameInfo gameInfo = new GameInfo();
            gameInfo.setGameType(savedGame.getGameType());
            gameInfo.setMillSinceStart(savedGame.getTime());
            gameInfo.setPairsRemoved(savedGame.getPairsRemoved());
            gameInfo.setHintUsed(savedGame.getHintUsed());
            gameInfo.setScore(savedGame.getScore());
            gameInfo.setNumbersRemain(savedGame.getNumbersRemain());
            gameInfo.save(ctx);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
