package io.realm;

import com.prinonex.healthmemo.realmResponse.SharedReportDataResult;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each accessor reads or writes one column by a static index. The method names do not match the
 * column names. For example, getStatus and setStatus use ftName, getName and setName use
 * folder_status, and getOwner and setOwner use Notes.
 */
public class SharedReportDataResultRealmProxy extends SharedReportDataResult {
    private static long titleColumn;
    private static long categoryTypeColumn;
    private static long notesColumn;
    private static long issueIdColumn;
    private static long ftUserIdColumn;
    private static long ftNameColumn;
    private static long issueNotesColumn;
    private static long issueNumberColumn;
    private static long planNameColumn;
    private static long validUptoDateColumn;
    private static long issueCreatedDateColumn;
    private static long policyNumberColumn;
    private static long fileNameColumn;
    private static long docIdColumn;
    private static long issueTitleColumn;
    private static long catIdColumn;
    private static long catNameColumn;
    private static long documentUrlColumn;
    private static long folderStatusColumn;

    private static Map<String, Long> columnIndices;

    static {
        // This order is the same as the column order in initTable. validateTable walks this list
        // to fill columnIndices.
        final List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("Title");
        fieldNames.add("Categorytype");
        fieldNames.add("Notes");
        fieldNames.add("issue_id");
        fieldNames.add("ft_user_id");
        fieldNames.add("ftName");
        fieldNames.add("issue_notes");
        fieldNames.add("issue_number");
        fieldNames.add("PlanName");
        fieldNames.add("ValidUptoDate");
        fieldNames.add("Issue_Created_Date");
        fieldNames.add("policy_number");
        fieldNames.add("file_name");
        fieldNames.add("doc_id");
        fieldNames.add("issue_title");
        fieldNames.add("cat_id");
        fieldNames.add("cat_name");
        fieldNames.add("DocumentUrl");
        fieldNames.add("folder_status");
        // The list is wrapped as unmodifiable, so callers of getFieldNames cannot change the names
        // that validation uses.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The field is assigned in the static block above its declaration. Java allows that for an
     * assignment by simple name.
     */
    private static final List<String> FIELD_NAMES;

    @Override
    public String getStatus() {
        // realm.a() runs before every column access in each getter and setter.
        realm.a();
        return row.b(ftNameColumn);
    }

    @Override
    public void setSequence(int sequence) {
        realm.a();
        // The int is stored in the issue_id column, which is INTEGER, and getSequence reads it
        // back.
        row.a(issueIdColumn, sequence);
    }

    @Override
    public void setStatus(String status) {
        realm.a();
        row.a(ftNameColumn, status);
    }

    @Override
    public String getName() {
        realm.a();
        return row.b(folderStatusColumn);
    }

    @Override
    public void setOrder(int order) {
        realm.a();
        // Writes the ft_user_id column, which getOrder reads.
        row.a(ftUserIdColumn, order);
    }

    @Override
    public void setName(String name) {
        realm.a();
        row.a(folderStatusColumn, name);
    }

    @Override
    public String getTitle() {
        realm.a();
        return row.b(titleColumn);
    }

    @Override
    public void setFlag(int flag) {
        realm.a();
        // Writes the doc_id column, which getFlag reads.
        row.a(docIdColumn, flag);
    }

    @Override
    public void setTitle(String title) {
            realm.a();
            row.a(titleColumn, title);
    }

    @Override
    public String getType() {
        realm.a();
        return row.b(categoryTypeColumn);
    }

    @Override
    public void setVersion(int version) {
        realm.a();
        // Writes the cat_id column, which getVersion reads.
        row.a(catIdColumn, version);
    }

    @Override
    public void setType(String type) {
            realm.a();
            row.a(categoryTypeColumn, type);
    }

    @Override
    public String getOwner() {
        realm.a();
        return row.b(notesColumn);
    }

    @Override
    public void setOwner(String owner) {
            realm.a();
            row.a(notesColumn, owner);
    }

    /**
     * Two proxies are equal only when they are the same class and realm.f(), the table's k() and
     * row.b() all match. Field values are never compared, so two rows with identical contents are
     * still unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SharedReportDataResultRealmProxy obj = (SharedReportDataResultRealmProxy) o;

        String path = realm.f();
        String otherPath = obj.realm.f();
        // A null on both sides counts as a match; a null on one side only does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.a().k();
        String otherTableName = obj.row.a().k();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.b() != obj.row.b()) return false;

        return true;
    }

    @Override
    public int getSequence() {
        realm.a();
        // The column holds a long and the cast keeps only the low 32 bits. A stored 4294967297
        // reads back as 1, and values above Integer.MAX_VALUE come back negative.
        return (int) row.a(issueIdColumn);
    }

    @Override
    public void setSummary(String summary) {
        realm.a();
        row.a(issueNotesColumn, summary);
    }

    @Override
    public int getOrder() {
        realm.a();
        // Same narrowing as getSequence. Only the low 32 bits of the stored long are returned.
        return (int) row.a(ftUserIdColumn);
    }

    @Override
    public void setNote(String note) {
        realm.a();
        row.a(issueNumberColumn, note);
    }

    @Override
    public String getSummary() {
        realm.a();
        return row.b(issueNotesColumn);
    }

    @Override
    public void setUnit(String unit) {
        realm.a();
        row.a(planNameColumn, unit);
    }

    /**
     * Combines the same three parts that equals compares, so equal proxies always get equal
     * hashes. Null names add 0.
     */
    @Override
    public int hashCode() {
        String realmName = realm.f();
        String tableName = row.a().k();
        long rowIndex = row.b();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits. Row 5 gives 5 ^ 0 = 5. Row 4294967297 (2^32 +
        // 1) gives 4294967297 ^ 1 = 4294967296, which becomes 0 after the int cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String getNote() {
        realm.a();
        return row.b(issueNumberColumn);
    }

    @Override
    public void setValue(String value) {
        realm.a();
        row.a(validUptoDateColumn, value);
    }

    @Override
    public String getUnit() {
        realm.a();
        return row.b(planNameColumn);
    }

    @Override
    public void setReference(String reference) {
        realm.a();
        row.a(issueCreatedDateColumn, reference);
    }

    @Override
    public String getValue() {
        realm.a();
        return row.b(validUptoDateColumn);
    }

    @Override
    public void setRange(String range) {
        realm.a();
        row.a(policyNumberColumn, range);
    }

    @Override
    public String getReference() {
        realm.a();
        return row.b(issueCreatedDateColumn);
    }

    @Override
    public void setComment(String comment) {
        realm.a();
        row.a(fileNameColumn, comment);
    }

    @Override
    public String getRange() {
        realm.a();
        return row.b(policyNumberColumn);
    }

    @Override
    public void setCode(String code) {
        realm.a();
        row.a(issueTitleColumn, code);
    }

    @Override
    public String getComment() {
        realm.a();
        return row.b(fileNameColumn);
    }

    @Override
    public void setLabel(String label) {
        realm.a();
        row.a(catNameColumn, label);
    }

    @Override
    public int getFlag() {
        realm.a();
        // Same narrowing as getSequence, applied to doc_id.
        return (int) row.a(docIdColumn);
    }

    @Override
    public void setRemark(String remark) {
        realm.a();
        row.a(documentUrlColumn, remark);
    }

    @Override
    public String getCode() {
        realm.a();
        return row.b(issueTitleColumn);
    }

    @Override
    public int getVersion() {
        realm.a();
        // Same narrowing as getSequence, applied to cat_id.
        return (int) row.a(catIdColumn);
    }

    @Override
    public String getLabel() {
        realm.a();
        return row.b(catNameColumn);
    }

    @Override
    public String getRemark() {
        realm.a();
        return row.b(documentUrlColumn);
    }

    /**
     * The name used in initTable and validateTable must match this string.
     */
    public static String getTableName() {
        return "class_SharedReportDataResult";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the latest validateTable call, or null if it has not run yet.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // A missing table is created with all 19 columns in the same order as FIELD_NAMES. An
        // existing table is returned untouched, and its columns are not checked here;
        // validateTable does that.
        if(!transaction.a("class_SharedReportDataResult")) {
            Table table = transaction.b("class_SharedReportDataResult");
            table.a(ColumnType.STRING, "Title");
            table.a(ColumnType.STRING, "Categorytype");
            table.a(ColumnType.STRING, "Notes");
            table.a(ColumnType.INTEGER, "issue_id");
            table.a(ColumnType.INTEGER, "ft_user_id");
            table.a(ColumnType.STRING, "ftName");
            table.a(ColumnType.STRING, "issue_notes");
            table.a(ColumnType.STRING, "issue_number");
            table.a(ColumnType.STRING, "PlanName");
            table.a(ColumnType.STRING, "ValidUptoDate");
            table.a(ColumnType.STRING, "Issue_Created_Date");
            table.a(ColumnType.STRING, "policy_number");
            table.a(ColumnType.STRING, "file_name");
            table.a(ColumnType.INTEGER, "doc_id");
            table.a(ColumnType.STRING, "issue_title");
            table.a(ColumnType.INTEGER, "cat_id");
            table.a(ColumnType.STRING, "cat_name");
            table.a(ColumnType.STRING, "DocumentUrl");
            table.a(ColumnType.STRING, "folder_status");
            table.b("");
            return table;
        }
        // Returns the table that already exists, whatever columns it holds.
        return transaction.b("class_SharedReportDataResult");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.a("class_SharedReportDataResult")) {
            // A missing table throws instead of being created here; initTable is the method that
            // creates it.
            throw new RealmMigrationNeededException(transaction.f(), "The SharedReportDataResult class is missing from the schema for this Realm.");
        }
        Table table = transaction.b("class_SharedReportDataResult");
        // The count must be exactly 19: a table with an extra column fails here as well as one
        // with a missing column, so adding a field means changing this number, the loop bound
        // below, initTable and FIELD_NAMES together.
        if (table.c() != 19) {
            throw new RealmMigrationNeededException(transaction.f(), "Field count does not match - expected 19 but was " + table.c());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reads the name and type of every column by position. The bound matches the count check
        // above, so it covers each column once and never runs past the table.
        for (long i = 0; i < 19; i++) {
            columnTypes.put(table.a(i), table.b(i));
        }

        // A fresh map on every call, so indices from an earlier validation never mix with the
        // current one. It stays null until validateTable has run, and getColumnIndices returns
        // that null.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.a(fieldName);
            // A lookup result of -1 means the name was not found. Stopping here keeps a -1 out of
            // the column fields assigned below.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.f(), "Field '" + fieldName + "' not found for type SharedReportDataResult");
            }
            columnIndices.put(fieldName, index);
        }

        // Every accessor reads these static fields. Until this runs they all hold 0, the default
        // for a long field, so any get or set would address column 0. They are shared by all
        // instances, so the last validated table decides them for every proxy.
        titleColumn = table.a("Title");
        categoryTypeColumn = table.a("Categorytype");
        notesColumn = table.a("Notes");
        issueIdColumn = table.a("issue_id");
        ftUserIdColumn = table.a("ft_user_id");
        ftNameColumn = table.a("ftName");
        issueNotesColumn = table.a("issue_notes");
        issueNumberColumn = table.a("issue_number");
        planNameColumn = table.a("PlanName");
        validUptoDateColumn = table.a("ValidUptoDate");
        issueCreatedDateColumn = table.a("Issue_Created_Date");
        policyNumberColumn = table.a("policy_number");
        fileNameColumn = table.a("file_name");
        docIdColumn = table.a("doc_id");
        issueTitleColumn = table.a("issue_title");
        catIdColumn = table.a("cat_id");
        catNameColumn = table.a("cat_name");
        documentUrlColumn = table.a("DocumentUrl");
        folderStatusColumn = table.a("folder_status");

        // Each field is checked first for presence and then for its exact type. Integer fields
        // must be INTEGER and text fields STRING, matching the types initTable creates.
        if (!columnTypes.containsKey("Title")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'Title'");
        }
        if (columnTypes.get("Title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'Title'");
        }
        if (!columnTypes.containsKey("Categorytype")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'Categorytype'");
        }
        if (columnTypes.get("Categorytype") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'Categorytype'");
        }
        if (!columnTypes.containsKey("Notes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'Notes'");
        }
        if (columnTypes.get("Notes") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'Notes'");
        }
        if (!columnTypes.containsKey("issue_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'issue_id'");
        }
        if (columnTypes.get("issue_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'issue_id'");
        }
        if (!columnTypes.containsKey("ft_user_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'ft_user_id'");
        }
        if (columnTypes.get("ft_user_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'ft_user_id'");
        }
        if (!columnTypes.containsKey("ftName")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'ftName'");
        }
        if (columnTypes.get("ftName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'ftName'");
        }
        if (!columnTypes.containsKey("issue_notes")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'issue_notes'");
        }
        if (columnTypes.get("issue_notes") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'issue_notes'");
        }
        if (!columnTypes.containsKey("issue_number")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'issue_number'");
        }
        if (columnTypes.get("issue_number") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'issue_number'");
        }
        if (!columnTypes.containsKey("PlanName")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'PlanName'");
        }
        if (columnTypes.get("PlanName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'PlanName'");
        }
        if (!columnTypes.containsKey("ValidUptoDate")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'ValidUptoDate'");
        }
        if (columnTypes.get("ValidUptoDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'ValidUptoDate'");
        }
        if (!columnTypes.containsKey("Issue_Created_Date")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'Issue_Created_Date'");
        }
        if (columnTypes.get("Issue_Created_Date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'Issue_Created_Date'");
        }
        if (!columnTypes.containsKey("policy_number")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'policy_number'");
        }
        if (columnTypes.get("policy_number") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'policy_number'");
        }
        if (!columnTypes.containsKey("file_name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'file_name'");
        }
        if (columnTypes.get("file_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'file_name'");
        }
        if (!columnTypes.containsKey("doc_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'doc_id'");
        }
        if (columnTypes.get("doc_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'doc_id'");
        }
        if (!columnTypes.containsKey("issue_title")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'issue_title'");
        }
        if (columnTypes.get("issue_title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'issue_title'");
        }
        if (!columnTypes.containsKey("cat_id")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'cat_id'");
        }
        if (columnTypes.get("cat_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'int' for field 'cat_id'");
        }
        if (!columnTypes.containsKey("cat_name")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'cat_name'");
        }
        if (columnTypes.get("cat_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'cat_name'");
        }
        if (!columnTypes.containsKey("DocumentUrl")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'DocumentUrl'");
        }
        if (columnTypes.get("DocumentUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'DocumentUrl'");
        }
        if (!columnTypes.containsKey("folder_status")) {
            throw new RealmMigrationNeededException(transaction.f(), "Missing field 'folder_status'");
        }
        if (columnTypes.get("folder_status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.f(), "Invalid type 'String' for field 'folder_status'");
        }

    }

    /**
     * Creates a new object for every call and copies only the keys that are present and not JSON
     * null. Absent or null keys leave the column at its default. The update flag does not change
     * anything in this method.
     */
    public static SharedReportDataResult createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        SharedReportDataResult obj = realm.b(SharedReportDataResult.class);
        // With org.json, isNull is true both when the key is missing and when its value is JSON
        // null, so either case skips the setter.
        if (!json.isNull("Title")) {
            obj.setTitle(json.getString("Title"));
        }
        if (!json.isNull("Categorytype")) {
            obj.setType(json.getString("Categorytype"));
        }
        if (!json.isNull("Notes")) {
            obj.setOwner(json.getString("Notes"));
        }
        // getInt throws JSONException when the value cannot be read as a number. That stops the
        // copy part way, and the fields set before it stay on the new object.
        if (!json.isNull("issue_id")) {
            obj.setSequence(json.getInt("issue_id"));
        }
        if (!json.isNull("ft_user_id")) {
            obj.setOrder(json.getInt("ft_user_id"));
        }
        if (!json.isNull("ftName")) {
            obj.setStatus(json.getString("ftName"));
        }
        if (!json.isNull("issue_notes")) {
            obj.setSummary(json.getString("issue_notes"));
        }
        if (!json.isNull("issue_number")) {
            obj.setNote(json.getString("issue_number"));
        }
        if (!json.isNull("PlanName")) {
            obj.setUnit(json.getString("PlanName"));
        }
        if (!json.isNull("ValidUptoDate")) {
            obj.setValue(json.getString("ValidUptoDate"));
        }
        if (!json.isNull("Issue_Created_Date")) {
            obj.setReference(json.getString("Issue_Created_Date"));
        }
        if (!json.isNull("policy_number")) {
            obj.setRange(json.getString("policy_number"));
        }
        if (!json.isNull("file_name")) {
            obj.setComment(json.getString("file_name"));
        }
        if (!json.isNull("doc_id")) {
            obj.setFlag(json.getInt("doc_id"));
        }
        if (!json.isNull("issue_title")) {
            obj.setCode(json.getString("issue_title"));
        }
        if (!json.isNull("cat_id")) {
            obj.setVersion(json.getInt("cat_id"));
        }
        if (!json.isNull("cat_name")) {
            obj.setLabel(json.getString("cat_name"));
        }
        if (!json.isNull("DocumentUrl")) {
            obj.setRemark(json.getString("DocumentUrl"));
        }
        if (!json.isNull("folder_status")) {
            obj.setName(json.getString("folder_status"));
        }
        return obj;
    }

