/*
 * Holds the current air-conditioner configuration in static fields and answers which modes and fan
 * speeds it allows. dealConfig replaces everything from a PcAcConfigV2. Work configs are sorted by
 * model into cold, hot, speed and heating slots, and welcome-mode configs into check-in,
 * card-inserted and card-removed slots per device type. isModeEnable and isSpeedEnable read those
 * fields, and getNextEnableMode and getNextEnableSpeed step through fixed cycles, using them to
 * skip disallowed values. Every answer depends on the last dealConfig call, since all state is
 * shared statically.
 */
package com.garlelin.control.handler.mqtt.manager;

import android.text.TextUtils;

import com.garlelin.control.handler.mqtt.bean.PcAcConfigV2;

public class PcAcConfigV2Manager {
    /**
     * A null slot means the last config had no entry for that model or action, and isModeEnable
     * and isSpeedEnable treat a null work slot as disabled.
     */
    public static PcAcConfigV2.WorkConfig speedConfig;
    public static PcAcConfigV2.WorkConfig defaultConfig;
    public static PcAcConfigV2.WorkConfig coldConfig;
    public static PcAcConfigV2.WorkConfig hotConfig;
    public static PcAcConfigV2.WorkConfig heatingConfig;
    public static PcAcConfigV2.ModeConfig checkInAcConfig;
    public static PcAcConfigV2.ModeConfig checkInHeatingConfig;
    public static PcAcConfigV2.ModeConfig insertedCardAcConfig;
    public static PcAcConfigV2.ModeConfig insertedCardHeatingConfig;
    public static PcAcConfigV2.ModeConfig removedCardAcConfig;
    public static PcAcConfigV2.ModeConfig removedCardHeatingConfig;
    /**
     * "1" selects numeric wind levels, compared against maxWind as strings. Any other value
     * selects the low/middle/high scheme.
     */
    public static String windType = "0";


    /**
     * Steps through the cycle speed_l, speed_m, speed_h and back to speed_l until isSpeedEnable
     * accepts a candidate; auto goes to speed_l and any other value goes to speed_m. currentSpeed
     * must not be null, since switching on a null String throws NullPointerException.
     */
    public static String getNextEnableSpeed(String currentMode, String currentSpeed) {
        String targetSpeed = "speed_l";
        int i = 0;
        do {
            switch (currentSpeed) {
                case "speed_m":
                    targetSpeed = "speed_h";
                    break;
                case "speed_h":
                case "auto":
                    targetSpeed = "speed_l";
                    break;
                default:
                    targetSpeed = "speed_m";
            }
            // The bound is checked before the enable test, so four candidates are tested and a
            // fifth is returned untested. Starting from speed_h with nothing enabled, speed_l,
            // speed_m, speed_h and speed_l are rejected, and speed_m is returned.
            if (i > 3) {
                break;
            }
            if (isSpeedEnable(currentMode, targetSpeed)) {
                break;
            }
            currentSpeed = targetSpeed; // Try next speed if current is disabled
            i++;
        } while (true);
        return targetSpeed;
    }

    /**
     * Cycles cold to hot to speed and back to cold, and any other mode, including heat, goes to
     * cold. It uses the same bound as getNextEnableSpeed: from hot with no mode enabled, speed,
     * cold, hot and speed are rejected, and cold is returned untested. currentMode must not be
     * null.
     */
    public static String getNextEnableMode(String currentMode) {
        String nextMode;
        int i = 0;
        do {
            switch (currentMode) {
                case "hot":
                    nextMode = "speed";
                    break;
                case "cold":
                    nextMode = "hot";
                    break;
                default:
                    nextMode = "cold";
            }
            if (i > 3) {
                break;
            }
            if (isModeEnable(nextMode)) {
                break;
            }
            currentMode = nextMode;
            i++;
        } while (true);
        return nextMode;
    }

    /**
     * Only hot, cold and speed can be enabled, each by a non-null config. Heat returns false even
     * when heatingConfig is set.
     */
    public static boolean isModeEnable(String currentMode) {
        if (TextUtils.isEmpty(currentMode)) {
            return false;
        } else {
            if ("hot".equals(currentMode)) {
                return hotConfig != null;
            } else if ("cold".equals(currentMode)) {
                return coldConfig != null;
            } else if ("speed".equals(currentMode)) {
                return speedConfig != null;
            }
            return false; // Default to false for unknown modes
        }
    }

