/*
 * Maps SharedReportDataResult objects onto the Realm table class_SharedReportDataResult, which has
 * 19 columns: 15 STRING and 4 INTEGER. initTable adds the columns when the table is absent.
 * validateTable checks an existing table's column count, names and types, then stores each
 * column's index in the static fields and in columnIndices. Every getter and setter reads or
 * writes the inherited row at one of those static indices, so validateTable must have run before
 * any accessor is used. createFromJson builds a new object from a JSONObject through the setters,
 * and toString, equals and hashCode read the same row.
 */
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
 * Each accessor reads or writes one column by a static index and is named after that column. For
 * example, getFtName and setFtName use ftName, getFolderStatus and setFolderStatus use
 * folder_status, and getNotes and setNotes use Notes.
 */
public class SharedReportDataResultRealmProxy extends SharedReportDataResult {
    /**
     * Static column indices, one per column, shared by every instance of this proxy. They keep the
     * Java default of 0 until validateTable assigns them from the table, and each later
     * validateTable call overwrites them for all existing instances at once.
     */
    private static long titleColumn;
    private static long categoryTypeColumn;
    private static long notesColumn;
    /**
     * One of the four INTEGER column indices, with ftUserIdColumn, docIdColumn and catIdColumn;
     * the other fifteen index STRING columns.
     */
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

    /**
     * Maps each of the 19 field names to its column index. It stays null until validateTable
     * builds it, and each validateTable call assigns a new HashMap, so a map fetched earlier
     * through getColumnIndices keeps the indices it had then.
     */
    private static Map<String, Long> columnIndices;

    static {
        // Runs once when the class is loaded. The list order matches the order of the addColumn
        // calls in initTable, and validateTable walks this list to fill columnIndices, so a name
        // listed here but absent from the table makes validateTable throw.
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
        // Assigns the blank final declared below, which Java allows by simple name before the
        // declaration. The unmodifiable wrapper makes add or remove on the list returned by
        // getFieldNames throw UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    private static final List<String> FIELD_NAMES;

    /**
     * Reads ftName from the row on every call; no column value is cached in this object.
     */
    @Override
    public String getFtName() {
        // realm.checkIfValid() runs before every column access in each getter and setter.
        realm.checkIfValid();
        return row.getString(ftNameColumn);
    }

    /**
     * createFromJson calls this with json.getInt("issue_id") only when that key is present and not
     * JSON null; otherwise issue_id keeps the value the new row started with.
     */
    @Override
    public void setIssueId(int issueId) {
        realm.checkIfValid();
        // The int is stored in the issue_id column, which is INTEGER, and getIssueId reads it
        // back.
        row.setLong(issueIdColumn, issueId);
    }

    @Override
    public void setFtName(String ftName) {
        realm.checkIfValid();
        row.setString(ftNameColumn, ftName);
    }

    /**
     * folder_status is the last of the 19 columns in FIELD_NAMES and initTable, and the last entry
     * toString prints before the closing bracket.
     */
    @Override
    public String getFolderStatus() {
        realm.checkIfValid();
        return row.getString(folderStatusColumn);
    }

    /**
     * The int argument widens to long without loss, so any int written here reads back unchanged
     * through getFtUserId.
     */
    @Override
    public void setFtUserId(int ftUserId) {
        realm.checkIfValid();
        // Writes the ft_user_id column, which getFtUserId reads.
        row.setLong(ftUserIdColumn, ftUserId);
    }

    @Override
    public void setFolderStatus(String folderStatus) {
        realm.checkIfValid();
        row.setString(folderStatusColumn, folderStatus);
    }

    /**
     * Title is the first column and the first entry in toString's output, printed as {Title:...}.
     */
    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(titleColumn);
    }

    /**
     * createFromJson feeds this from the doc_id key through json.getInt, which throws
     * JSONException when the value cannot be read as an int.
     */
    @Override
    public void setDocId(int docId) {
        realm.checkIfValid();
        // Writes the doc_id column, which getDocId reads.
        row.setLong(docIdColumn, docId);
    }

    /**
     * Writes Title straight to the row, so the next getTitle or toString on this object reads the
     * new value.
     */
    @Override
    public void setTitle(String title) {
            realm.checkIfValid();
            row.setString(titleColumn, title);
    }

    /**
     * The column and JSON key are spelled Categorytype with a lower-case t while the accessors say
     * CategoryType; FIELD_NAMES, initTable, validateTable, createFromJson and toString all use the
     * lower-case spelling.
     */
    @Override
    public String getCategoryType() {
        realm.checkIfValid();
        return row.getString(categoryTypeColumn);
    }

