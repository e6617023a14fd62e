/*
 * A plain Realm model: each private field is a column exposed only through a getter and a setter
 * that move the value in or out with no checks. Callers fill an instance field by field. The ids
 * are not linked to each other or to ftName, and any string left unset stays null.
 */
package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

/**
 * Realm-stored result for one item in a shared report. It has the columns of ReportDataResult, with
 * ftName, the family member's name, in place of shring_status.
 */
public class SharedReportDataResult extends RealmObject{

    /**
     * String fields start as null, and setters accept any value, null included.
     */
    private String title;
    private String notes;
    private String folderStatus;
    private String catName;
    /**
     * validUptoDate and issueCreatedDate are plain strings, so callers must parse them before
     * comparing.
     */
    private String validUptoDate;
    private String planName;
    /**
     * docId, issueId, ftUserId and catId default to 0 until set; no ranges are enforced.
     */
    private int docId;
    private String policyNumber;
    private String issueNotes;
    private String fileName;
    private String documentUrl;
    private String issueTitle;
    private String categoryType;
    /**
     * Text only; no check ties it to ftUserId.
     */
    private String ftName;
    private String issueCreatedDate;
    private String issueNumber;
    private int issueId;
    private int ftUserId;
    private int catId;




    /**
     * Returns null if setFtName was never called.
     */
    public String getFtName() {
        return ftName;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setFtName(String ftName) {
        this.ftName = ftName;
    }

    /**
     * Accessors are not grouped by field, and each one reads or writes only its own field.
     */
    public String getFolderStatus() {
        return folderStatus;
    }

    public void setFtUserId(int ftUserId) {
        this.ftUserId = ftUserId;
    }

    public void setFolderStatus(String folderStatus) {
        this.folderStatus = folderStatus;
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

    /**
     * Returns 0 when setDocId was never called, the same value an explicit 0 would give.
     */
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
