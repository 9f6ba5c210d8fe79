// Stand-in for the UC single-player SDK (a sign-in/billing service that is not rebuilt): the screen orientation of the game.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE
}
