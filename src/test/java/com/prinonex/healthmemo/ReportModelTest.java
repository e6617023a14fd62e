/*
 * Checks the Realm model classes behind the report screens. One test writes a report row and a
 * second-result row from JSON in a single transaction, then reads them back through getters and
 * equality queries. The other test builds a table by hand whose doc_id column type differs from
 * the model's and expects the generated proxy's validation to reject it. The two tests share no
 * state.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.realmResponse.SecondReportResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;

import io.realm.Realm;
import io.realm.ReportDataResultRealmProxy;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ReportModelTest {

    @Test
    public void aDashboardRowReadsBackThroughTheScreensGettersAndQueries() {
        Realm realm = HealthMemoApplication.getRealm();
        // createObjectFromJson writes, so it must run inside a transaction; executeTransaction
        // commits when execute returns.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                try {
                    // doc_id is sent as the text "401" and issue_notes as JSON null, to check how
                    // the model converts them.
                    realm.createObjectFromJson(ReportDataResult.class, new JSONObject()
                            .put("issue_id", 301).put("doc_id", "401").put("cat_id", 4).put("cat_name", "Lab Tests")
                            .put("ft_user_id", 201).put("issue_title", "Blood test").put("Issue_Created_Date", "2020-01-02")
                            .put("file_name", "LAB0.png").put("DocumentUrl", "http://127.0.0.1/doc").put("shring_status", "Y")
                            .put("folder_status", "N").put("PlanName", "Gold").put("issue_notes", JSONObject.NULL));
                    realm.createObjectFromJson(SecondReportResult.class, new JSONObject()
                            .put("issue_id", 301).put("issue_title", "Blood test").put("folder_status", "Y"));
                } catch (JSONException e) {
                    // execute cannot throw the checked JSONException, so it is rethrown unchecked;
                    // executeTransaction then cancels the write and the test fails.
                    throw new AssertionError(e);
                }
            }
        });
        ReportDataResult row = realm.where(ReportDataResult.class).equalTo("issue_id", 301).findFirst();
        // The text "401" reads back as the number 401, and the JSON null notes read back as an
        // empty string.
        assertEquals(Arrays.asList(401, 4, 201, "Lab Tests", "Blood test", "2020-01-02", "LAB0.png", "http://127.0.0.1/doc",
                "Y", "N", "Gold", ""), Arrays.asList(row.getDocId(), row.getCatId(), row.getFtUserId(), row.getCatName(),
                row.getIssueTitle(), row.getIssueCreatedDate(), row.getFileName(), row.getDocumentUrl(), row.getSharingStatus(), row.getFolderStatus(),
                row.getPlanName(), row.getIssueNotes()));
        // Matching doc_id against an integer finds the row, so the column holds numbers.
        assertEquals(1, realm.where(ReportDataResult.class).equalTo("doc_id", 401).findAll().size());
        // No row has cat_id 5, so findFirst returns null.
        assertNull(realm.where(ReportDataResult.class).equalTo("cat_id", 5).findFirst());
        assertEquals("Blood test", realm.where(SecondReportResult.class).equalTo("folder_status", "Y").findAll().get(0).getIssueTitle());
    }

    @Test
    public void validateTableRefusesATableOfTheWrongShape() {
        ImplicitTransaction transaction = new ImplicitTransaction("test", new HashMap<String, Table>());
        Table table = transaction.getTable("class_ReportDataResult");
        for (String field : ReportDataResultRealmProxy.getFieldNames()) {
            // Only these three become integer columns, so doc_id ends up as a string column, the
            // mismatch under test.
            boolean number = Arrays.asList("issue_id", "ft_user_id", "cat_id").contains(field);
            table.addColumn(number ? ColumnType.INTEGER : ColumnType.STRING, field);   // doc_id stored as text
        }
        try {
            // validateTable compares the table's columns with the model and throws
            // RealmMigrationNeededException on a mismatch; reaching fail means it accepted the
            // wrong shape.
            ReportDataResultRealmProxy.validateTable(transaction);
            fail("a text doc_id column was accepted");
        } catch (RealmMigrationNeededException expected) {
            // The message has to name doc_id, the one column given the wrong type.
            assertEquals(true, expected.getMessage().contains("doc_id"));
        }
    }
}
