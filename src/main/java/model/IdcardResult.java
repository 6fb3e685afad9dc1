/*
 * Immutable holder of the count carried by a status 6 check answer.
 */
package model;

/** 实名状态应答。 */
public final class IdcardResult {
    public final int count;

    public IdcardResult(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
