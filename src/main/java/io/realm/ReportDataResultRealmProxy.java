/*
 * Keeps a ReportDataResult in a row of the class_ReportDataResult table of a Realm database, with
 * 19 columns: four integer id columns and fifteen string columns. initTable creates the table with
 * those columns when it is absent, and validateTable checks an existing table's column count,
 * names and types, storing each column's position in static fields and in columnIndices. Every
 * accessor reads or writes its column through the inherited row at those static positions, so
 * validateTable must have run for the open schema before any get or set. createFromJson creates a
 * new object and fills it through the setters, equals and hashCode identify a proxy by file path,
 * table name and row index, and toString prints its column values.
 */
package io.realm;

import com.prinonex.healthmemo.realmResponse.ReportDataResult;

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
 * Extends ReportDataResult so callers can hold it as that type while each overridden getter and
 * setter goes to the row instead of a field of the object.
 */
public class ReportDataResultRealmProxy extends ReportDataResult {
    /**
     * Column positions for each field, written by validateTable from the table's actual column
     * names; being static, one set of positions is shared by every proxy, and until validateTable
     * runs each holds Java's default of 0.
     */
    private static long titleIndex;
    private static long categoryTypeIndex;
    private static long notesIndex;
    private static long issueIdIndex;
    private static long ftUserIdIndex;
    private static long issueNotesIndex;
    private static long issueNumberIndex;
    private static long planNameIndex;
    private static long validUptoDateIndex;
    private static long issueCreatedDateIndex;
    private static long policyNumberIndex;
    private static long fileNameIndex;
    private static long docIdIndex;
    private static long issueTitleIndex;
    private static long catIdIndex;
    private static long catNameIndex;
    private static long documentUrlIndex;
    /**
     * Backs getSharingStatus and setSharingStatus even though the column is named "shring_status",
     * the key createFromJson and toString also use, so search for that spelling when tracing this
     * field through the schema.
     */
    private static long shringStatusIndex;
    private static long folderStatusIndex;

    /**
     * Name-to-position map rebuilt on each validateTable call and handed out by getColumnIndices;
     * it is null before the first call.
     */
    private static Map<String, Long> columnIndices;
    private static final List<String> fieldNames;
    static {
        // The 19 column names in the same order initTable adds them, and the names validateTable
        // requires; spelling and case must match initTable and the createFromJson keys exactly,
        // e.g. "Categorytype" with a lower-case t.
        List<String> list = new ArrayList<String>();
        list.add("Title");
        list.add("Categorytype");
        list.add("Notes");
        list.add("issue_id");
        list.add("ft_user_id");
        list.add("issue_notes");
        list.add("issue_number");
        list.add("PlanName");
        list.add("ValidUptoDate");
        list.add("Issue_Created_Date");
        list.add("policy_number");
        list.add("file_name");
        list.add("doc_id");
        list.add("issue_title");
        list.add("cat_id");
        list.add("cat_name");
        list.add("DocumentUrl");
        list.add("shring_status");
        list.add("folder_status");
        // Wrapped unmodifiable so getFieldNames can return the shared list without callers being
        // able to change it.
        fieldNames = Collections.unmodifiableList(list);
    }

