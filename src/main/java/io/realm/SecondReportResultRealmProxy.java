/*
 * Maps SecondReportResult objects onto rows of the class_SecondReportResult table in a Realm.
 * initTable creates that table with four columns, validateTable checks an existing table and
 * records where each column sits, and the overriding getters and setters read and write the bound
 * row at those positions. The static position fields are shared by every proxy, so validateTable
 * has to run before any accessor is used. createFromJson adds a new row and fills it through the
 * same setters. equals, hashCode and toString identify an object by its Realm path, table name and
 * row index, and print its current column values.
 */
package io.realm;

import com.prinonex.healthmemo.realmResponse.SecondReportResult;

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

public class SecondReportResultRealmProxy extends SecondReportResult {

    /**
     * Column positions shared by all instances; they stay at zero until validateTable looks each
     * one up by name.
     */
    private static long issueIdColumnIndex;
    private static long issueCreatedDateColumnIndex;
    private static long issueTitleColumnIndex;
    private static long folderStatusColumnIndex;

    /**
     * Column names in field order, wrapped unmodifiable so callers of getFieldNames cannot change
     * the list validateTable iterates.
     */
    private static final List<String> fieldNames;
    static {
        List<String> fieldNamesList = new ArrayList<String>();
        fieldNamesList.add("issue_id");
        fieldNamesList.add("Issue_Created_Date");
        fieldNamesList.add("issue_title");
        fieldNamesList.add("folder_status");
        fieldNames = Collections.unmodifiableList(fieldNamesList);
    }

    /**
     * Name-to-position map that validateTable rebuilds on each run; it is null until that method
     * has run once.
     */
    private static Map<String, Long> columnIndices;


