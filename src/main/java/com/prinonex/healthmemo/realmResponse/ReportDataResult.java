package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

/**
 * Realm-stored result for one reported item. Every field is plain storage with no checks; strings
 * may be null and ints default to 0 until set.
 */
public class ReportDataResult extends RealmObject{
    private String reportDate;
    private String name;
    private String code;
    private String label;
    private String value;
    private String unit;
    /**
     * Kept as an int, unlike the other descriptive fields, which are strings.
     */
    private int flag;
    private String range;
    private String description;
    private String summary;
    private String comment;
    private String remark;
    private String category;
    private String status;
    private String reference;
    private String note;
    /**
     * sequence, order and version are independent ints; nothing here ties them together or
     * validates them.
     */
    private int sequence;
    private int order;
    private int version;




    public String getName() {
        return name;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCategory() {
        return category;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public int getSequence() {
        return sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrder() {
        return order;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStatus() {
        return status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSummary() {
        return summary;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNote() {
        return note;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getValue() {
        return value;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getReference() {
        return reference;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRange() {
        return range;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getComment() {
        return comment;
    }

    public int getVersion() {
        return version;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }


}