    /**
     * Each JSON key goes to the setter of its column: "Title" to setTitle, "folder_status" to
     * setFolderStatus, and so on. Keys that are absent or JSON null are skipped and leave the
     * column at its default. getInt throws JSONException when an integer key holds a value that
     * cannot be read as a number. The update flag is never read.
     */
    public static ReportDataResult createFromJson(Realm realm, JSONObject json, boolean update) throws JSONException {
        // The object is created before any key is read, so if a later getInt or getString throws,
        // the new object has already been added and holds only the columns set up to that point.
        ReportDataResult obj = realm.createObject(ReportDataResult.class);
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
        if (!json.isNull("shring_status")) {
            obj.setSharingStatus(json.getString("shring_status"));
        }
        if (!json.isNull("folder_status")) {
            obj.setFolderStatus(json.getString("folder_status"));
        }
        return obj;
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Builds the table only when it does not exist yet; an existing table is returned as it is
        // with no column checks, which are left to validateTable.
        if (!transaction.hasTable("class_ReportDataResult")) {
            Table table = transaction.getTable("class_ReportDataResult");
            // Columns are added in fieldNames order, so in a fresh table each column's position
            // equals its place in that list, e.g. issue_id at 3 and folder_status at 18; the
            // static index fields are still set only by validateTable.
            table.addColumn(ColumnType.STRING, "Title");
            table.addColumn(ColumnType.STRING, "Categorytype");
            table.addColumn(ColumnType.STRING, "Notes");
            table.addColumn(ColumnType.INTEGER, "issue_id");
            table.addColumn(ColumnType.INTEGER, "ft_user_id");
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
            table.addColumn(ColumnType.STRING, "shring_status");
            table.addColumn(ColumnType.STRING, "folder_status");
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_ReportDataResult");
    }
    /**
     * Throws RealmMigrationNeededException, carrying the file path, at the first mismatch found;
     * when it returns normally, every static index field and columnIndices point at this table's
     * columns.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_ReportDataResult")) {
            Table table = transaction.getTable("class_ReportDataResult");
            // The count is checked before any name, so a table holding all 19 expected columns
            // plus one extra still fails here, with the message "expected 19 but was 20".
            if (table.getColumnCount() != 19) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 19 but was " + table.getColumnCount());
            }
            Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
            // Reading positions 0 to 18 stays in range because the count check above has just
            // passed.
            for (long i = 0; i < 19; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }
            columnIndices = new HashMap<String, Long>();
            // Names are searched in fieldNames order, so the exception reports the first absent
            // name in that order; getColumnIndex returns -1 for a name the table lacks, and the
            // map is left partly filled when that happens.
            for (String fieldName : getFieldNames()) {
                long index = table.getColumnIndex(fieldName);
                if (index == -1) {
                    throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type ReportDataResult");
                }
                columnIndices.put(fieldName, index);
            }
            // Every static index is written before the type checks below, so after a type failure
            // these fields already point at this table's columns even though the method throws.
            titleIndex = table.getColumnIndex("Title");
            categoryTypeIndex = table.getColumnIndex("Categorytype");
            notesIndex = table.getColumnIndex("Notes");
            issueIdIndex = table.getColumnIndex("issue_id");
            ftUserIdIndex = table.getColumnIndex("ft_user_id");
            issueNotesIndex = table.getColumnIndex("issue_notes");
            issueNumberIndex = table.getColumnIndex("issue_number");
            planNameIndex = table.getColumnIndex("PlanName");
            validUptoDateIndex = table.getColumnIndex("ValidUptoDate");
            issueCreatedDateIndex = table.getColumnIndex("Issue_Created_Date");
            policyNumberIndex = table.getColumnIndex("policy_number");
            fileNameIndex = table.getColumnIndex("file_name");
            docIdIndex = table.getColumnIndex("doc_id");
            issueTitleIndex = table.getColumnIndex("issue_title");
            catIdIndex = table.getColumnIndex("cat_id");
            catNameIndex = table.getColumnIndex("cat_name");
            documentUrlIndex = table.getColumnIndex("DocumentUrl");
            shringStatusIndex = table.getColumnIndex("shring_status");
            folderStatusIndex = table.getColumnIndex("folder_status");

            // Each field is held to the type initTable gives it: INTEGER for issue_id, ft_user_id,
            // doc_id and cat_id, STRING for the other fifteen; the message names the Java type the
            // model expects, e.g. 'int' for an integer column.
            if (!columnTypes.containsKey("Title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Title'");
            } else if (columnTypes.get("Title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Title'");
            }

            if (!columnTypes.containsKey("Categorytype")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Categorytype'");
            } else if (columnTypes.get("Categorytype") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Categorytype'");
            }

            if (!columnTypes.containsKey("Notes")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Notes'");
            } else if (columnTypes.get("Notes") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Notes'");
            }

            if (!columnTypes.containsKey("issue_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_id'");
            } else if (columnTypes.get("issue_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'issue_id'");
            }

            if (!columnTypes.containsKey("ft_user_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ft_user_id'");
            } else if (columnTypes.get("ft_user_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'ft_user_id'");
            }

            if (!columnTypes.containsKey("issue_notes")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_notes'");
            } else if (columnTypes.get("issue_notes") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_notes'");
            }

            if (!columnTypes.containsKey("issue_number")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_number'");
            } else if (columnTypes.get("issue_number") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_number'");
            }

            if (!columnTypes.containsKey("PlanName")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'PlanName'");
            } else if (columnTypes.get("PlanName") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'PlanName'");
            }

            if (!columnTypes.containsKey("ValidUptoDate")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'ValidUptoDate'");
            } else if (columnTypes.get("ValidUptoDate") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'ValidUptoDate'");
            }

            if (!columnTypes.containsKey("Issue_Created_Date")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Issue_Created_Date'");
            } else if (columnTypes.get("Issue_Created_Date") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Issue_Created_Date'");
            }

            if (!columnTypes.containsKey("policy_number")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'policy_number'");
            } else if (columnTypes.get("policy_number") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'policy_number'");
            }

            if (!columnTypes.containsKey("file_name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'file_name'");
            } else if (columnTypes.get("file_name") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'file_name'");
            }

            if (!columnTypes.containsKey("doc_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'doc_id'");
            } else if (columnTypes.get("doc_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'doc_id'");
            }

            if (!columnTypes.containsKey("issue_title")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'issue_title'");
            } else if (columnTypes.get("issue_title") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'issue_title'");
            }

            if (!columnTypes.containsKey("cat_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cat_id'");
            } else if (columnTypes.get("cat_id") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'cat_id'");
            }

            if (!columnTypes.containsKey("cat_name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'cat_name'");
            } else if (columnTypes.get("cat_name") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'cat_name'");
            }

            if (!columnTypes.containsKey("DocumentUrl")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'DocumentUrl'");
            } else if (columnTypes.get("DocumentUrl") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'DocumentUrl'");
            }

            if (!columnTypes.containsKey("shring_status")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'shring_status'");
            } else if (columnTypes.get("shring_status") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'shring_status'");
            }

            if (!columnTypes.containsKey("folder_status")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'folder_status'");
            } else if (columnTypes.get("folder_status") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'folder_status'");
            }

        } else {
            // Here an absent table is a migration case, unlike initTable, which creates it.
            throw new RealmMigrationNeededException(transaction.getPath(), "The ReportDataResult class is missing from the schema for this Realm.");
        }
    }

    /**
     * Must stay equal to the name used in initTable and validateTable, since all three address the
     * same table.
     */
    public static String getTableName() {
        return "class_ReportDataResult";
    }

    /**
     * Returns the shared unmodifiable list, so every caller sees the same 19 names in initTable's
     * column order.
     */
    public static List<String> getFieldNames() {
        return fieldNames;
    }

    /**
     * Returns the map built by the latest validateTable call: null before any call, and only
     * partly filled if that call threw while looking names up.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @Override
    public String getFolderStatus() {
        // Every accessor calls realm.checkIfValid() before touching the row; keep that call first in any
        // accessor you add.
        realm.checkIfValid();
        // The read assumes the column is a string column, which validateTable has checked.
        return row.getString(folderStatusIndex);
    }

    /**
     * The int widens to the long an integer column holds without loss; getIssueId narrows it back.
     */
    @Override
    public void setIssueId(int value) {
        realm.checkIfValid();
        row.setLong(issueIdIndex, value);
    }

    /**
     * Writing to the row needs the Realm to be in a write transaction, and this setter does not
     * start one, so callers must already be inside one.
     */
    @Override
    public void setFolderStatus(String value) {
        realm.checkIfValid();
        row.setString(folderStatusIndex, value);
    }

    /**
     * Reads the column at shringStatusIndex; the getter's name and the column's name differ.
     */
    @Override
    public String getSharingStatus() {
        realm.checkIfValid();
        return row.getString(shringStatusIndex);
    }

    @Override
    public void setFtUserId(int value) {
        realm.checkIfValid();
        row.setLong(ftUserIdIndex, value);
    }

    @Override
    public void setSharingStatus(String value) {
        realm.checkIfValid();
        row.setString(shringStatusIndex, value);
    }

    /**
     * Returns whatever string the row holds for Title; a column that createFromJson skipped keeps
     * the default it was created with.
     */
    @Override
    public String getTitle() {
        realm.checkIfValid();
        return row.getString(titleIndex);
    }

    /**
     * Stored as a long through the same widening as setIssueId; getDocId casts it back to int.
     */
    @Override
    public void setDocId(int value) {
        realm.checkIfValid();
        row.setLong(docIdIndex, value);
    }

    @Override
    public void setTitle(String value) {
        realm.checkIfValid();
        row.setString(titleIndex, value);
    }

    @Override
    public String getCategoryType() {
        realm.checkIfValid();
        return row.getString(categoryTypeIndex);
    }

    /**
     * Same int-to-long storage as the other three integer columns.
     */
    @Override
    public void setCatId(int value) {
        realm.checkIfValid();
        row.setLong(catIdIndex, value);
    }

    @Override
    public void setCategoryType(String value) {
        realm.checkIfValid();
        row.setString(categoryTypeIndex, value);
    }

    @Override
    public String getNotes() {
        realm.checkIfValid();
        return row.getString(notesIndex);
    }

    @Override
    public void setNotes(String value) {
        realm.checkIfValid();
        row.setString(notesIndex, value);
    }

    /**
     * Two proxies are equal when they address the same row index of a same-named table in a Realm
     * file with the same path, even when they are separate objects or come from separate Realm
     * instances on that file.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a plain ReportDataResult holding the same values is
        // never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ReportDataResultRealmProxy aReportDataResult = (ReportDataResultRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aReportDataResult.realm.getPath();
        // Two null paths count as equal and a single null path as different; the table-name check
        // below uses the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        String tableName = row.getTable().getName();
        String otherTableName = aReportDataResult.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;
        // Only the row position is compared, not any column value, so two rows holding identical
        // data are still unequal.
        if (row.getIndex() != aReportDataResult.row.getIndex()) return false;

        return true;
    }

    /**
     * The cast keeps the low 32 bits of the stored long; values written through setIssueId always
     * fit, but a larger value stored in the column another way would come back changed, e.g.
     * 4294967297 reads as 1.
     */
    @Override
    public int getIssueId() {
        realm.checkIfValid();
        return (int) row.getLong(issueIdIndex);
    }

    @Override
    public void setIssueNotes(String value) {
        realm.checkIfValid();
        row.setString(issueNotesIndex, value);
    }

    @Override
    public int getFtUserId() {
        realm.checkIfValid();
        return (int) row.getLong(ftUserIdIndex);
    }

    @Override
    public void setIssueNumber(String value) {
        realm.checkIfValid();
        row.setString(issueNumberIndex, value);
    }

    @Override
    public String getIssueNotes() {
        realm.checkIfValid();
        return row.getString(issueNotesIndex);
    }

    @Override
    public void setPlanName(String value) {
        realm.checkIfValid();
        row.setString(planNameIndex, value);
    }

    /**
     * Built from the same three values equals compares, so proxies equal under equals hash alike.
     * Example: with null path and table name the first two steps give 31*17 = 527 and 31*527 =
     * 16337, then row index 5 gives 31*16337 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        // Unlike the accessors, hashCode and equals make no checkIfValid call before reading the
        // path and row position.
        String path = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((path != null) ? path.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low ones, the same mixing Long.hashCode
        // uses, so indices past int range do not hash on their low bits alone.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public String getIssueNumber() {
        realm.checkIfValid();
        return row.getString(issueNumberIndex);
    }

    /**
     * Dates are kept as plain strings, so the column stores the text exactly as given; no parsing,
     * checking or date ordering happens here.
     */
    @Override
    public void setValidUptoDate(String value) {
        realm.checkIfValid();
        row.setString(validUptoDateIndex, value);
    }

    @Override
    public String getPlanName() {
        realm.checkIfValid();
        return row.getString(planNameIndex);
    }

    /**
     * Stored as text like ValidUptoDate, so comparing two created dates in a query compares
     * strings, not dates.
     */
    @Override
    public void setIssueCreatedDate(String value) {
        realm.checkIfValid();
        row.setString(issueCreatedDateIndex, value);
    }

    @Override
    public String getValidUptoDate() {
        realm.checkIfValid();
        return row.getString(validUptoDateIndex);
    }

    @Override
    public void setPolicyNumber(String value) {
        realm.checkIfValid();
        row.setString(policyNumberIndex, value);
    }

    @Override
    public String getIssueCreatedDate() {
        realm.checkIfValid();
        return row.getString(issueCreatedDateIndex);
    }

    /**
     * Stored as given; nothing here checks that the text names a real file.
     */
    @Override
    public void setFileName(String value) {
        realm.checkIfValid();
        row.setString(fileNameIndex, value);
    }

    @Override
    public String getPolicyNumber() {
        realm.checkIfValid();
        return row.getString(policyNumberIndex);
    }

    @Override
    public void setIssueTitle(String value) {
        realm.checkIfValid();
        row.setString(issueTitleIndex, value);
    }

    @Override
    public String getFileName() {
        realm.checkIfValid();
        return row.getString(fileNameIndex);
    }

    @Override
    public void setCatName(String value) {
        realm.checkIfValid();
        row.setString(catNameIndex, value);
    }

    @Override
    public int getDocId() {
        realm.checkIfValid();
        return (int) row.getLong(docIdIndex);
    }

    /**
     * The URL is stored as a string without any check of its form.
     */
    @Override
    public void setDocumentUrl(String value) {
        realm.checkIfValid();
        row.setString(documentUrlIndex, value);
    }

    @Override
    public String getIssueTitle() {
        realm.checkIfValid();
        return row.getString(issueTitleIndex);
    }

    @Override
    public int getCatId() {
        realm.checkIfValid();
        return (int) row.getLong(catIdIndex);
    }

    @Override
    public String getCatName() {
        realm.checkIfValid();
        return row.getString(catNameIndex);
    }

    @Override
    public String getDocumentUrl() {
        realm.checkIfValid();
        return row.getString(documentUrlIndex);
    }

    @Override
    public String toString() {
        // isValid is checked first, so an object whose row is no longer valid prints this fixed
        // text instead of calling the nineteen getters.
        if (!isValid()) return "Invalid object";
        // Labels use the column names rather than the getter names, e.g. getDocId is printed
        // under "doc_id".
        StringBuilder stringBuilder = new StringBuilder("ReportDataResult = [" +
                "{Title:" + getTitle() +
                "},{Categorytype:" + getCategoryType() +
                "},{Notes:" + getNotes() +
                "},{issue_id:" + getIssueId() +
                "},{ft_user_id:" + getFtUserId() +
                "},{issue_notes:" + getIssueNotes() +
                "},{issue_number:" + getIssueNumber() +
                "},{PlanName:" + getPlanName() +
                "},{ValidUptoDate:" + getValidUptoDate() +
                "},{Issue_Created_Date:" + getIssueCreatedDate() +
                "},{policy_number:" + getPolicyNumber() +
                "},{file_name:" + getFileName() +
                "},{doc_id:" + getDocId() +
                "},{issue_title:" + getIssueTitle() +
                "},{cat_id:" + getCatId() +
                "},{cat_name:" + getCatName() +
                "},{DocumentUrl:" + getDocumentUrl() +
                "},{shring_status:" + getSharingStatus() +
                "},{folder_status:" + getFolderStatus() +
                "}]");
        // A string column holding null shows up as the text null, since string concatenation turns
        // a null reference into that word; integer columns print as plain numbers.
        return stringBuilder.toString();
    }

}