    /**
     * Builds a new managed object from JSON. It maps issue_id to issueId, Issue_Created_Date to
     * issueCreatedDate, issue_title to issueTitle and folder_status to folderStatus. A key that is
     * missing or JSON null is skipped, so that field keeps its default. A value of the wrong type
     * makes getInt or getString throw JSONException after the object has already been created.
     */
    public static SecondReportResult createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        SecondReportResult obj = realm.createObject(SecondReportResult.class);
        // In org.json, isNull is true both for an absent key and for an explicit JSON null, so one
        // check covers both cases.
        if (!json.isNull("issue_id")) {
            obj.setIssueId(json.getInt("issue_id"));
        }
        if (!json.isNull("Issue_Created_Date")) {
            obj.setIssueCreatedDate(json.getString("Issue_Created_Date"));
        }
        if (!json.isNull("issue_title")) {
            obj.setIssueTitle(json.getString("issue_title"));
        }
        if (!json.isNull("folder_status")) {
            obj.setFolderStatus(json.getString("folder_status"));
        }
        return obj;
    }

    /**
     * Builds the table only when it is absent; an existing table is returned as it is, without
     * checking its columns, since that is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SecondReportResult")) {
            // When hasTable was false, getTable hands back an empty table under that name, and the
            // four columns are added to it in field order.
            Table table = transaction.getTable("class_SecondReportResult");
            table.addColumn(ColumnType.INTEGER, "issue_id");
            table.addColumn(ColumnType.STRING, "Issue_Created_Date");
            table.addColumn(ColumnType.STRING, "issue_title");
            table.addColumn(ColumnType.STRING, "folder_status");
            // empty name: the table has no primary key
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_SecondReportResult");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_SecondReportResult")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The SecondReportResult class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_SecondReportResult");
        // Exactly four columns are required, so an extra column fails here as well as a missing
        // one; for example, a five-column table reports "expected 4 but was 5".
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records name and type for positions 0 to 3, which the type checks further down read
        // from.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex gives -1 for a name the table lacks, which means the schema needs a
            // migration.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type SecondReportResult");
            }
            columnIndices.put(fieldName, index);
        }

        // Stores the same positions in the static fields the accessors use; after the loop above,
        // none of them can be -1.
        issueIdColumnIndex = table.getColumnIndex("issue_id");
        issueCreatedDateColumnIndex = table.getColumnIndex("Issue_Created_Date");
        issueTitleColumnIndex = table.getColumnIndex("issue_title");
        folderStatusColumnIndex = table.getColumnIndex("folder_status");

        // Each column must hold the type its accessor uses: INTEGER for issue_id and STRING for
        // the other three. Any mismatch throws before the method returns.
        if (!columnTypes.containsKey("issue_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_id'");
        } else if (columnTypes.get("issue_id") != ColumnType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'issue_id'");
        }
        if (!columnTypes.containsKey("Issue_Created_Date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Issue_Created_Date'");
        } else if (columnTypes.get("Issue_Created_Date") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Issue_Created_Date'");
        }
        if (!columnTypes.containsKey("issue_title")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_title'");
        } else if (columnTypes.get("issue_title") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_title'");
        }
        if (!columnTypes.containsKey("folder_status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'folder_status'");
        } else if (columnTypes.get("folder_status") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'folder_status'");
        }
    }

    public static String getTableName() {
        return "class_SecondReportResult";
    }

    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Returns the map itself, not a copy, and null if validateTable has not yet run.
     */
    public static Map<String, Long> getColumnIndices() {
        return columnIndices;
    }

    @SuppressWarnings("cast")
    @Override
    public int getIssueId() {
        // Each accessor first has the Realm confirm it is still usable, then works on the bound
        // row at the shared column position.
        realm.checkIfValid();
        // Integer columns hold longs; the narrowing cast keeps the low 32 bits, so every value
        // setIssueId can write reads back unchanged.
        return (int) row.getLong(issueIdColumnIndex);
    }

    @Override
    public void setIssueId(int value) {
        realm.checkIfValid();
        row.setLong(issueIdColumnIndex, value);
    }

    @Override
    public void setIssueCreatedDate(String value) {
        realm.checkIfValid();
        row.setString(issueCreatedDateColumnIndex, value);
    }

    @Override
    public String getIssueCreatedDate() {
        realm.checkIfValid();
        return row.getString(issueCreatedDateColumnIndex);
    }

    @Override
    public void setIssueTitle(String value) {
        realm.checkIfValid();
        row.setString(issueTitleColumnIndex, value);
    }

    @Override
    public String getIssueTitle() {
        realm.checkIfValid();
        return row.getString(issueTitleColumnIndex);
    }

    @Override
    public void setFolderStatus(String value) {
        realm.checkIfValid();
        row.setString(folderStatusColumnIndex, value);
    }

    @Override
    public String getFolderStatus() {
        realm.checkIfValid();
        return row.getString(folderStatusColumnIndex);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a plain SecondReportResult that is not bound to a row
        // never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        SecondReportResultRealmProxy aSecondReportResult = (SecondReportResultRealmProxy)o;

        // Equality is by location, not by content: two proxies are equal when they point at the
        // same row index of the same table in the same Realm file, whatever their field values.
        String path = realm.getPath();
        String otherPath = aSecondReportResult.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aSecondReportResult.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aSecondReportResult.row.getIndex()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Combines the same three parts that equals compares, using the 17/31 scheme, so equal
        // proxies always hash alike.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XORing its halves. Row 5 contributes 5, while row
        // 4294967297 (2^32 + 1) gives 2^32 after the XOR and 0 after the cast.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // When isValid reports false, returns this fixed text and reads no columns.
        if (!isValid()) return "Invalid object";
        // Produces text like SecondReportResult =
        // [{issue_id:7},{Issue_Created_Date:...},{issue_title:...},{folder_status:...}]; a null
        // string column prints as null.
        StringBuilder stringBuilder = new StringBuilder("SecondReportResult = [");
        stringBuilder.append("{issue_id:");
        stringBuilder.append(getIssueId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Issue_Created_Date:");
        stringBuilder.append(getIssueCreatedDate());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{issue_title:");
        stringBuilder.append(getIssueTitle());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{folder_status:");
        stringBuilder.append(getFolderStatus());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

}
