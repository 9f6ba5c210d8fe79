package com.alritra.gamesdk.gameutil;

/**
 * 游戏工具回调; SDKCallBacks creates it once at start.
 */
public class GameUtilCallBack {
    private static GameUtilCallBack ins;

    public static GameUtilCallBack getIns() {
        // Created on the first call; every later call returns that one.
        if (ins == null)
            ins = new GameUtilCallBack();
        return ins;
    }
}
