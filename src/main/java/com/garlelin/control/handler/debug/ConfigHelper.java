/*
 * Keeps a list of device types, with their brands and address ranges, in static state shared by
 * the whole process, plus one map per module type from address to a found flag. init builds that
 * list and seeds some of the maps with false for every address in their ranges. checkAddressEnable
 * then reads a map to tell whether an address is still unfound for a module type, and
 * getNoSearchModuleCount totals the unfound entries in five of the maps. isModuleTypeChecked reads
 * a brand's checked flag from the list, so init must run before it. reset empties every map but
 * leaves the list, so a new round needs init again to reseed the maps.
 */
package com.garlelin.control.handler.debug;

import android.text.TextUtils;

import com.garlelin.control.handler.debug.bean.Brand;
import com.garlelin.control.handler.debug.bean.DevType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigHelper {

    /**
     * Null until init runs. Each init call replaces it with a fresh list rather than appending, so
     * repeated calls do not duplicate entries. isModuleTypeChecked reads it and would dereference
     * null if init had not run.
     */
    public static List<DevType> devTypes;

    /**
     * Each map below is keyed by address: false means seeded but not yet found, true means found,
     * and checkAddressEnable treats a missing key like false. This one is shared by every Garlelin
     * module type and init seeds it with 1 to 35.
     */
    public static final HashMap<Integer, Boolean> garlelinAddresses = new HashMap<>();
    /**
     * init seeds only four maps: this one, the Garlelin map, the DooYa motor map and the LaFei
     * air-conditioner map. The rest start empty, yet reset still clears all of them.
     */
    public static final HashMap<Integer, Boolean> keyPanelLaFeiAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorAokAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorDooYaAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airConditionerLaFeiAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerA6Addresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerAiShangAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerB544Addresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerBanYinAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerBWAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerEK224Addresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerLaFeiG1Addresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerGreeH2MAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerHaiLinAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerKongGangAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerLaFeiD8VRVAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerLaFeiVRVAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerLvHuaAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerMcwAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerMideaKJRAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerOCYAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerSHAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerTeLingAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerTianJiaAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerWeiTeAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerWlankAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerYiLinAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> airconditionerYKCAddresses = new HashMap<>();

    public static final HashMap<Integer, Boolean> floorHeaterLeZhiAddresses = new HashMap<>();

    public static final HashMap<Integer, Boolean> cardReaderLaFeiAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> cardReaderSHAddresses = new HashMap<>();

    public static final HashMap<Integer, Boolean> sensorZeTaiAddresses = new HashMap<>();

    public static final HashMap<Integer, Boolean> keyPanelBWAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelGraAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelJiaPuAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelLvHuaAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelSHAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelTOXAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelOCYAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> keyPanelKongGangAddresses = new HashMap<>();

    public static final HashMap<Integer, Boolean> motorA9Addresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorAutoRailAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorChuangMingAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorHunterDouglasAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorMarkSealAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorNovaAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorWistarAddresses = new HashMap<>();
    public static final HashMap<Integer, Boolean> motorZL8205BoFuAddresses = new HashMap<>();

    /**
     * Builds devTypes from scratch and seeds maps with false. The puts do not clear the maps
     * first, so a second call turns seeded addresses back to false but leaves any other entries as
     * they were; call reset first for a full restart.
     */
    public static void init(){
        devTypes = new ArrayList<>();

        // The Garlelin type carries its addresses directly and gets no brand list, unlike the
        // three types built below.
        DevType garlelinDev = new DevType("Garlelin");
        garlelinDev.setType(999);
        // This local list shadows the static map of the same name, which is why the map is reached
        // through ConfigHelper on the next lines.
        List<Integer> garlelinAddresses = new ArrayList<>();
        for(int i = 1; i <= 35; i++){
            garlelinAddresses.add(i);
            ConfigHelper.garlelinAddresses.put(i, false);
        }
        garlelinDev.setAddresses(garlelinAddresses);
        // The display string is written by hand and must be kept in step with the loop bounds
        // above; nothing derives one from the other, and the same holds for every range below.
        garlelinDev.setAddressesStr("1~35");
        devTypes.add(garlelinDev);

        // Each Brand gets a name and a module-type string. The second string is the value
        // isModuleTypeChecked compares, and it matches a case in checkAddressEnable; for example
        // "拉菲开关" here selects keyPanelLaFeiAddresses.
        List<Brand> keyPanelBrands = new ArrayList<>();
                Brand brandLaFeiKey = new Brand("拉斐", "拉菲开关");
                List<Integer> addressesLaFeiKey = new ArrayList<>();
                for (int i = 1; i <= 10; i++) {
                    addressesLaFeiKey.add(i);
                    // Seeding ten false entries makes addresses 1 to 10 report unfound for this
                    // key panel and adds 10 to getNoSearchModuleCount right after init.
                    keyPanelLaFeiAddresses.put(i, false);
                }
                brandLaFeiKey.setAddresses(addressesLaFeiKey);
                brandLaFeiKey.setAddressesStr("1~10");
                // Checked brands report true from isModuleTypeChecked. In init only the LaFei key
                // panel, the DooYa motor and the LaFei air-conditioner brands are set checked.
                brandLaFeiKey.setChecked(true);
            keyPanelBrands.add(brandLaFeiKey);
        List<Brand> motorBrands = new ArrayList<>();
                Brand brandMotorDooYa = new Brand("杜亚", "MotorDooYa");
                List<Integer> addressesMotorDooYa = new ArrayList<>();
                // Seeds six entries, 249 through 254 inclusive, so this brand adds 6 to
                // getNoSearchModuleCount right after init.
                for (int i = 249; i <= 254; i++) {
                    addressesMotorDooYa.add(i);
                    motorDooYaAddresses.put(i, false);
                }
                brandMotorDooYa.setAddresses(addressesMotorDooYa);
                brandMotorDooYa.setAddressesStr("249~254");
                brandMotorDooYa.setChecked(true);
            motorBrands.add(brandMotorDooYa);
                Brand brandMotorAok = new Brand("奥科", "MotorAOK");
                List<Integer> addressesMotorAok = new ArrayList<>();
                // Unlike the DooYa loop, this one fills only the brand's list and not
                // motorAokAddresses, so that map is empty after init. getNoSearchModuleCount
                // counts nothing from it, and checkAddressEnable(5, "MotorAOK") returns true
                // because get yields null.
                for (int i = 1; i <= 10; i++) {
                    addressesMotorAok.add(i);
                }
                brandMotorAok.setAddresses(addressesMotorAok);
                brandMotorAok.setAddressesStr("1~10");
            motorBrands.add(brandMotorAok);
        List<Brand> airConditionerBrands = new ArrayList<>();
                Brand brandLaFeiAc = new Brand("拉斐", "拉菲空调面板");
                brandLaFeiAc.setAddressesStr("60~65");
        brandLaFeiAc.setChecked(true);
                List<Integer> addressesLaFeiAc = new ArrayList<>();
                // Six addresses, 60 through 65, each seeded false in the map that the "拉菲空调面板"
                // case reads.
                for (int i = 60; i <= 65; i++) {
                    addressesLaFeiAc.add(i);
                    airConditionerLaFeiAddresses.put(i, false);
                }
                brandLaFeiAc.setAddresses(addressesLaFeiAc);
            airConditionerBrands.add(brandLaFeiAc);
                // Its module-type string selects airconditionerSHAddresses in checkAddressEnable,
                // which init leaves empty, so every address reports true there. This brand is also
                // never set checked in init.
                Brand brandACShangHui = new Brand("尚慧", "尚惠485面板");
                brandACShangHui.setAddressesStr("1~5");
                List<Integer> addressesACShangHui = new ArrayList<>();
                for (int i = 1; i <= 5; i++) {
                    addressesACShangHui.add(i);
                }
                brandACShangHui.setAddresses(addressesACShangHui);
            airConditionerBrands.add(brandACShangHui);

        DevType keyPanel = new DevType("开关面板");
        keyPanel.setBrands(keyPanelBrands);

        DevType motor = new DevType("电机");
        motor.setBrands(motorBrands);

        DevType airConditioner = new DevType("空调面板");
        airConditioner.setBrands(airConditionerBrands);

        // List order is Garlelin, key panel, motor, air conditioner. isModuleTypeChecked scans in
        // this order and stops at the first brand whose module type matches.
        devTypes.add(keyPanel);
        devTypes.add(motor);
        devTypes.add(airConditioner);
    }

    /** Returns true if the address has not yet been found for the given module type; unknown types give false. */
    public static boolean checkAddressEnable(int address, String moduleType) {
        // Stays false when no case matches, which gives the documented false for unknown types.
        boolean notSearch = false;
        // A switch on a null String throws NullPointerException, so moduleType must be non-null.
        // Several Garlelin module types share one map, so an address found under any of them counts
        // as found for all of them.
        switch (moduleType) {
            case "garlelin":
            case "强电模块":
            case "弱电模块":
            case "红外模块":
            case "ACT_05R":
            case "ACT_08R12P":
            case "ACT_05R01D":
            case "ACT_20R":
            case "Sensor_Garlelin":
                // Boolean.TRUE.equals treats both false and a missing key as unfound, so an
                // address outside the seeded range still returns true. For example, address 40
                // under "ACT_20R" finds no entry in a map seeded with 1 to 35 and yields true,
                // while address 3 yields false only once its entry holds true.
                notSearch = !Boolean.TRUE.equals(garlelinAddresses.get(address));
                break;
            case "拉斐485取电模块":
                notSearch = !Boolean.TRUE.equals(cardReaderLaFeiAddresses.get(address));
                break;
            case "尚惠485取电模块":
                notSearch = !Boolean.TRUE.equals(cardReaderSHAddresses.get(address));
                break;
            case "绿华485开关":
                notSearch = !Boolean.TRUE.equals(keyPanelLvHuaAddresses.get(address));
                break;
            case "尚惠485面板":
                notSearch = !Boolean.TRUE.equals(airconditionerSHAddresses.get(address));
                break;
            case "TOX开关面板":
                notSearch = !Boolean.TRUE.equals(keyPanelTOXAddresses.get(address));
                break;
            case "拉斐VRV温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerLaFeiVRVAddresses.get(address));
                break;
            case "绿华空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerLvHuaAddresses.get(address));
                break;
            case "亿林温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerYiLinAddresses.get(address));
                break;
            case "特灵空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerTeLingAddresses.get(address));
                break;
            case "天加温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerTianJiaAddresses.get(address));
                break;
            case "Sensor_ZeTai":
                notSearch = !Boolean.TRUE.equals(sensorZeTaiAddresses.get(address));
                break;
            // The DooYa map is seeded only with 249 to 254. Address 250 reports true until its
            // entry is set true, and address 1 also reports true because it has no entry.
            case "MotorDooYa":
                notSearch = !Boolean.TRUE.equals(motorDooYaAddresses.get(address));
                break;
            case "WT_8905":
                notSearch = !Boolean.TRUE.equals(airconditionerWeiTeAddresses.get(address));
                break;
            case "Midea_KJR":
                notSearch = !Boolean.TRUE.equals(airconditionerMideaKJRAddresses.get(address));
                break;
            case "MotorMarkSeal":
                notSearch = !Boolean.TRUE.equals(motorMarkSealAddresses.get(address));
                break;
            case "KeyPanel_GRA":
                notSearch = !Boolean.TRUE.equals(keyPanelGraAddresses.get(address));
                break;
            case "麦克维尔空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerMcwAddresses.get(address));
                break;
            case "MotorA9":
                notSearch = !Boolean.TRUE.equals(motorA9Addresses.get(address));
                break;
            case "MotorHunterDouglas":
                notSearch = !Boolean.TRUE.equals(motorHunterDouglasAddresses.get(address));
                break;
            case "AirConditionerLaFeiG1":
                notSearch = !Boolean.TRUE.equals(airconditionerLaFeiG1Addresses.get(address));
                break;
            case "AirConditionerLaFeiD8VRV":
                notSearch = !Boolean.TRUE.equals(airconditionerLaFeiD8VRVAddresses.get(address));
                break;
            case "ek224空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerEK224Addresses.get(address));
                break;
            case "AC_Gree_H2M":
                notSearch = !Boolean.TRUE.equals(airconditionerGreeH2MAddresses.get(address));
                break;
            case "半隐温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerBanYinAddresses.get(address));
                break;
            case "MotorZL8205BoFu":
                notSearch = !Boolean.TRUE.equals(motorZL8205BoFuAddresses.get(address));
                break;
            case "MotorAOK":
                notSearch = !Boolean.TRUE.equals(motorAokAddresses.get(address));
                break;
            case "邦威空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerBWAddresses.get(address));
                break;
            case "A6温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerA6Addresses.get(address));
                break;
            case "欧创源开关":
                notSearch = !Boolean.TRUE.equals(keyPanelOCYAddresses.get(address));
                break;
            case "拉菲空调面板":
                notSearch = !Boolean.TRUE.equals(airConditionerLaFeiAddresses.get(address));
                break;
            case "MotorWistar":
                notSearch = !Boolean.TRUE.equals(motorWistarAddresses.get(address));
                break;
            case "MotorChuangMing":
                notSearch = !Boolean.TRUE.equals(motorChuangMingAddresses.get(address));
                break;
            case "尚惠开关":
                notSearch = !Boolean.TRUE.equals(keyPanelSHAddresses.get(address));
                break;
            case "FloorHeater_LeZhi":
                notSearch = !Boolean.TRUE.equals(floorHeaterLeZhiAddresses.get(address));
                break;
            case "拉菲开关":
                notSearch = !Boolean.TRUE.equals(keyPanelLaFeiAddresses.get(address));
                break;
            case "亿科成温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerYKCAddresses.get(address));
                break;
            case "邦威开关":
                notSearch = !Boolean.TRUE.equals(keyPanelBWAddresses.get(address));
                break;
            case "hailin空调面板":
                notSearch = !Boolean.TRUE.equals(airconditionerHaiLinAddresses.get(address));
                break;
            case "MotorNova":
                notSearch = !Boolean.TRUE.equals(motorNovaAddresses.get(address));
                break;
            case "AirConditioner_B544":
                notSearch = !Boolean.TRUE.equals(airconditionerB544Addresses.get(address));
                break;
            case "佳普开关模块":
                notSearch = !Boolean.TRUE.equals(keyPanelJiaPuAddresses.get(address));
                break;
            case "AirConditioner_OCY":
                notSearch = !Boolean.TRUE.equals(airconditionerOCYAddresses.get(address));
                break;
            case "爱尚温控器":
                notSearch = !Boolean.TRUE.equals(airconditionerAiShangAddresses.get(address));
                break;
            case "WLANK温控器":
                // This last case has no break, but it is the final statement of the switch, so
                // control simply leaves the switch and reaches the return.
                notSearch = !Boolean.TRUE.equals(airconditionerWlankAddresses.get(address));
        }
        return notSearch;
    }

    /**
     * Counts false values in only five maps: Garlelin, LaFei key panel, Aok motor, DooYa motor and
     * LaFei air conditioner; true entries and all other maps are not counted. Right after init
     * this gives 35 + 10 + 0 + 6 + 6 = 57. Marking Garlelin address 3 true makes it 56, and after
     * reset it is 0.
     */
    public static int getNoSearchModuleCount(){
        int count = 0;

        for(Map.Entry<Integer,Boolean> entry : ConfigHelper.garlelinAddresses.entrySet()){
            // Unboxes the stored Boolean, so each value stored in these maps is expected to be
            // non-null.
            if(!entry.getValue()){
                count++;
            }
        }
        for(Map.Entry<Integer,Boolean> entry : ConfigHelper.keyPanelLaFeiAddresses.entrySet()){
            if(!entry.getValue()){
                count++;
            }
        }
        for(Map.Entry<Integer,Boolean> entry : ConfigHelper.motorAokAddresses.entrySet()){
            if(!entry.getValue()){
                count++;
            }
        }
        for(Map.Entry<Integer,Boolean> entry : ConfigHelper.motorDooYaAddresses.entrySet()){
            if(!entry.getValue()){
                count++;
            }
        }
        for(Map.Entry<Integer,Boolean> entry : ConfigHelper.airConditionerLaFeiAddresses.entrySet()){
            if(!entry.getValue()){
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the checked flag of the first matching brand. Null or empty input, and a module type
     * that no brand carries, both give false. After init, "MotorDooYa" gives true through the
     * motor type.
     */
    public static boolean isModuleTypeChecked(String moduleType) {
        if (TextUtils.isEmpty(moduleType)) {
            return false;
        }
        for (DevType devType : devTypes) {
            List<Brand> brands = devType.getBrands();
            for (Brand brand : brands) {
                if (moduleType.equals(brand.getModuleType())) {
                    return brand.isChecked();
                }
            }
        }
        return false;
    }

    /**
     * Empties every map, including those init never seeds, but leaves devTypes and its checked
     * flags intact. Afterwards checkAddressEnable returns true for any address of a known type,
     * and getNoSearchModuleCount returns 0 until init reseeds the maps.
     */
    public static void reset(){
        garlelinAddresses.clear();
        keyPanelLaFeiAddresses.clear();
        motorAokAddresses.clear();
        motorDooYaAddresses.clear();
        airConditionerLaFeiAddresses.clear();
        airconditionerA6Addresses.clear();
        airconditionerAiShangAddresses.clear();
        airconditionerB544Addresses.clear();
        airconditionerBanYinAddresses.clear();
        airconditionerBWAddresses.clear();
        airconditionerEK224Addresses.clear();
        airconditionerLaFeiG1Addresses.clear();
        airconditionerGreeH2MAddresses.clear();
        airconditionerHaiLinAddresses.clear();
        airconditionerKongGangAddresses.clear();
        airconditionerLaFeiD8VRVAddresses.clear();
        airconditionerLaFeiVRVAddresses.clear();
        airconditionerLvHuaAddresses.clear();
        airconditionerMcwAddresses.clear();
        airconditionerMideaKJRAddresses.clear();
        airconditionerOCYAddresses.clear();
        airconditionerSHAddresses.clear();
        airconditionerTeLingAddresses.clear();
        airconditionerTianJiaAddresses.clear();
        airconditionerWeiTeAddresses.clear();
        airconditionerWlankAddresses.clear();
        airconditionerYiLinAddresses.clear();
        airconditionerYKCAddresses.clear();

        floorHeaterLeZhiAddresses.clear();

        cardReaderLaFeiAddresses.clear();
        cardReaderSHAddresses.clear();

        sensorZeTaiAddresses.clear();

        keyPanelBWAddresses.clear();
        keyPanelGraAddresses.clear();
        keyPanelJiaPuAddresses.clear();
        keyPanelLvHuaAddresses.clear();
        keyPanelSHAddresses.clear();
        keyPanelTOXAddresses.clear();
        keyPanelOCYAddresses.clear();
        keyPanelKongGangAddresses.clear();

        motorA9Addresses.clear();
        motorAutoRailAddresses.clear();
        motorChuangMingAddresses.clear();
        motorHunterDouglasAddresses.clear();
        motorMarkSealAddresses.clear();
        motorNovaAddresses.clear();
        motorWistarAddresses.clear();
        motorZL8205BoFuAddresses.clear();
    }
}
