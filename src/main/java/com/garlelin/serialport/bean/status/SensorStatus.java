/*
 * Tracks a presence sensor's latest status, occ and distance readings. From them it derives change
 * flags, transition counts, a hold time and a count of 20-second periods of strong activity.
 * setOcc and setDistance read the status and statusKeep13 left by the latest setStatus, so for one
 * reading setStatus should run first. Counters advance only while checking is on. The change flag
 * is raised whenever a setter sees a new value and stays up until setChange(false) or
 * setChecking(false).
 */
package com.garlelin.serialport.bean.status;

public class SensorStatus extends BaseStatus {
    private int status;
    private int occ;
    private int distance;
    private long lastTimeStamp;
    private boolean isChecking;
    private int count;

    private boolean change;//状态是否改变

    /**
     * Returns the milliseconds elapsed since lastTimeStamp, not the stamp itself; while the stamp
     * is still 0, the result is the whole current epoch time.
     */
    public long getLastTimeStamp() {
        return System.currentTimeMillis() - lastTimeStamp;
    }

    public long getLastTimeStampWithout2() {
        return System.currentTimeMillis() - lastTimeStampWithout2;
    }

    private long keepTime;

    private boolean isOn;//是否有人

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    /**
     * Stopping clears the counts, change flags, big-move flag and distance tracking. Starting
     * zeroes count, the period counters, the window start and keepTime, and records
     * checkStartTime, from which keepTime is then measured.
     */
    public void setChecking(boolean checking) {
        isChecking = checking;
        count = 0;
        if (!isChecking) {
            change = false;
            changeWithout2 = false;
            countWithout2 = 0;
            bigMoveOcc = false;
            statusKeep13 = false;
            status13MinDistance = 0;
            status13ChangedDistance = 0;
            validPeriodCount = 0;
            state1occ700Count = 0;

        } else {
            validPeriodCount = 0;
            state1occ700Count = 0;
            validStartTimeStamp = 0;

            keepTime = 0;
            checkStartTime = System.currentTimeMillis();
        }
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }

    public void setChangeWithout2(boolean changeWithout2) {
        this.changeWithout2 = changeWithout2;
    }

    public boolean isChangeWithout2() {
        return changeWithout2;
    }

