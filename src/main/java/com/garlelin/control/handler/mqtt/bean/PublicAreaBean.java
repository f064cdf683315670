/*
 * Nests a common-area report. The top-level message carries id, code, message, device name and
 * type, and CommonAreaInfo holds the area's device, room, online flag and up to four consoles:
 * scene, light, curtain and air. Each console wraps one list of items that share id, name and
 * sort; lights add type, on state, luminance, colorTem and rgb, and airs add on state, mode, wind
 * and tem. Objects are built bottom-up: fill the items, set their list on a console, set the
 * console on CommonAreaInfo, then set that on the bean.
 */
package com.garlelin.control.handler.mqtt.bean;

import java.util.List;

/**
 * 公区上报消息, built by PublicAreaBeanCreator.
 * <p>
 * Fields the creator leaves unset in some messages (code, sort, luminance, colorTem, a light's
 * isOpen) are boxed, so they are left out of the JSON rather than sent as 0 or false.
 */
public class PublicAreaBean {
    private String messageId;
    /**
     * Because it is boxed, unboxing getCode() into an int throws NullPointerException when no code
     * was set, so compare it against null first.
     */
    private Integer code;
    private String message;
    private String deviceName;
    private String type;
    /**
     * Null until set; a report made only of the top-level fields leaves it null.
     */
    private CommonAreaInfo commonAreaInfo;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommonAreaInfo getCommonAreaInfo() {
        return commonAreaInfo;
    }

    public void setCommonAreaInfo(CommonAreaInfo commonAreaInfo) {
        this.commonAreaInfo = commonAreaInfo;
    }

    /**
     * 公区设备信息
     */
    public static class CommonAreaInfo {
        private String deviceName;
        /**
         * deviceName appears both here and on the outer bean; nothing keeps the two equal, so each
         * is set separately.
         */
        private String roomCode;
        /**
         * Primitive boolean, unlike the boxed fields, so it always has a value: an area whose
         * setter was never called reads false.
         */
        private boolean online;
        /**
         * Each console is null when not set, so any subset of the four may be present, and readers
         * must null-check each one before reading its list.
         */
        private SceneConsole sceneConsole;
        private LightConsole lightConsole;
        private CurtainConsole curtainConsole;
        private AirConsole airConsole;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getRoomCode() {
            return roomCode;
        }

