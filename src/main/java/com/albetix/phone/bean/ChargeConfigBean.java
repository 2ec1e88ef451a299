/*
 * Models a charge configuration as a tree of static nested beans. The root holds one DataBean,
 * which holds a marquee of message strings and a list of charge classes. Each charge class pairs a
 * HeadBean of titles and icons with a list of models; each model lists sub-content entries, and
 * each entry carries a String type, an int viewType and a ContentBean. ContentBean gathers amount
 * range, rate, currency unit and discount numbers, plus lists of bank entries, user entries and
 * quick amounts. Every method is a plain getter or setter, and each getter returns the stored
 * reference itself rather than a copy.
 */
package com.albetix.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class is not Serializable, and neither are DataBean and MarqueeBean. Java serialization can
 * therefore start only from a ChargeClassBean or a class below it, never from this root.
 */
public class ChargeConfigBean {

    /**
     * Null until setData runs. A caller walking getData().getChargeClass() must check each step
     * for null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static nested, a DataBean holds no reference to a ChargeConfigBean. It can be created
     * and passed around without an outer instance.
     */
    public static class DataBean {
        /**
         * Null until setMarquee runs. A config with charge classes but no marquee is stored as
         * given.
         */
        private MarqueeBean marquee;
        /**
         * Keeps whatever list is passed to the setter, in its given order. Nothing here sorts it
         * or removes duplicates.
         */
        private List<ChargeClassBean> chargeClass;

        /**
         * Returns the live list, so adding to or removing from it changes this bean.
         */
        public List<ChargeClassBean> getChargeClass() {
            return chargeClass;
        }

        public MarqueeBean getMarquee() {
            return marquee;
        }

        public void setChargeClass(List<ChargeClassBean> chargeClass) {
            this.chargeClass = chargeClass;
        }

        public void setMarquee(MarqueeBean marquee) {
            this.marquee = marquee;
        }

        /**
         * Only wraps one list of strings. A null or empty msg list is kept exactly as set.
         */
        public static class MarqueeBean {

            private List<String> msg;

            public List<String> getMsg() {
                return msg;
            }

            public void setMsg(List<String> msg) {
                this.msg = msg;
            }
        }

        /**
         * Writing one charge class serializes its whole subtree, because HeadBean, ModelsBean and
         * everything below them also implement Serializable. The List objects themselves must be
         * serializable too, which holds for ArrayList.
         */
        public static class ChargeClassBean implements Serializable {

            /**
             * Null until setHead runs.
             */
            private HeadBean head;
            /**
             * Null until setModels runs. A caller iterating models must check for null first.
             */
            private List<ModelsBean> models;

            public HeadBean getHead() {
                return head;
            }

            public List<ModelsBean> getModels() {
                return models;
            }

            public void setHead(HeadBean head) {
                this.head = head;
            }

            public void setModels(List<ModelsBean> models) {
                this.models = models;
            }

            /**
             * Holds four independent display strings. Nothing fills subTitle from title or subIcon
             * from icon.
             */
            public static class HeadBean implements Serializable {

                private String title;
                private String subIcon;
                private String icon;
                private String subTitle;

                public String getIcon() {
                    return icon;
                }

                public String getSubIcon() {
                    return subIcon;
                }

                public String getSubTitle() {
                    return subTitle;
                }