    @Override
    public void setCatId(int catId) {
        realm.checkIfValid();
        // Writes the cat_id column, which getCatId reads.
        row.setLong(catIdColumn, catId);
    }

    @Override
    public void setCategoryType(String categoryType) {
            realm.checkIfValid();
            row.setString(categoryTypeColumn, categoryType);
    }

    @Override
    public String getNotes() {
        realm.checkIfValid();
        return row.getString(notesColumn);
    }

    @Override
    public void setNotes(String notes) {
            realm.checkIfValid();
            row.setString(notesColumn, notes);
    }

    /**
     * Two proxies are equal only when they are the same class and realm.getPath(), the table's getName() and
     * row.getIndex() all match. Field values are never compared, so two rows with identical contents are
     * still unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means an object of any other class, a subclass
        // included, never compares equal.
        if (o == null || getClass() != o.getClass()) return false;

        SharedReportDataResultRealmProxy obj = (SharedReportDataResultRealmProxy) o;

        // The path identifies the Realm file, so proxies from two different files never match even
        // with the same table name and row index.
        String path = realm.getPath();
        String otherPath = obj.realm.getPath();
        // A null path matches only another null path; otherwise String.equals compares the text.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = obj.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Separately created proxies on the same file, table and row index pass every check and
        // are equal.
        if (row.getIndex() != obj.row.getIndex()) return false;

        return true;
    }

    /**
     * Narrows the stored long to int: a stored 4294967297 (2^32 + 1) comes back as 1. Values
     * written by setIssueId fit in an int, so they round-trip unchanged.
     */
    @Override
    public int getIssueId() {
        realm.checkIfValid();
        return (int) row.getLong(issueIdColumn);
    }

    @Override
    public void setIssueNotes(String issueNotes) {
        realm.checkIfValid();
        row.setString(issueNotesColumn, issueNotes);
    }

    @Override
    public int getFtUserId() {
        realm.checkIfValid();
        // Same narrowing as getIssueId. Only the low 32 bits of the stored long are returned.
        return (int) row.getLong(ftUserIdColumn);
    }

    /**
     * issue_number is a STRING column, unlike issue_id, so the text is stored as given, leading
     * zeros included.
     */
    @Override
    public void setIssueNumber(String issueNumber) {
        realm.checkIfValid();
        row.setString(issueNumberColumn, issueNumber);
    }

    @Override
    public String getIssueNotes() {
        realm.checkIfValid();
        return row.getString(issueNotesColumn);
    }

    @Override
    public void setPlanName(String planName) {
        realm.checkIfValid();
        row.setString(planNameColumn, planName);
    }

    /**
     * Hashes the same three values equals compares, so equal proxies get equal hashes. No column
     * value is hashed, so calling setters never changes the result and a proxy stays findable in a
     * HashSet after edits.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Starting at 17, each step multiplies by 31 and adds the next part's hash, with a null
        // path or table name counting as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index to 32 bits by XOR of its halves: index 5 gives 5 ^ 0 = 5,
        // while index 4294967297 gives 4294967297 ^ 1 = 4294967296, whose int cast is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String getIssueNumber() {
        realm.checkIfValid();
        return row.getString(issueNumberColumn);
    }

    /**
     * The date is kept as text in a STRING column, as is Issue_Created_Date; nothing here parses
     * or checks its format.
     */
    @Override
    public void setValidUptoDate(String validUptoDate) {
        realm.checkIfValid();
        row.setString(validUptoDateColumn, validUptoDate);
    }

    @Override
    public String getPlanName() {
        realm.checkIfValid();
        return row.getString(planNameColumn);
    }

    @Override
    public void setIssueCreatedDate(String issueCreatedDate) {
        realm.checkIfValid();
        row.setString(issueCreatedDateColumn, issueCreatedDate);
    }

    @Override
    public String getValidUptoDate() {
        realm.checkIfValid();
        return row.getString(validUptoDateColumn);
    }

    @Override
    public void setPolicyNumber(String policyNumber) {
        realm.checkIfValid();
        row.setString(policyNumberColumn, policyNumber);
    }

    @Override
    public String getIssueCreatedDate() {
        realm.checkIfValid();
        return row.getString(issueCreatedDateColumn);
    }

    @Override
    public void setFileName(String fileName) {
        realm.checkIfValid();
        row.setString(fileNameColumn, fileName);
    }

    @Override
    public String getPolicyNumber() {
        realm.checkIfValid();
        return row.getString(policyNumberColumn);
    }