    public boolean isChecking() {
        return isChecking;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private boolean changeWithout2;//状态是否改变
    private int countWithout2;

    private boolean isOnWithout2;//是否有人

    private boolean bigMoveOcc;

    private int status13MinDistance;
    private int status13ChangedDistance;
    private boolean statusKeep13;

    private int sensorType;

    private boolean tagModeOn;
    private boolean tagModeOff;
    private long offModelTimestamp;
    /**
     * tagMode is a one-shot marker: setStatus resets it to 0 on every call, setOcc sets it to 1
     * when strong activity begins, and setStatus sets it to 2 once status 0 has lasted 10 seconds.
     * tagModeOn and tagModeOff let each marker fire only once until the other side re-arms it.
     */
    private int tagMode;

    //用于检查大动作判断逻辑，每个检测阶段的有效周期数，指状态1中occ>=700的20秒周期
    private int validPeriodCount;

    //用来记录状态1中occ>=700的周期开始时间
    private long validStartTimeStamp;
    private final int STATE1_OCC700_PERIOD=20000;
    private int state1occ700Count;//状态1中的occ>=700的次数，以20秒作为一个周期

    private long checkStartTime;

    public void setTagMode(int tagMode) {
        this.tagMode = tagMode;
    }

    public int getTagMode() {
        return tagMode;
    }

    public void setLastTimeStampWithout2(long lastTimeStampWithout2) {
        this.lastTimeStampWithout2 = lastTimeStampWithout2;
    }

    public void setCountWithout2(int countWithout2) {
        this.countWithout2 = countWithout2;
    }

    public int getCountWithout2() {
        return countWithout2;
    }

    private long lastTimeStampWithout2;

    public boolean isOn() {
        return isOn;
    }

    public boolean isOnWithout2() {
        return isOnWithout2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        tagMode=0;
        if (status==0){
            long millis = System.currentTimeMillis();
            // Status 0 must hold without a break, because any non-zero reading zeroes
            // offModelTimestamp. Example: zeros at 0, 5 and 10 s give tagMode 2 at 10 s and
            // restart the window.
            if (offModelTimestamp!=0){
                if (millis-offModelTimestamp>=10000){//状态0持续10秒后才标记一次
                    if (!tagModeOff){
                        tagMode=2;
                        tagModeOff=true;
                    }
                    tagModeOn=false;
                    offModelTimestamp=millis;
                }
            }else {
                offModelTimestamp=millis;
            }
        }else {
            offModelTimestamp=0;
        }
        // This reads the previous status before it is overwritten, so it is true only for moves
        // that stay within 1 and 3, such as 1 to 3; it is false for 2 to 1.
        statusKeep13 = (this.status == 1 || this.status == 3) && (status == 1 || status == 3);

        isOn = status == 1 || status == 2 || status == 3;
        isOnWithout2 = status == 1 || status == 3;

        // The assignment comes last because the steps below need the previous value. The field
        // starts at 0, so a first reading of 1 counts as a move out of 0.
        if (this.status != status) {
            keepTime = 0;

            change = true;
            if (status != 1 && status != 2 && status != 3) {
                lastTimeStamp = System.currentTimeMillis();
                lastTimeStampWithout2 = System.currentTimeMillis();
            } else {
                lastTimeStamp = System.currentTimeMillis();
                // While checking, count rises on each move from 0 into 1, 2 or 3, and
                // countWithout2 on each move from 0 or 2 into 1 or 3. Example: 0 to 2 to 1 gives 1
                // for each.
                if (isChecking) {
                    if (this.status == 0 ) {
                        count++;
                    }
                    if (status == 1 || status == 3) {
                        lastTimeStampWithout2 = System.currentTimeMillis();
                        if (this.status == 0 ||this.status==2){
                            countWithout2++;
                        }
                    }
                }
            }
            this.status = status;
        } else {
            // When a non-zero status repeats, keepTime becomes the time since checking started,
            // not since the last change.
            if (checkStartTime!=0){
                if (status!=0){
                    keepTime = System.currentTimeMillis() - checkStartTime;
                }
            }

        }
    }

    //大动作判断：类型1需要occ>=700且状态为1，类型2只需状态为1
    //检测中以20秒为周期，周期内有记录则计为一个有效周期
    public void setOcc(int occ) {
        long currentTimeMillis = System.currentTimeMillis();
        if (sensorType == 1){
            // The first qualifying sample opens a 20-second window and counts 1, and each later
            // sample inside it adds 1. The first sample past 20 s closes the window, adding one
            // valid period without opening a new one. Example: samples at 0, 5, 21 and 22 s give
            // one period at 21 s and a new window at 22 s.
            if (occ >= 700 & status == 1) {
                tagModeOff=false;
                if (!tagModeOn){
                    tagMode=1;
                    tagModeOn=true;
                }
                if (isChecking) {
                    bigMoveOcc = true;
                    if (validStartTimeStamp == 0) {
                        validStartTimeStamp = currentTimeMillis;
                        state1occ700Count++;
                    } else {
                        if (currentTimeMillis - validStartTimeStamp > STATE1_OCC700_PERIOD) {
                            if (state1occ700Count>=1) {
                                validPeriodCount++;
                            }
                            validStartTimeStamp = 0;
                            state1occ700Count=0;
                        } else {
                            state1occ700Count++;
                        }
                    }
                }
            } else {
                // A non-qualifying sample can also close an expired window; a window whose end no
                // call observes is never counted.
                if (isChecking
                ) {
                    //不满足条件时，超过20秒的周期结束并计数
                    if (validStartTimeStamp != 0 && (currentTimeMillis - validStartTimeStamp) > STATE1_OCC700_PERIOD) {
                        validStartTimeStamp = 0;
                        if (state1occ700Count>=1) {
                            validPeriodCount++;
                        }
                        state1occ700Count=0;
                    }
                }
            }
        } else if (sensorType == 2){
            // Type 2 applies the same window counting to status 1 alone and leaves tagMode and
            // bigMoveOcc untouched.
            if (status == 1) {
                if (isChecking) {
                    if (validStartTimeStamp == 0) {
                        validStartTimeStamp = currentTimeMillis;
                        state1occ700Count++;
                    } else {
                        if (currentTimeMillis - validStartTimeStamp > STATE1_OCC700_PERIOD) {
                            if (state1occ700Count>=1) {
                                validPeriodCount++;
                            }
                            validStartTimeStamp = 0;
                            state1occ700Count=0;
                        } else {
                            state1occ700Count++;
                        }
                    }
                }
            } else {
                if (isChecking) {
                    //不满足条件时，超过20秒的周期结束并计数
                    if (validStartTimeStamp != 0 && (currentTimeMillis - validStartTimeStamp) > STATE1_OCC700_PERIOD) {
                        validStartTimeStamp = 0;
                        if (state1occ700Count>=1) {
                            validPeriodCount++;
                        }
                        state1occ700Count=0;
                    }
                }
            }
        }

        if (this.occ != occ) {
            change = true;
            this.occ = occ;
        }
    }

    public void setDistance(int distance) {
        if (this.distance != distance) {
            change = true;
            this.distance = distance;

        }
        // While statusKeep13 holds, this keeps the smallest distance seen and how far the current
        // reading lies above it, treating a stored 0 as unset. Example: 300, 250, 280 give changed
        // distances of 0, 0 and 30.
        if (statusKeep13) {
            if (status13MinDistance == 0) {
                status13MinDistance = distance;
                status13ChangedDistance = 0;
            } else {
                status13MinDistance = Math.min(distance, status13MinDistance);
                status13ChangedDistance = distance - status13MinDistance;
            }
        } else {
            status13MinDistance = 0;
            status13ChangedDistance = 0;
        }


    }


    public int getDistance() {
        return distance;
    }

    public void setKeepTime(long keepTime) {
        this.keepTime = keepTime;
    }

    public long getKeepTime() {
        return keepTime;
    }

    public int getOcc() {
        return occ;
    }

    public boolean isBigMoveOcc() {
        return bigMoveOcc;
    }

    public void setBigMoveOcc(boolean bigMoveOcc) {
        this.bigMoveOcc = bigMoveOcc;
    }

    public int getChangedDistance() {
        return status13ChangedDistance;
    }

    public void setStatus13ChangedDistance(int status13ChangedDistance) {
        this.status13ChangedDistance = status13ChangedDistance;
    }

    public int getStatus13MinDistance() {
        return status13MinDistance;
    }

    public void setStatusKeep13(boolean statusKeep13) {
        this.statusKeep13 = statusKeep13;
    }

    public int getStatus13ChangedDistance() {
        return status13ChangedDistance;
    }

    public boolean isStatusKeep13() {
        return statusKeep13;
    }

    public int getValidPeriodCount() {
        return validPeriodCount;
    }

    public void setSensorType(int type) {
        this.sensorType = type;
    }

    public int getSensorType() {
        return sensorType;
    }
}
