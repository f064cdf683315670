/*
 * Gives the top-level shape of a control command from the IoT app, with every value under params.
 * All fields are strings. orders, moduleAddressList and interfaceCodeList carry nested JSON that
 * needs a separate parse, orders into IotControlOrderBean. content holds several module codes in
 * one comma-separated string, so callers must split it. Nothing here validates or parses any
 * field; a key missing from the message simply stays null.
 */
package com.garlelin.control.handler.iot.bean;

/**
 * Command pushed by the IoT app; params carries the order.
 */
public class IotControlBean {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private String orderId;
        private String orders;//IotControlOrderBean JSON
        private String content;//模块编码, 逗号分隔
        private String operation;
        private String moduleAddress;
        private String interfaceCode;
        /**
         * Raw JSON text; the getter returns it unparsed.
         */
        private String moduleAddressList;//JSON数组
        private String interfaceCodeList;//JSON数组

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getModuleAddress() {
            return moduleAddress;
        }

        public void setModuleAddress(String moduleAddress) {
            this.moduleAddress = moduleAddress;
        }

        public String getInterfaceCode() {
            return interfaceCode;
        }

        public void setInterfaceCode(String interfaceCode) {
            this.interfaceCode = interfaceCode;
        }

        public String getModuleAddressList() {
            return moduleAddressList;
        }

        public void setModuleAddressList(String moduleAddressList) {
            this.moduleAddressList = moduleAddressList;
        }

        public String getInterfaceCodeList() {
            return interfaceCodeList;
        }

        public void setInterfaceCodeList(String interfaceCodeList) {
            this.interfaceCodeList = interfaceCodeList;
        }
    }
}