    /**
     * issue_title is a separate column from Title, and toString prints both.
     */
    @Override
    public void setIssueTitle(String issueTitle) {
        realm.checkIfValid();
        row.setString(issueTitleColumn, issueTitle);
    }

    @Override
    public String getFileName() {
        realm.checkIfValid();
        return row.getString(fileNameColumn);
    }

    /**
     * cat_name and cat_id live in separate columns and are written by separate setters; nothing
     * here keeps them consistent with each other.
     */
    @Override
    public void setCatName(String catName) {
        realm.checkIfValid();
        row.setString(catNameColumn, catName);
    }

    @Override
    public int getDocId() {
        realm.checkIfValid();
        // Same narrowing as getIssueId, applied to doc_id.
        return (int) row.getLong(docIdColumn);
    }

    @Override
    public void setDocumentUrl(String documentUrl) {
        realm.checkIfValid();
        row.setString(documentUrlColumn, documentUrl);
    }

    @Override
    public String getIssueTitle() {
        realm.checkIfValid();
        return row.getString(issueTitleColumn);
    }

    @Override
    public int getCatId() {
        realm.checkIfValid();
        // Same narrowing as getIssueId, applied to cat_id.
        return (int) row.getLong(catIdColumn);
    }

    @Override
    public String getCatName() {
        realm.checkIfValid();
        return row.getString(catNameColumn);
    }

    @Override
    public String getDocumentUrl() {
        realm.checkIfValid();
        return row.getString(documentUrlColumn);
    }

    /**
     * initTable and validateTable spell this name out themselves instead of calling this method,
     * so a change made here alone would not reach them.
     */
    public static String getTableName() {
        return "class_SharedReportDataResult";
    }

