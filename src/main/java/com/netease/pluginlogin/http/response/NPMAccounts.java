/*
 * Plain data holder for an account payload. It holds integer status and plan codes, identity
 * strings, and a list of NPMExchangeAccount entries. Each field is filled through its setter and
 * read back through its getter.
 */
package com.netease.pluginlogin.http.response;

import com.netease.evvilix.publicservice.NPMExchangeAccount;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class NPMAccounts {
    /**
     * This is the only field whose name starts with an uppercase letter, which is why its setter
     * carries an explicit JSON name.
     */
    private int SgePaymentOn;
    private String partnerOrder;
    /**
     * Int fields stay 0 when the JSON omits their keys, so a sent 0 cannot be told apart from a
     * missing value.
     */
    private int auditStatus;
    private int plan;
    private int uploadStatus2;
    private int uploadStatus;
    private String certNo;
    private String realname;
    private int realUploadStatus;
    private String certNoEncry;
    /**
     * No default list is created, so accountList stays null when the payload lacks that key.
     */
    private List<NPMExchangeAccount> accountList;

    /**
     * Without this annotation, Jackson's bean naming would turn setSgePaymentOn into the property
     * sgePaymentOn. An incoming SgePaymentOn key would then not match this setter, and the field
     * would keep its default value.
     */
    @JsonProperty("SgePaymentOn")
    public void setSgePaymentOn(int SgePaymentOn) {
        this.SgePaymentOn = SgePaymentOn;
    }

    public void setPartnerOrder(String partnerOrder) {
        this.partnerOrder = partnerOrder;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setUploadStatus2(int uploadStatus2) {
        this.uploadStatus2 = uploadStatus2;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRealUploadStatus(int realUploadStatus) {
        this.realUploadStatus = realUploadStatus;
    }

    public void setCertNoEncry(String certNoEncry) {
        this.certNoEncry = certNoEncry;
    }

    /**
     * The list is stored as given, so later changes made through the caller's reference show up
     * here.
     */
    public void setAccountList(List<NPMExchangeAccount> accountList) {
        this.accountList = accountList;
    }

    public int getSgePaymentOn() {
        return SgePaymentOn;
    }

    public String getPartnerOrder() {
        return partnerOrder;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public int getPlan() {
        return plan;
    }

    public int getUploadStatus2() {
        return uploadStatus2;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getRealname() {
        return realname;
    }

    public int getRealUploadStatus() {
        return realUploadStatus;
    }

    public String getCertNoEncry() {
        return certNoEncry;
    }

    public List<NPMExchangeAccount> getAccountList() {
        return accountList;
    }
}
