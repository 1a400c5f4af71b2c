package com.ixtefen.pay.android.data;

import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the billing SDK's payment request; each request gets a new transaction id.
 */
public class GGPayment {
    private String appId, productId, buyerId, token, virtualCurrencyName;
    private final String transactionId = UUID.randomUUID().toString();
    private int serverId, roleId;
    private Integer platform;
    private Locale locale;

    public String getProductId() {
        return productId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public int getRoleId() {
        return roleId;
    }

    public int getAppServerId() {
        return serverId;
    }

    public String getVirtualCurrencyName() {
        return virtualCurrencyName;
    }

    public static class GGPaymentBuilder {
        private final GGPayment payment = new GGPayment();

        public GGPaymentBuilder setAppId(String appId) {
            payment.appId = appId;
            return this;
        }

        public GGPaymentBuilder setProductId(String productId) {
            payment.productId = productId;
            return this;
        }

        public GGPaymentBuilder setBuyerId(String buyerId) {
            payment.buyerId = buyerId;
            return this;
        }

        public GGPaymentBuilder setToken(String token) {
            payment.token = token;
            return this;
        }

        public GGPaymentBuilder setServerId(int serverId) {
            payment.serverId = serverId;
            return this;
        }

        public GGPaymentBuilder setRoleId(int roleId) {
            payment.roleId = roleId;
            return this;
        }

        public GGPaymentBuilder setPlatform(Integer platform) {
            payment.platform = platform;
            return this;
        }

        public GGPaymentBuilder setVirtualCurrencyName(String virtualCurrencyName) {
            payment.virtualCurrencyName = virtualCurrencyName;
            return this;
        }

        public GGPaymentBuilder setLocale(Locale locale) {
            payment.locale = locale;
            return this;
        }

        public GGPayment build() {
            return payment;
        }
    }
}
