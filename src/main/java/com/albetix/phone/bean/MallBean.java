/*
 * Holds a mall response: a token, a uid, the user, and a list of VIP entries. Each VIP entry keeps
 * its time, coin cost, id, length, length name, name, order number and original coin price as
 * strings. All accessors are plain, with no checks.
 */
package com.albetix.phone.bean;

import java.util.List;

public class MallBean {

    /**
     * A plain string that the bean stores as given, with no check and no clearing.
     */
    private String token;
    private String uid;
    private UserBean user;
    /**
     * Exposed through getVipList and setVipList, whose names differ from the field's name.
     */
    private List<VipListDTO> vip_list;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<VipListDTO> getVipList() {
        return vip_list;
    }

    public void setVipList(List<VipListDTO> vip_list) {
        this.vip_list = vip_list;
    }

    /**
     * Static nested, so entries can be created on their own without a MallBean. Every field is a
     * String, including coin and orig_coin_price, so comparing prices needs parsing.
     */
    public static class VipListDTO {

        private String addtime;
        private String coin;
        private String id;
        /**
         * Kept as text next to length_name; nothing here ties the two together.
         */
        private String length;
        private String length_name;
        private String name;
        private String orderno;
        private String orig_coin_price;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getLength_name() {
            return length_name;
        }

        public void setLength_name(String length_name) {
            this.length_name = length_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getOrig_coin_price() {
            return orig_coin_price;
        }

        public void setOrig_coin_price(String orig_coin_price) {
            this.orig_coin_price = orig_coin_price;
        }
    }
}