    /**
     * Decides whether a fan speed is allowed in a mode by checking it against that mode's maxWind.
     * Speeds may arrive as speed_l/m/h or as digits, and each branch first converts them to the
     * scheme windType selects. Each of the following gives false: an empty or auto speed, an empty
     * mode, a mode other than hot, cold or speed, a null config, or an empty maxWind.
     */
    public static boolean isSpeedEnable(String currentMode, String currentSpeed) {
        if (TextUtils.isEmpty(currentSpeed)) return false; // Handle empty speed
        if ("auto".equals(currentSpeed)) return false;

        if (!TextUtils.isEmpty(currentMode)) {
            // Digits 1 to 4 count as low and 6 to 9 as high, while 5 is handled below as medium.
            // Other values, such as 0, match no level and end in false.
            boolean isSpeedLow = "1".equals(currentSpeed) || "2".equals(currentSpeed) || "3".equals(currentSpeed) || "4".equals(currentSpeed);
            boolean isSpeedHigh = "6".equals(currentSpeed) || "7".equals(currentSpeed) || "8".equals(currentSpeed) || "9".equals(currentSpeed);

            if ("hot".equals(currentMode)) {
                if (hotConfig != null) {
                    String maxWind = hotConfig.getMaxWind();
                    if (TextUtils.isEmpty(maxWind)) return false; // Cannot compare if maxWind is empty

                    // The comparison runs character by character on the strings. With maxWind "7",
                    // speed_m becomes "5" and passes, and speed_h becomes "7" and also passes,
                    // since equal compares as 0.
                    if ("1".equals(windType)) { // Numeric wind type
                        String parsedSpeed = currentSpeed;
                        if ("speed_l".equals(currentSpeed)) parsedSpeed = "3";
                        else if ("speed_m".equals(currentSpeed)) parsedSpeed = "5";
                        else if ("speed_h".equals(currentSpeed)) parsedSpeed = "7";
                        // Compare numeric strings
                        return parsedSpeed.compareTo(maxWind) <= 0;
                    } else { // Descriptive wind type
                        String speedLevel = currentSpeed;
                        if (isSpeedLow) speedLevel = "speed_l";
                        else if ("5".equals(currentSpeed)) speedLevel = "speed_m"; // "5" maps to medium
                        else if (isSpeedHigh) speedLevel = "speed_h";

                        // Each level is allowed when maxWind is that level or higher. With maxWind
                        // "middle", "3" and speed_m pass, but speed_h and "8" fail.
                        if ("speed_h".equals(speedLevel)) {
                            return "high".equals(maxWind);
                        } else if ("speed_m".equals(speedLevel)) {
                            return "middle".equals(maxWind) || "high".equals(maxWind);
                        } else if ("speed_l".equals(speedLevel)) {
                            return "low".equals(maxWind) || "middle".equals(maxWind) || "high".equals(maxWind);
                        }
                    }
                }
            } else if ("cold".equals(currentMode)) {
                // The cold branch uses the same conversion and comparison as the hot branch,
                // against coldConfig's maxWind.
                if (coldConfig != null) {
                    String maxWind = coldConfig.getMaxWind();
                    if (TextUtils.isEmpty(maxWind)) return false;

                    if ("1".equals(windType)) { // Numeric wind type
                        String parsedSpeed = currentSpeed;
                        if ("speed_l".equals(currentSpeed)) parsedSpeed = "3";
                        else if ("speed_m".equals(currentSpeed)) parsedSpeed = "5";
                        else if ("speed_h".equals(currentSpeed)) parsedSpeed = "7";
                        return parsedSpeed.compareTo(maxWind) <= 0;
                    } else { // Descriptive wind type
                        String speedLevel = currentSpeed;
                        if (isSpeedLow) speedLevel = "speed_l";
                        else if ("5".equals(currentSpeed)) speedLevel = "speed_m";
                        else if (isSpeedHigh) speedLevel = "speed_h";

                        if ("speed_h".equals(speedLevel)) {
                            return "high".equals(maxWind);
                        } else if ("speed_m".equals(speedLevel)) {
                            return "middle".equals(maxWind) || "high".equals(maxWind);
                        } else if ("speed_l".equals(speedLevel)) {
                            return "low".equals(maxWind) || "middle".equals(maxWind) || "high".equals(maxWind);
                        }
                    }
                }
            } else if ("speed".equals(currentMode)) {
                // The speed branch uses the same conversion and comparison again, against
                // speedConfig's maxWind.
                if (speedConfig != null) {
                    String maxWind = speedConfig.getMaxWind();
                    if (TextUtils.isEmpty(maxWind)) return false;

                    if ("1".equals(windType)) { // Numeric wind type
                        String parsedSpeed = currentSpeed;
                        if ("speed_l".equals(currentSpeed)) parsedSpeed = "3";
                        else if ("speed_m".equals(currentSpeed)) parsedSpeed = "5";
                        else if ("speed_h".equals(currentSpeed)) parsedSpeed = "7";
                        return parsedSpeed.compareTo(maxWind) <= 0;
                    } else { // Descriptive wind type
                        String speedLevel = currentSpeed;
                        if (isSpeedLow) speedLevel = "speed_l";
                        else if ("5".equals(currentSpeed)) speedLevel = "speed_m";
                        else if (isSpeedHigh) speedLevel = "speed_h";

                        if ("speed_h".equals(speedLevel)) {
                            return "high".equals(maxWind);
                        } else if ("speed_m".equals(speedLevel)) {
                            return "middle".equals(maxWind) || "high".equals(maxWind);
                        } else if ("speed_l".equals(speedLevel)) {
                            return "low".equals(maxWind) || "middle".equals(maxWind) || "high".equals(maxWind);
                        }
                    }
                }
            }
        }
        return false; // Default to false if conditions not met or context is empty/unknown
    }


