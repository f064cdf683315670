/*
 * Holds one set of sensor settings as a mutable bean: three strings identify the module and its
 * debug state, and ten ints carry the within and away motion and existence thresholds, a shared
 * minimum and two maximum detection distances, an output-level hold time and two serial-port
 * delays. Each getter returns its field unchanged and each setter overwrites it. There are no
 * range checks, conversions or cross-field rules, so callers must keep related values consistent
 * themselves. Until they are set, the ints read as 0 and the strings as null.
 */
package com.garlelin.serialport.bean;

public class SensorGarlelinParam {
    private String code;
    private String moduleName;
    private String debugStatus;
    /**
     * The motion and existence thresholds each come as a within and away pair stored
     * independently; setting one value of a pair never adjusts the other.
     */
    private int withinMotionThreshold;
    private int awayMotionThreshold;

    private int withinExistenceThreshold;
    private int awayExistenceThreshold;

    /**
     * Motion and existence each have their own maximum distance but share the single minimum
     * below, and nothing here checks that the minimum stays below either maximum.
     */
    private int maxDetectionDistanceMotion;
    private int minDetectionDistance;
    private int maxDetectionDistanceExists;
    private int voOutputLevelMaintenanceTime;
    /**
     * Both delays are bare ints; this class fixes no unit for them and does not validate them.
     */
    private int serialPort0ccDelayed;
    private int serialPortMovDelayed;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getDebugStatus() {
        return debugStatus;
    }

    public void setDebugStatus(String debugStatus) {
        this.debugStatus = debugStatus;
    }

    public int getWithinMotionThreshold() {
        return withinMotionThreshold;
    }

    public void setWithinMotionThreshold(int withinMotionThreshold) {
        this.withinMotionThreshold = withinMotionThreshold;
    }

    public int getAwayMotionThreshold() {
        return awayMotionThreshold;
    }

    public void setAwayMotionThreshold(int awayMotionThreshold) {
        this.awayMotionThreshold = awayMotionThreshold;
    }

    public int getWithinExistenceThreshold() {
        return withinExistenceThreshold;
    }

    public void setWithinExistenceThreshold(int withinExistenceThreshold) {
        this.withinExistenceThreshold = withinExistenceThreshold;
    }

    public int getAwayExistenceThreshold() {
        return awayExistenceThreshold;
    }

    public void setAwayExistenceThreshold(int awayExistenceThreshold) {
        this.awayExistenceThreshold = awayExistenceThreshold;
    }

    public int getMinDetectionDistance() {
        return minDetectionDistance;
    }

    public void setMinDetectionDistance(int minDetectionDistance) {
        this.minDetectionDistance = minDetectionDistance;
    }

    public int getMaxDetectionDistanceMotion() {
        return maxDetectionDistanceMotion;
    }

    public void setMaxDetectionDistanceMotion(int maxDetectionDistanceMotion) {
        this.maxDetectionDistanceMotion = maxDetectionDistanceMotion;
    }

    public int getMaxDetectionDistanceExists() {
        return maxDetectionDistanceExists;
    }

    public void setMaxDetectionDistanceExists(int maxDetectionDistanceExists) {
        this.maxDetectionDistanceExists = maxDetectionDistanceExists;
    }

    public int getVoOutputLevelMaintenanceTime() {
        return voOutputLevelMaintenanceTime;
    }

    public void setVoOutputLevelMaintenanceTime(int voOutputLevelMaintenanceTime) {
        this.voOutputLevelMaintenanceTime = voOutputLevelMaintenanceTime;
    }

    public void setSerialPort0ccDelayed(int serialPort0ccDelayed) {
        this.serialPort0ccDelayed = serialPort0ccDelayed;
    }

    public int getSerialPort0ccDelayed() {
        return serialPort0ccDelayed;
    }

    public void setSerialPortMovDelayed(int serialPortMovDelayed) {
        this.serialPortMovDelayed = serialPortMovDelayed;
    }

    public int getSerialPortMovDelayed() {
        return serialPortMovDelayed;
    }
}
