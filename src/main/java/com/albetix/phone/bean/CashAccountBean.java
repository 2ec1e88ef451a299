/*
 * Holds a payout account's fields; getUserName returns name and getBankName returns account_bank,
 * while their setters are setName and setAccount_bank.
 */
package com.albetix.phone.bean;

/**
 * One of the user's payout accounts (User.getCashAccountList): type 3 bank card, 6 USDT, other
 * types e-wallets.
 */
public class CashAccountBean {
    private String id;
    /**
     * Compared against 3 for a bank card and 6 for USDT; an absent value reads as 0.
     */
    private int type;
    private String account;
    private String name;
    private String account_bank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankName() {
        return account_bank;
    }

    public void setAccount_bank(String account_bank) {
        this.account_bank = account_bank;
    }
}