                public String getTitle() {
                    return title;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
                public void setSubIcon(String subIcon) {
                    this.subIcon = subIcon;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Adds one level of nesting: each model is just a list of SubContentBean entries. To
             * reach a ContentBean, go from chargeClass to models, to subContent, and then to
             * content.
             */
            public static class ModelsBean implements Serializable {

                private List<SubContentBean> subContent;

                /**
                 * Returns the stored list itself, not a copy.
                 */
                public List<SubContentBean> getSubContent() {
                    return subContent;
                }

                public void setSubContent(List<SubContentBean> subContent) {
                    this.subContent = subContent;
                }

                /**
                 * Carries two separate type fields, the String type and the int viewType. They are
                 * set independently, and nothing here keeps them consistent.
                 */
                public static class SubContentBean implements Serializable {

                    /**
                     * Null until setContent runs, even when type and viewType are set.
                     */
                    private ContentBean content;
                    private String type;
                    /**
                     * Starts at 0 until setViewType runs. An entry whose value was never set looks
                     * the same as one set to 0.
                     */
                    private int viewType;


                    public ContentBean getContent() {
                        return content;
                    }

                    public String getType() {
                        return type;
                    }

                    public int getViewType() {
                        return viewType;
                    }

                    public void setContent(ContentBean content) {
                        this.content = content;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setViewType(int viewType) {
                        this.viewType = viewType;
                    }

                    /**
                     * Primitive fields start at 0, 0.0f or false: channelID, exchange_rate,
                     * openCustom and the discount_ values. The strings and lists start null.
                     */
                    public static class ContentBean implements Serializable {

                        /**
                         * Range bounds are kept as strings, so any reader must parse them. This
                         * class checks neither how many there are nor their format.
                         */
                        private List<String> amountRange;
                        private String title;
                        private String flow;
                        private String balance;
                        private String subTitle;
                        private String tip;
                        /**
                         * An int, so an unset channelID reads as 0, the same as a real 0.
                         */
                        private int channelID;
                        private String viewString;
                        /**
                         * Stored as a float, which holds about seven significant digits. For
                         * example, 0.1 is kept as roughly 0.10000000149, so multiplying an amount
                         * by this rate can differ from exact decimal arithmetic in the last
                         * digits.
                         */
                        private float exchange_rate;
                        private String curreny_unit;
                        private boolean openCustom;
                        /**
                         * discount_type, discount_each_base and discount_maxamount are ints, while
                         * discount_each_give and discount_rate are floats. No method here combines
                         * them into an amount.
                         */
                        private int discount_type;
                        private int discount_each_base;
                        private float discount_each_give;
                        private float discount_rate;
                        private int discount_maxamount;
                        /**
                         * Each of the three lists holds a type nested below: BankInfo, UsersInfo
                         * and QuickAmount. Each stays null until its setter runs, so check for
                         * null before iterating.
                         */
                        private List<BankInfo> list;
                        private List<UsersInfo> users;
                        private List<QuickAmount> quick_amount;

                        public List<String> getAmountRange() {
                            return amountRange;
                        }

                        public String getBalance() {
                            return balance;
                        }

                        public int getChannelID() {
                            return channelID;
                        }

                        public String getCurreny_unit() {
                            return curreny_unit;
                        }

                        public int getDiscount_each_base() {
                            return discount_each_base;
                        }

                        public float getDiscount_each_give() {
                            return discount_each_give;
                        }

                        public int getDiscount_maxamount() {
                            return discount_maxamount;
                        }

                        public float getDiscount_rate() {
                            return discount_rate;
                        }

                        public int getDiscount_type() {
                            return discount_type;
                        }

                        public float getExchange_rate() {
                            return exchange_rate;
                        }

                        public String getFlow() {
                            return flow;
                        }

                        /**
                         * Returns the stored list itself. Sorting or clearing the result changes
                         * what every other holder of this ContentBean sees.
                         */
                        public List<BankInfo> getList() {
                            return list;
                        }

                        public List<QuickAmount> getQuick_amount() {
                            return quick_amount;
                        }

                        public String getSubIcon() {
                            return subIcon;
                        }

                        public String getSubTitle() {
                            return subTitle;
                        }

                        public String getTip() {
                            return tip;
                        }

                        public String getTitle() {
                            return title;
                        }

                        public List<UsersInfo> getUsers() {
                            return users;
                        }

                        public String getViewString() {
                            return viewString;
                        }

                        /**
                         * Uses the is prefix for a boolean, so JavaBeans-style introspection
                         * reports the property as openCustom.
                         */
                        public boolean isOpenCustom() {
                            return openCustom;
                        }

                        public void setAmountRange(List<String> amountRange) {
                            this.amountRange = amountRange;
                        }

                        public void setBalance(String balance) {
                            this.balance = balance;
                        }

                        public void setChannelID(int channelID) {
                            this.channelID = channelID;
                        }

                        public void setCurreny_unit(String curreny_unit) {
                            this.curreny_unit = curreny_unit;
                        }

                        public void setDiscount_each_base(int discount_each_base) {
                            this.discount_each_base = discount_each_base;
                        }

                        public void setDiscount_each_give(float discount_each_give) {
                            this.discount_each_give = discount_each_give;
                        }

                        public void setDiscount_maxamount(int discount_maxamount) {
                            this.discount_maxamount = discount_maxamount;
                        }

                        public void setDiscount_rate(float discount_rate) {
                            this.discount_rate = discount_rate;
                        }

                        public void setDiscount_type(int discount_type) {
                            this.discount_type = discount_type;
                        }

                        public void setExchange_rate(float exchange_rate) {
                            this.exchange_rate = exchange_rate;
                        }

                        public void setFlow(String flow) {
                            this.flow = flow;
                        }

                        public void setList(List<BankInfo> list) {
                            this.list = list;
                        }

                        public void setOpenCustom(boolean openCustom) {
                            this.openCustom = openCustom;
                        }

                        public void setQuick_amount(List<QuickAmount> quick_amount) {
                            this.quick_amount = quick_amount;
                        }

                        /**
                         * Declared among the setters, but field order has no effect. getSubIcon
                         * above reads this same field, and it starts null like the other strings.
                         */
                        private String subIcon;

                        public void setSubIcon(String subIcon) {
                            this.subIcon = subIcon;
                        }

                        public void setSubTitle(String subTitle) {
                            this.subTitle = subTitle;
                        }

                        public void setTip(String tip) {
                            this.tip = tip;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        public void setUsers(List<UsersInfo> users) {
                            this.users = users;
                        }

                        public void setViewString(String viewString) {
                            this.viewString = viewString;
                        }

                        /**
                         * Holds four string fields only. Because bankNum is a String, leading
                         * zeros and long digit runs are kept exactly, with no numeric parsing.
                         */
                        public static class BankInfo implements Serializable {
                            private String bankOwn;
                            private String bankNum;
                            private String bankGate;
                            private String bankName;


                            public String getBankGate() {
                                return bankGate;
                            }

                            public String getBankName() {
                                return bankName;
                            }

                            public String getBankNum() {
                                return bankNum;
                            }

                            public String getBankOwn() {
                                return bankOwn;
                            }

                            public void setBankGate(String bankGate) {
                                this.bankGate = bankGate;
                            }

                            public void setBankName(String bankName) {
                                this.bankName = bankName;
                            }

                            public void setBankNum(String bankNum) {
                                this.bankNum = bankNum;
                            }

                            public void setBankOwn(String bankOwn) {
                                this.bankOwn = bankOwn;
                            }
                        }

                        /**
                         * Each entry holds a name, a quota string and three strings named alipay,
                         * wechat and qq. None is required, and all start null.
                         */
                        public static class UsersInfo implements Serializable {
                            private String alipay;
                            private String name;
                            private String wechat;
                            private String qq;
                            private String quota;

                            public String getAlipay() {
                                return alipay;
                            }

                            public String getName() {
                                return name;
                            }

                            public String getQq() {
                                return qq;
                            }

                            public String getQuota() {
                                return quota;
                            }

                            public String getWechat() {
                                return wechat;
                            }

                            public void setAlipay(String alipay) {
                                this.alipay = alipay;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public void setQq(String qq) {
                                this.qq = qq;
                            }

                            public void setQuota(String quota) {
                                this.quota = quota;
                            }

                            public void setWechat(String wechat) {
                                this.wechat = wechat;
                            }
                        }

                        /**
                         * The fields have package access, so classes in com.albetix.phone.bean can
                         * read and write them without the accessors.
                         */
                        public static class QuickAmount implements Serializable {
                            /**
                             * give_rate is a String, so a caller using it as a rate has to parse
                             * it, unlike the float discount_rate in ContentBean.
                             */
                            String title;
                            String subTitle;
                            String give_rate;

                            public String getGive_rate() {
                                return give_rate;
                            }

                            public String getSubTitle() {
                                return subTitle;
                            }

                            public String getTitle() {
                                return title;
                            }

                            public void setGive_rate(String give_rate) {
                                this.give_rate = give_rate;
                            }

                            public void setSubTitle(String subTitle) {
                                this.subTitle = subTitle;
                            }

                            public void setTitle(String title) {
                                this.title = title;
                            }
                        }
                    }
                }
            }
        }
    }
}
