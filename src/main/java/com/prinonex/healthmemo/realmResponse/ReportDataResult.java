/*
 * Holds one report or document record as a Realm model: document, category, issue, plan, policy
 * and sharing fields. Each field is a private column reached only through its getter and setter,
 * so callers fill an instance with setters and read it back with getters. Nothing is computed,
 * converted or checked here.
 */
package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

public class ReportDataResult extends RealmObject{
    /**
     * String fields start as null and setters store any value, null included.
     */
    private String notes;
    private String folderStatus;
    private String catName;
    private String documentUrl;
    /**
     * Both dates are kept as plain strings, so any parsing, time zone handling or ordering is left
     * to the callers.
     */
    private String issueCreatedDate;
    private String validUptoDate;
    /**
     * docId starts at 0 until setDocId is called, so 0 cannot be told apart from unset.
     */
    private int docId;
    private String fileName;
    private String categoryType;
    private String issueNumber;
    private String issueTitle;
    /**
     * Stored as given; this class does not interpret its values.
     */
    private String sharingStatus;
    private String title;
    private String issueNotes;
    private String policyNumber;
    private String planName;
    /**
     * issueId, ftUserId and catId are independent ints; nothing here ties them together or
     * validates them.
     */
    private int issueId;
    private int ftUserId;
    private int catId;




    /**
     * Accessors are not grouped by field, and each one reads or writes only its own field.
     */
    public String getFolderStatus() {
        return folderStatus;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setFolderStatus(String folderStatus) {
        this.folderStatus = folderStatus;
    }

    public String getSharingStatus() {
        return sharingStatus;
    }

    public void setFtUserId(int ftUserId) {
        this.ftUserId = ftUserId;
    }

    public void setSharingStatus(String sharingStatus) {
        this.sharingStatus = sharingStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getIssueId() {
        return issueId;
    }

    public void setIssueNotes(String issueNotes) {
        this.issueNotes = issueNotes;
    }

    public int getFtUserId() {
        return ftUserId;
    }

    public void setIssueNumber(String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public String getIssueNotes() {
        return issueNotes;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public void setValidUptoDate(String validUptoDate) {
        this.validUptoDate = validUptoDate;
    }

    public String getPlanName() {
        return planName;
    }

    public void setIssueCreatedDate(String issueCreatedDate) {
        this.issueCreatedDate = issueCreatedDate;
    }

    public String getValidUptoDate() {
        return validUptoDate;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getIssueCreatedDate() {
        return issueCreatedDate;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    /**
     * Like every getter here, this returns the stored value with no fallback, so it is null if
     * setDocumentUrl was never called.
     */
    public String getDocumentUrl() {
        return documentUrl;
    }


}
