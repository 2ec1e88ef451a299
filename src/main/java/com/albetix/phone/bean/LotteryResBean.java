/*
 * Holds one lottery draw result: its issue, open result and time, result data with Chinese-text
 * variants, a versus block and who_win. Identity rests on issue alone, so two results for the same
 * issue count as one in sets and map keys even when their other fields differ.
 */
package com.albetix.phone.bean;

import androidx.annotation.Nullable;

public class LotteryResBean {

    /**
     * The key for equals and hashCode; set it before putting beans in hash-based collections.
     */
    private String issue;
    private String open_result;
    private String open_result_zh;
    private String open_time;
    private String results_data;
    private String results_data_zh;
    private String spare_2;
    private VSBean vs;
    private int who_win;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getOpen_result() {
        return open_result;
    }

    public void setOpen_result(String open_result) {
        this.open_result = open_result;
    }

    public String getOpen_result_zh() {
        return open_result_zh;
    }

    public void setOpen_result_zh(String open_result_zh) {
        this.open_result_zh = open_result_zh;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getResults_data() {
        return results_data;
    }

    public void setResults_data(String results_data) {
        this.results_data = results_data;
    }

    public String getResults_data_zh() {
        return results_data_zh;
    }

    public void setResults_data_zh(String results_data_zh) {
        this.results_data_zh = results_data_zh;
    }

    public String getSpare_2() {
        return spare_2;
    }

    public void setSpare_2(String spare_2) {
        this.spare_2 = spare_2;
    }

    public VSBean getVs() {
        return vs;
    }

    public void setVs(VSBean vs) {
        this.vs = vs;
    }

    public int getWho_win() {
        return who_win;
    }

    public void setWho_win(int who_win) {
        this.who_win = who_win;
    }

    /**
     * Compares issue only, by String.equals. The instanceof check also rejects null and other
     * types.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof LotteryResBean)) {
            return false;
        }
        LotteryResBean bean = (LotteryResBean) obj;
        return issue.equals(bean.getIssue());
    }

    /**
     * Hashes issue to match equals, and gives 0 when issue is null. For example, two beans with
     * issue "1001" get the same hash whatever their open_time.
     */
    @Override
    public int hashCode() {
        return issue == null ? 0 : issue.hashCode();
    }
}
