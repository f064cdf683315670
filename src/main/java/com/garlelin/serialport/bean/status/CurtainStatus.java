/*
 * Keeps a curtain's percent and degree as plain ints that start at -1, so an unset value differs
 * from 0; the setters do no range checks.
 */
package com.garlelin.serialport.bean.status;

public class CurtainStatus extends BaseStatus {
    private int percent = -1;
    private int degree = -1;

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }
}