    /**
     * Returns the shared unmodifiable list in insertion order; validateTable iterates it to build
     * columnIndices.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map object itself, which is null until validateTable first runs.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Adds the columns only when the table is absent; an existing table is returned as it is
     * without any column check, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_SharedReportDataResult")) {
            // The 19 addColumn calls follow FIELD_NAMES order with the names and types
            // validateTable looks for, so a table built here passes its count, name and type
            // checks.
            Table table = transaction.getTable("class_SharedReportDataResult");
            table.addColumn(ColumnType.STRING, "Title");
            table.addColumn(ColumnType.STRING, "Categorytype");
            table.addColumn(ColumnType.STRING, "Notes");
            table.addColumn(ColumnType.INTEGER, "issue_id");
            table.addColumn(ColumnType.INTEGER, "ft_user_id");
            table.addColumn(ColumnType.STRING, "ftName");
            table.addColumn(ColumnType.STRING, "issue_notes");
            table.addColumn(ColumnType.STRING, "issue_number");
            table.addColumn(ColumnType.STRING, "PlanName");
            table.addColumn(ColumnType.STRING, "ValidUptoDate");
            table.addColumn(ColumnType.STRING, "Issue_Created_Date");
            table.addColumn(ColumnType.STRING, "policy_number");
            table.addColumn(ColumnType.STRING, "file_name");
            table.addColumn(ColumnType.INTEGER, "doc_id");
            table.addColumn(ColumnType.STRING, "issue_title");
            table.addColumn(ColumnType.INTEGER, "cat_id");
            table.addColumn(ColumnType.STRING, "cat_name");
            table.addColumn(ColumnType.STRING, "DocumentUrl");
            table.addColumn(ColumnType.STRING, "folder_status");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_SharedReportDataResult");
    }

    /**
     * Checks an existing table against the expected schema and, along the way, loads every static
     * column index and columnIndices. The checks run in order: table present, exactly 19 columns,
     * each name found, then each name's type. Every failure throws RealmMigrationNeededException
     * carrying transaction.getPath().
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SharedReportDataResult")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SharedReportDataResult class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SharedReportDataResult");
        // The count must be exact: a table with 20 columns fails here even if all 19 expected ones
        // exist, and one with 18 fails before any name is looked up.
        if (table.getColumnCount() != 19) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 19 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Reads name and type for positions 0 to 18, which the count check guarantees exist;
        // keying by name lets the type checks below ignore column order.
        for (long i = 0; i < 19; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Assigned before the loop fills it, so if a name is missing partway through,
        // columnIndices is left holding only the names found before it.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for an unknown name. The error names the first missing
            // field in FIELD_NAMES order, so a table lacking both Notes and cat_id reports Notes.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type SharedReportDataResult");
            }
            columnIndices.put(fieldName, index);
        }

        // Indices are looked up by name rather than assumed by position, so a table whose columns
        // sit in another order still maps each accessor to its own column.
        titleColumn = table.getColumnIndex("Title");
        categoryTypeColumn = table.getColumnIndex("Categorytype");
        notesColumn = table.getColumnIndex("Notes");
        issueIdColumn = table.getColumnIndex("issue_id");
        ftUserIdColumn = table.getColumnIndex("ft_user_id");
        ftNameColumn = table.getColumnIndex("ftName");
        issueNotesColumn = table.getColumnIndex("issue_notes");
        issueNumberColumn = table.getColumnIndex("issue_number");
        planNameColumn = table.getColumnIndex("PlanName");
        validUptoDateColumn = table.getColumnIndex("ValidUptoDate");
        issueCreatedDateColumn = table.getColumnIndex("Issue_Created_Date");
        policyNumberColumn = table.getColumnIndex("policy_number");
        fileNameColumn = table.getColumnIndex("file_name");
        docIdColumn = table.getColumnIndex("doc_id");
        issueTitleColumn = table.getColumnIndex("issue_title");
        catIdColumn = table.getColumnIndex("cat_id");
        catNameColumn = table.getColumnIndex("cat_name");
        documentUrlColumn = table.getColumnIndex("DocumentUrl");
        folderStatusColumn = table.getColumnIndex("folder_status");

        // Each field is checked for presence and then for type: STRING for fifteen fields and
        // INTEGER for issue_id, ft_user_id, doc_id and cat_id. The message names the Java type
        // expected, 'String' or 'int', and the first mismatch stops the check.
        if (!columnTypes.containsKey("Title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Title'");
        }
        if (columnTypes.get("Title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Title'");
        }
        if (!columnTypes.containsKey("Categorytype")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Categorytype'");
        }
        if (columnTypes.get("Categorytype") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Categorytype'");
        }
        if (!columnTypes.containsKey("Notes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Notes'");
        }
        if (columnTypes.get("Notes") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Notes'");
        }
        if (!columnTypes.containsKey("issue_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_id'");
        }
        // An issue_id column stored as STRING fails here with the 'int' message, before ft_user_id
        // and the later fields are checked.
        if (columnTypes.get("issue_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'issue_id'");
        }
        if (!columnTypes.containsKey("ft_user_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ft_user_id'");
        }
        if (columnTypes.get("ft_user_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'ft_user_id'");
        }
        if (!columnTypes.containsKey("ftName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ftName'");
        }
        if (columnTypes.get("ftName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ftName'");
        }
        if (!columnTypes.containsKey("issue_notes")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_notes'");
        }
        if (columnTypes.get("issue_notes") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_notes'");
        }
        if (!columnTypes.containsKey("issue_number")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_number'");
        }
        if (columnTypes.get("issue_number") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_number'");
        }
        if (!columnTypes.containsKey("PlanName")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'PlanName'");
        }
        if (columnTypes.get("PlanName") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'PlanName'");
        }
        if (!columnTypes.containsKey("ValidUptoDate")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ValidUptoDate'");
        }
        if (columnTypes.get("ValidUptoDate") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ValidUptoDate'");
        }
        if (!columnTypes.containsKey("Issue_Created_Date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Issue_Created_Date'");
        }
        if (columnTypes.get("Issue_Created_Date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Issue_Created_Date'");
        }
        if (!columnTypes.containsKey("policy_number")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'policy_number'");
        }
        if (columnTypes.get("policy_number") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'policy_number'");
        }
        if (!columnTypes.containsKey("file_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'file_name'");
        }
        if (columnTypes.get("file_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'file_name'");
        }
        if (!columnTypes.containsKey("doc_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'doc_id'");
        }
        if (columnTypes.get("doc_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'doc_id'");
        }
        if (!columnTypes.containsKey("issue_title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_title'");
        }
        if (columnTypes.get("issue_title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_title'");
        }
        if (!columnTypes.containsKey("cat_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cat_id'");
        }
        if (columnTypes.get("cat_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cat_id'");
        }
        if (!columnTypes.containsKey("cat_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cat_name'");
        }
        if (columnTypes.get("cat_name") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cat_name'");
        }
        if (!columnTypes.containsKey("DocumentUrl")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'DocumentUrl'");
        }
        if (columnTypes.get("DocumentUrl") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'DocumentUrl'");
        }
        if (!columnTypes.containsKey("folder_status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'folder_status'");
        }
        if (columnTypes.get("folder_status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'folder_status'");
        }

    }

    /**
     * Always adds a new row through realm.createObject, then copies each of the 19 keys that is
     * present and not JSON null through the matching setter. Each string field is read with
     * getString and each of the four int fields with getInt.
     */
    public static SharedReportDataResult createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The object exists before any key is read, so a JSONException from a later key leaves it
        // created with only the earlier fields set.
        SharedReportDataResult obj = realm.createObject(SharedReportDataResult.class);
        // isNull is true both for a missing key and for JSON null, so {"Title": null} and {} both
        // skip setTitle. For example, {"Title":"A","issue_id":7} sets Title to "A" and issue_id to
        // 7 and touches no other column.
        if (!json.isNull("Title")) {
            obj.setTitle(json.getString("Title"));
        }
        if (!json.isNull("Categorytype")) {
            obj.setCategoryType(json.getString("Categorytype"));
        }
        if (!json.isNull("Notes")) {
            obj.setNotes(json.getString("Notes"));
        }
        if (!json.isNull("issue_id")) {
            obj.setIssueId(json.getInt("issue_id"));
        }
        if (!json.isNull("ft_user_id")) {
            obj.setFtUserId(json.getInt("ft_user_id"));
        }
        if (!json.isNull("ftName")) {
            obj.setFtName(json.getString("ftName"));
        }
        if (!json.isNull("issue_notes")) {
            obj.setIssueNotes(json.getString("issue_notes"));
        }
        if (!json.isNull("issue_number")) {
            obj.setIssueNumber(json.getString("issue_number"));
        }
        if (!json.isNull("PlanName")) {
            obj.setPlanName(json.getString("PlanName"));
        }
        if (!json.isNull("ValidUptoDate")) {
            obj.setValidUptoDate(json.getString("ValidUptoDate"));
        }
        if (!json.isNull("Issue_Created_Date")) {
            obj.setIssueCreatedDate(json.getString("Issue_Created_Date"));
        }
        if (!json.isNull("policy_number")) {
            obj.setPolicyNumber(json.getString("policy_number"));
        }
        if (!json.isNull("file_name")) {
            obj.setFileName(json.getString("file_name"));
        }
        if (!json.isNull("doc_id")) {
            obj.setDocId(json.getInt("doc_id"));
        }
        if (!json.isNull("issue_title")) {
            obj.setIssueTitle(json.getString("issue_title"));
        }
        if (!json.isNull("cat_id")) {
            obj.setCatId(json.getInt("cat_id"));
        }
        if (!json.isNull("cat_name")) {
            obj.setCatName(json.getString("cat_name"));
        }
        if (!json.isNull("DocumentUrl")) {
            obj.setDocumentUrl(json.getString("DocumentUrl"));
        }
        if (!json.isNull("folder_status")) {
            obj.setFolderStatus(json.getString("folder_status"));
        }
        return obj;
    }

    @Override
    public String toString() {
        // An object for which isValid() is false prints this fixed text, and none of the getters are
        // called.
        if (!isValid()) return "Invalid object";
        // Output has the form SharedReportDataResult =
        // [{Title:A},{Categorytype:null},...,{folder_status:x}], labelled by column name in
        // FIELD_NAMES order. A null string prints as null because StringBuilder.append writes that
        // text for a null String, and the int fields print in decimal.
        StringBuilder stringBuilder = new StringBuilder("SharedReportDataResult = [");
        stringBuilder.append("{Title:");
        stringBuilder.append(getTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Categorytype:");
        stringBuilder.append(getCategoryType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Notes:");
        stringBuilder.append(getNotes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_id:");
        stringBuilder.append(getIssueId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ft_user_id:");
        stringBuilder.append(getFtUserId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ftName:");
        stringBuilder.append(getFtName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_notes:");
        stringBuilder.append(getIssueNotes());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_number:");
        stringBuilder.append(getIssueNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{PlanName:");
        stringBuilder.append(getPlanName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ValidUptoDate:");
        stringBuilder.append(getValidUptoDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Issue_Created_Date:");
        stringBuilder.append(getIssueCreatedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{policy_number:");
        stringBuilder.append(getPolicyNumber());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{file_name:");
        stringBuilder.append(getFileName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{doc_id:");
        stringBuilder.append(getDocId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_title:");
        stringBuilder.append(getIssueTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cat_id:");
        stringBuilder.append(getCatId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{cat_name:");
        stringBuilder.append(getCatName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{DocumentUrl:");
        stringBuilder.append(getDocumentUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folder_status:");
        stringBuilder.append(getFolderStatus());
        stringBuilder.append("}");
        // Closes the list; the folder_status entry just above is the only one with no comma after
        // it.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
