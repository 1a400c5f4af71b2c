package com.beetalk.sdk.data;

/**
 * Stand-in for the platform SDK's user-info data.
 */
public class DataModel {
    public static class UserInfo {
        public String nickName;
        public String openID;
        public int gender;
        public String iconURL;
    }

    public static class UserInfoRet {
        public int flag;
        public Integer platform;
        public UserInfo userInfo;
    }
}
