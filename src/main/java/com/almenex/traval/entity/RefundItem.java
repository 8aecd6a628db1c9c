/*
 * Builds two fixed, in-memory catalogs of refund reasons, one voluntary and one involuntary, each
 * a list of four RefundItem entries with a display title, a fixed UUID string and a shorter
 * remark. The same class is both a single entry and the holder of the two lists, and entries leave
 * their own lists null. Each load method replaces its list on every call, so a list stays null
 * until its loader has run.
 */
package com.almenex.traval.entity;

import java.util.ArrayList;
import java.util.List;

public class RefundItem {
    public String title;
    public String uuid;
    public String remark;

    /**
     * Null until loadVoluntaryRefunds runs; items follow the loop index, so position 0 holds the
     * first reason.
     */
    public List<RefundItem> voluntaryRefunds;
    public List<RefundItem> involuntaryRefunds;

    /**
     * Builds a fresh list on each call, so repeated calls never duplicate entries; references to
     * the old list still see the old contents.
     */
    public void loadVoluntaryRefunds() {

        voluntaryRefunds = new ArrayList<>();

        // The bound must match the branch count: a bound of 5 would add, at index 4, an item with
        // all fields null.
        for (int i = 0; i < 4; i++) {

            RefundItem refundItem = new RefundItem();

            if (i == 0) {
                refundItem.title = "【自愿退票】：已取消PNR编码；已作废行程单";
                refundItem.uuid = "0eb40c5e-92a3-4c47-ade2-f6de50a9c778";
                refundItem.remark = "改变行程计划，我不想飞了";
            } else if (i == 1) {
                refundItem.title = "【退票】：海航金（银）卡会员（已作废行程单，取消PNR编码，申请全退）";
                refundItem.uuid = "43e45e71-110a-460d-9168-c72f1dfff77c";
                refundItem.remark = "海航金、银卡会员，申请全退";
            } else if (i == 2) {
                refundItem.title = "【退票】：同一航空公司，同一供应商出票，已取消PNR编码；已作废行程单；升舱全退，申请全退";
                refundItem.uuid = "fcd8bd2f-44d4-4c66-968a-18be4afcdd50";
                refundItem.remark = "舱位升级，申请全退(同一航空公司，同一供应商出票)";
            } else if (i == 3) {
                refundItem.title = "【退票】：（同音不同字）同一日期和航班，同一供应商出票，同一身份证号码，名字其中一个字错；已取消PNR编码，已作废行程单；申请全退";
                refundItem.uuid = "f3b7ee91-f683-4349-a0ab-6b7e2ac6d223";
                refundItem.remark = "填错名字、选错日期、选错航班";
            }

            voluntaryRefunds.add(refundItem);
        }
    }

    /**
     * Works the same way as loadVoluntaryRefunds; the two loaders share no state and may run in
     * either order.
     */
    public void loadInvoluntaryRefunds() {

        involuntaryRefunds = new ArrayList<>();

        for (int i = 0; i < 4; i++) {

            RefundItem refundItem = new RefundItem();

            if (i == 0) {
                // This title holds a newline followed by two spaces, so it shows on two lines
                // wherever line breaks are kept.
                refundItem.title = "【退票】：病退；已邮寄县级以上医院证明（诊断书原件，病例本，旅客不能登机证明，票据，身份证复印件），\n  已作废行程单，取消PNR编码，申请全退）";
                refundItem.uuid = "8f964dd0-efbf-4659-8cbf-8709d91dc2fc";
                refundItem.remark = "生病了无法乘机（需县级以上医院证明）";
            } else if (i == 1) {
                refundItem.title = "【退票】：航班变动：包含UN信息；已取消PNR编码；已作废行程单；申请全退";
                refundItem.uuid = "e18a284f-7954-4075-a980-6fd445d9138f";
                refundItem.remark = "航班变动";
            } else if (i == 2) {
                refundItem.title = "【退票】：前段航班变动，导致后段无法乘坐，已取消PNR编码；已作废行程单；申请全退";
                refundItem.uuid = "ac58e70d-f87e-4c6c-a906-c8fec5e34ce3";
                refundItem.remark = "前段航班变动，导致后段无法乘坐";
            } else if (i == 3) {
                refundItem.title = "【退票】：其他（降舱、迫降、超售、差错退款）已提供证明，申请全退（降舱和迫降需邮寄航司开具的证明原件、登机牌原件、旅客身份证复印件、行程单原件；超售需邮寄航司开具的证明原件）";
                refundItem.uuid = "7703e81a-1e64-40c4-a123-a302aa65f0b4";
                refundItem.remark = "其他（降舱、迫降、超售、差错退款）已提供证明，申请全退（降舱和迫降需邮寄航司开具的证明原件、登机牌原件、旅客身份证复印件、行程单原件；超售需邮寄航司开具的证明原件";
            }

            involuntaryRefunds.add(refundItem);
        }
    }
}
