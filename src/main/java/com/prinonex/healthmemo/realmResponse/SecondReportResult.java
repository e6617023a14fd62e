package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

/**
 * Realm-stored summary with a creation date, folder status, title and issue id; there are no checks,
 * and issueId defaults to 0.
 */
public class SecondReportResult extends RealmObject{
    private String issueCreatedDate;
    private String folderStatus;
    private String issueTitle;
    private int issueId;

    public int getIssueId() {
        return issueId;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueCreatedDate(String issueCreatedDate) {
        this.issueCreatedDate = issueCreatedDate;
    }

    public String getIssueCreatedDate() {
        return issueCreatedDate;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public void setFolderStatus(String folderStatus) {
        this.folderStatus = folderStatus;
    }

    public String getFolderStatus() {
        return folderStatus;
    }
}
