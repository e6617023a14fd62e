package com.prinonex.healthmemo.realmResponse;

import io.realm.RealmObject;

/**
 * Realm-stored result for one item in a shared report. It carries the title, owner and type of the
 * share in addition to the item fields that ReportDataResult has.
 */
public class SharedReportDataResult extends RealmObject{

    private String title;
    private String owner;
    private String name;
    private String label;
    private String value;
    private String unit;
    /**
     * flag, sequence, order and version default to 0 until set; no ranges are enforced.
     */
    private int flag;
    private String range;
    private String summary;
    private String comment;
    private String remark;
    private String code;
    private String type;
    private String status;
    private String reference;
    private String note;
    private int sequence;
    private int order;
    private int version;




    public String getStatus() {
        return status;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getOrder() {
        return order;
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

    public String getComment() {
        return comment;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getFlag() {
        return flag;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public int getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }

    public String getRemark() {
        return remark;
    }


}