    /**
     * Replaces the whole configuration with the given one. reset runs first, so slots the new
     * config leaves out become null instead of keeping earlier values. config, its work list and
     * its welcome list must not be null, because the loops iterate them directly. When several
     * entries share a model, a welcome slot or the default flag, the later entry wins.
     */
    public static void dealConfig(PcAcConfigV2 config) {
        reset();

        String tempWindType = config.getWindType();
        // reset() has just set windType to "0", and that value stays when the incoming one is
        // empty or absent.
        if (!TextUtils.isEmpty(tempWindType)) {
            PcAcConfigV2Manager.windType = tempWindType;
        }

        for (PcAcConfigV2.WorkConfig workModel : config.getWorkModel()) {
            // defaultConfig is set apart from the model slots, so the default entry also fills its
            // model slot below. An entry whose model matches none of the four can still become
            // defaultConfig.
            if (workModel.getIsDefault()) {
                defaultConfig = workModel;
            }

            String model = workModel.getModel();
            // Only these four model names fill a slot, and any other model is dropped here.
            if ("heat".equals(model)) {
                heatingConfig = workModel;
            } else if ("cold".equals(model)) {
                coldConfig = workModel;
            } else if ("hot".equals(model)) {
                hotConfig = workModel;
            } else if ("speed".equals(model)) {
                speedConfig = workModel;
            }
        }

        for (PcAcConfigV2.ModeConfig modeConfig : config.getWelcomeMode()) {
            String deviceType = modeConfig.getDeviceType();
            String welcomeAct = modeConfig.getWelcomeAct();
             // Device types and actions must match these upper-case names exactly, and entries
             // that match none are not stored.
             if ("HEAT".equals(deviceType)) {
                 if ("CHECKIN".equals(welcomeAct)) {
                     checkInHeatingConfig = modeConfig;
                 } else if ("PLUGIN_CARD".equals(welcomeAct)) {
                     insertedCardHeatingConfig = modeConfig;
                 } else if ("REMOVE_CARD".equals(welcomeAct)) {
                     removedCardHeatingConfig = modeConfig;
                 }
             } else if ("AIR".equals(deviceType)) {
                 if ("CHECKIN".equals(welcomeAct)) {
                     checkInAcConfig = modeConfig;
                 } else if ("PLUGIN_CARD".equals(welcomeAct)) {
                     insertedCardAcConfig = modeConfig;
                 } else if ("REMOVE_CARD".equals(welcomeAct)) {
                     removedCardAcConfig = modeConfig;
                 }
             }
        }
    }

    /**
     * Clears every slot, so a later isModeEnable call reports nothing enabled until the next
     * dealConfig fills them.
     */
    private static void reset() {
        speedConfig = null;
        defaultConfig = null;
        coldConfig = null;
        hotConfig = null;
        heatingConfig = null;
        checkInAcConfig = null;
        checkInHeatingConfig = null;
        insertedCardAcConfig = null;
        insertedCardHeatingConfig = null;
        removedCardAcConfig = null;
        removedCardHeatingConfig = null;
        windType = "0"; // Reset windType to default
    }
}
