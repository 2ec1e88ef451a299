package com.albetix.phone.bean;

/**
 * A kind of payout account the user may withdraw to (User.getWithdraw's support_withdraw_type):
 * its title and type id (3 bank card, 6 USDT, others e-wallets).
 */
public class SupportWithdrawTypeBean {
    private String title;
    private int type_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }
}
