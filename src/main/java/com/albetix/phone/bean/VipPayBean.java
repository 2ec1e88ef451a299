/*
 * Plain mutable holder for a three-level result: a status code and message at the top, and a
 * ResultDTO with a token and two deeper holders, one carrying a single address string and one
 * carrying user account fields. Every member is a bare getter or setter with no checks.
 */
package com.albetix.phone.bean;

public class VipPayBean {

    /**
     * Boxed Integer, so it stays null when never set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    /**
     * May be null, in which case any chain such as getResult().getToken() throws.
     */
    private ResultDTO result;


    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {

        private DataDTO data;
        private String token;
        private UserInfoDTO userInfo;

        public DataDTO getData() {
            return data;
        }

        public String getToken() {
            return token;
        }

        public UserInfoDTO getUserInfo() {
            return userInfo;
        }

        public void setData(DataDTO data) {
            this.data = data;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserInfo(UserInfoDTO userInfo) {
            this.userInfo = userInfo;
        }

        public static class DataDTO {

            private String h5WebAddress;

            public String getH5WebAddress() {
                return h5WebAddress;
            }

            public void setH5WebAddress(String h5WebAddress) {
                this.h5WebAddress = h5WebAddress;
            }
        }

        /**
         * auth is a primitive that defaults to false when never set, while userId is boxed and
         * defaults to null; balance is text, so arithmetic on it needs an explicit parse.
         */
        public static class UserInfoDTO {

            private boolean auth;
            private String balance;
            private Integer userId;
            private String walletAddress;

            public String getBalance() {
                return balance;
            }

            public Integer getUserId() {
                return userId;
            }

            public String getWalletAddress() {
                return walletAddress;
            }

            public boolean isAuth() {
                return auth;
            }

            public void setAuth(boolean auth) {
                this.auth = auth;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public void setUserId(Integer userId) {
                this.userId = userId;
            }

            public void setWalletAddress(String walletAddress) {
                this.walletAddress = walletAddress;
            }
        }
    }
}