        public void setRoomCode(String roomCode) {
            this.roomCode = roomCode;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public SceneConsole getSceneConsole() {
            return sceneConsole;
        }

        public void setSceneConsole(SceneConsole sceneConsole) {
            this.sceneConsole = sceneConsole;
        }

        public LightConsole getLightConsole() {
            return lightConsole;
        }

        public void setLightConsole(LightConsole lightConsole) {
            this.lightConsole = lightConsole;
        }

        public CurtainConsole getCurtainConsole() {
            return curtainConsole;
        }

        public void setCurtainConsole(CurtainConsole curtainConsole) {
            this.curtainConsole = curtainConsole;
        }

        public AirConsole getAirConsole() {
            return airConsole;
        }

        public void setAirConsole(AirConsole airConsole) {
            this.airConsole = airConsole;
        }

        /**
         * 场景
         */
        public static class SceneConsole {
            /**
             * Stored and returned by reference without copying, so adding to the list after
             * setSceneList changes the report.
             */
            private List<Scene> sceneList;

            public List<Scene> getSceneList() {
                return sceneList;
            }

            public void setSceneList(List<Scene> sceneList) {
                this.sceneList = sceneList;
            }

            public static class Scene {
                private String id;
                private String name;
                /**
                 * Boxed, so a scene with no sort holds null; a comparator that unboxes it throws
                 * NullPointerException on such entries.
                 */
                private Integer sort;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Integer getSort() {
                    return sort;
                }

                public void setSort(Integer sort) {
                    this.sort = sort;
                }
            }
        }

        /**
         * 灯光
         */
        public static class LightConsole {
            /**
             * Same reference behaviour as the scene list: the list object passed in is the one the
             * getter returns.
             */
            private List<Light> lightList;

            public List<Light> getLightList() {
                return lightList;
            }

            public void setLightList(List<Light> lightList) {
                this.lightList = lightList;
            }

            /**
             * type: LIGHT, DIMMING_LIGHT, COLOR_LIGHT or RGB_LIGHT; rgb is red, green, blue, white.
             */
            public static class Light {
                private String id;
                private String name;
                private Integer sort;
                /**
                 * Plain String; nothing checks that it is one of the four types named above.
                 */
                private String type;
                /**
                 * Boxed, and getIsOpen returns the boxed value, so if (light.getIsOpen()) throws
                 * NullPointerException when it was never set.
                 */
                private Boolean isOpen;
                /**
                 * Null unless set; luminance and colorTem are not tied to type here, so nothing
                 * stops a plain LIGHT from carrying them.
                 */
                private Integer luminance;
                private Integer colorTem;
                /**
                 * Positions follow the order in the class comment, so [255, 0, 0, 0] sets only the
                 * first, red, channel; neither list length nor value range is checked.
                 */
                private List<Integer> rgb;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Integer getSort() {
                    return sort;
                }

                public void setSort(Integer sort) {
                    this.sort = sort;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public Boolean getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(Boolean isOpen) {
                    this.isOpen = isOpen;
                }

                public Integer getLuminance() {
                    return luminance;
                }

                public void setLuminance(Integer luminance) {
                    this.luminance = luminance;
                }

                public Integer getColorTem() {
                    return colorTem;
                }

                public void setColorTem(Integer colorTem) {
                    this.colorTem = colorTem;
                }

                public List<Integer> getRgb() {
                    return rgb;
                }

                public void setRgb(List<Integer> rgb) {
                    this.rgb = rgb;
                }
            }
        }

        /**
         * 窗帘
         */
        public static class CurtainConsole {
            /**
             * Stored by reference, like the other console lists.
             */
            private List<Curtain> curtainList;

            public List<Curtain> getCurtainList() {
                return curtainList;
            }

            public void setCurtainList(List<Curtain> curtainList) {
                this.curtainList = curtainList;
            }

            /**
             * Carries only id, name and sort; no position or open state is held for a curtain.
             */
            public static class Curtain {
                private String id;
                private String name;
                private Integer sort;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Integer getSort() {
                    return sort;
                }

                public void setSort(Integer sort) {
                    this.sort = sort;
                }
            }
        }

        /**
         * 空调; wind is low, middle or high.
         */
        public static class AirConsole {
            /**
             * Null until set; an AirConsole with an empty list and no AirConsole at all are
             * different states for readers.
             */
            private List<Air> airList;

            public List<Air> getAirList() {
                return airList;
            }

            public void setAirList(List<Air> airList) {
                this.airList = airList;
            }

            public static class Air {
                private String id;
                private String name;
                private Integer sort;
                /**
                 * Primitive boolean, unlike Light's boxed isOpen, so every air item has an on
                 * state, which is false when never set.
                 */
                private boolean isOpen;
                /**
                 * Free text, like wind; nothing checks it against a fixed set of modes.
                 */
                private String mode;
                /**
                 * Not checked against the three values named above, so other strings pass through
                 * unchanged.
                 */
                private String wind;
                /**
                 * Primitive int, so an air item built without setTem reports 0.
                 */
                private int tem;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Integer getSort() {
                    return sort;
                }

                public void setSort(Integer sort) {
                    this.sort = sort;
                }

                /**
                 * Returns a primitive, so unlike Light.getIsOpen this getter cannot throw on an
                 * unset value.
                 */
                public boolean getIsOpen() {
                    return isOpen;
                }

                public void setIsOpen(boolean isOpen) {
                    this.isOpen = isOpen;
                }

                public String getMode() {
                    return mode;
                }

                public void setMode(String mode) {
                    this.mode = mode;
                }

                public String getWind() {
                    return wind;
                }

                public void setWind(String wind) {
                    this.wind = wind;
                }

                public int getTem() {
                    return tem;
                }

                public void setTem(int tem) {
                    this.tem = tem;
                }
            }
        }
    }
}
