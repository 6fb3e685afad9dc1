/*
 * Declares the two calls a play-time tracker offers: pause and report.
 */
package model;

/** 游戏时长记录。 */
public interface Tracker {
    void pause();

    void report();
}