    @Override
    public String toString() {
        // An object for which t() is false prints this fixed text, and none of the getters are
        // called.
        if (!t()) return "Invalid object";
        // Fields are listed in FIELD_NAMES order, each labelled by its column name and not by its
        // accessor name.
        StringBuilder stringBuilder = new StringBuilder("SharedReportDataResult = [");
        stringBuilder.append("{Title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Categorytype:");
        stringBuilder.append(getType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Notes:");
        stringBuilder.append(getOwner());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_id:");
        // Integer columns print after the same int narrowing the getters apply.
        stringBuilder.append(getSequence());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ft_user_id:");
        stringBuilder.append(getOrder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ftName:");
        stringBuilder.append(getStatus());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_notes:");
        stringBuilder.append(getSummary());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_number:");
        stringBuilder.append(getNote());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PlanName:");
        stringBuilder.append(getUnit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ValidUptoDate:");
        stringBuilder.append(getValue());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Issue_Created_Date:");
        stringBuilder.append(getReference());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{policy_number:");
        stringBuilder.append(getRange());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_name:");
        stringBuilder.append(getComment());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doc_id:");
        stringBuilder.append(getFlag());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_title:");
        stringBuilder.append(getCode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cat_id:");
        stringBuilder.append(getVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cat_name:");
        stringBuilder.append(getLabel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DocumentUrl:");
        stringBuilder.append(getRemark());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folder_status:");
        stringBuilder.append(getName());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
