/*
 * Lets the user pick stored reports and a person, then opens a dialog to share them. onCreateView
 * loads report records from Realm and splits them into plain files for a ListView and folder
 * records grouped by issue title for an ExpandableListView. It then fetches the possible sharers
 * from the server. Selections go into shared state: selectedDocIds holds the chosen ids as
 * strings, fileChecked mirrors the file rows, and checkStates keeps one flag list per group title,
 * parallel to groupedDocs. The person comes back through onActivityResult with request code 0, and
 * the share button hands the ids and email to ShareSetTimeFragment.
 */
package com.prinonex.healthmemo.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.adapter.ReportShareListAdapterCopy;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.requestModel.GroupItem;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareReportsFragment extends BaseFragment {

    private ReportShareListAdapterCopy documentAdapter;
    TextView fileLabel, folderLabel, personNameView;
    AlertDialog alertDialog;
    EditText nameEdit, emailEdit;
    Toast toast;
    Button shareButton;
    ListView fileListView;
    /**
     * Holds one flag per entry of fileDocs, in the same order; the file click listener indexes
     * both lists with the row position.
     */
    ArrayList<Boolean> fileChecked = new ArrayList<>();
    /**
     * Ids picked in either list, kept as decimal strings; the share button sends the whole list
     * and, separately, its first element.
     */
    ArrayList<String> selectedDocIds = new ArrayList<>();
    /**
     * Filled by handleSharersResponse with one map per sharer, keyed by field names such as
     * ft_email_id; the share button searches it by email.
     */
    ArrayList<HashMap<String, String>> sharerList;
    /**
     * One label per sharerList entry, built as the email followed by the first name in
     * parentheses.
     */
    ArrayList<String> sharerLabels;
    private RealmResults<ReportDataResult> results;
    private ArrayList<ReportDataResult> folderDocs = new ArrayList<>();
    private List<GroupItem> groupItems = new ArrayList<>();
    /**
     * Keyed by issue title; each value lists the folder records that share the issue id of the
     * last record seen with that title.
     */
    private HashMap<String, List<ReportDataResult>> groupedDocs = new HashMap<>();
    private ArrayList<ReportDataResult> fileDocs = new ArrayList<>();
    ExpandableListView folderListView;
    private ExpandableShareFolderAdapter folderAdapter;
    /**
     * Uses the same keys as groupedDocs, with one flag per child in the same order. The lists are
     * changed in place, so the adapter sees changes once notifyDataSetChanged runs.
     */
    private ConcurrentHashMap<String, List<Boolean>> checkStates = new ConcurrentHashMap<>();


    /**
     * Builds the screen in one pass: it binds views, wires the share button, loads and splits the
     * reports, builds both adapters, requests the sharers and installs the click listeners. The
     * lists are filled before the adapters are created because the adapters keep the same list
     * objects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_share_reports, container, false);

        setActionBarTitle("Share");

        // Fills the view fields through ShareReportsFragment$$ViewInjector; every field access
        // below depends on this having run.
        ButterKnife.inject(this, view);
        setMenuVisibility(true);

        // Removes the default expand indicator; the group row draws its own arrow image instead.
        folderListView.setGroupIndicator(null);

        sharerList = new ArrayList<>();

        sharerLabels = new ArrayList<>();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label still reads "Select" until onActivityResult has set a chosen person.
                if (personNameView.getText().toString().trim().equals("Select")) {
                    toast = Toast.makeText(getActivity(), "Select Person to share.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // setError also marks the label itself, so the prompt stays after the toast
                    // disappears.
                    personNameView.setError("Select Person to share.");

                } else {
                    if (selectedDocIds.size() > 0) {

                        Bundle bundle = new Bundle();
                        // docId carries only the first selected id, docIdAry the full list, and
                        // selectdEmail whatever text the label shows.
                        bundle.putString("docId", selectedDocIds.get(0));
                        bundle.putStringArrayList("docIdAry", selectedDocIds);
                        bundle.putString("selectdEmail", personNameView.getText().toString().trim());

                        // Finds the sharer whose email equals the label text; with several matches
                        // the last first name wins, and with no match the bundle has no
                        // selectdFirstName.
                        for (int iSharer = 0; iSharer < sharerList.size(); iSharer++) {
                            HashMap<String, String> sharer = sharerList.get(iSharer);

                            if (sharer.get("ft_email_id").equals(personNameView.getText().toString().trim())) {
                                bundle.putString("selectdFirstName", sharer.get("ft_first_name"));
                            }
                        }

                        Log.d("selected_list=", String.valueOf(selectedDocIds));

                        // A label reading "Others" opens the dialog built with true; any other
                        // chosen person gets the one built with false.
                        if (personNameView.getText().toString().trim().equals("Others")) {

                            ShareSetTimeFragment newFragment = new ShareSetTimeFragment(true);
                            newFragment.setArguments(bundle);
                            newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                        } else {
                            ShareSetTimeFragment newFragment = new ShareSetTimeFragment(false);
                            newFragment.setArguments(bundle);
                            newFragment.show(getActivity().getSupportFragmentManager(), "Dialog Fragment");
                        }


                    } else {
                        toast = Toast.makeText(getActivity(), "Select documents to share.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }
                }
            }
        });
        // With an ISSUE_ID argument only records of that issue are loaded; without one, every
        // ReportDataResult in the store is loaded.
        if (getArguments() != null && getArguments().containsKey("ISSUE_ID")) {
            RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
            query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
            results = query.findAll();
        } else {
            results = HealthMemoApplication.getRealm().where(ReportDataResult.class).findAll();
        }
        // Records with folder status "Y" go to folderDocs; all others go to fileDocs, with a false
        // flag appended to fileChecked so the two lists stay the same length.
        for (int iDoc = 0; iDoc < results.size(); iDoc++) {
            ReportDataResult doc = results.get(iDoc);
            if (doc.getFolderStatus().equals("Y")) {
                folderDocs.add(doc);
            } else {
                fileChecked.add(false);


                fileDocs.add(doc);

            }
        }

        // For each folder record, gathers every folder record with the same issue id under that
        // record's title, with one false flag per child. Example: A and B with issue 7 and title
        // "Knee", plus C with issue 9 and title "Eye", give Knee -> [A, B] and Eye -> [C]; A and B
        // both write the Knee entry, and the later put replaces an equal list. The work grows with
        // the square of the folder count.
        for (int iFolderDoc = 0; iFolderDoc < folderDocs.size(); iFolderDoc++) {

            List<ReportDataResult> childDocs = new ArrayList<ReportDataResult>();
            List<Boolean> checkStatesArray = new ArrayList<Boolean>();

            for (int iChildDoc = 0; iChildDoc < folderDocs.size(); iChildDoc++) {

                if (folderDocs.get(iFolderDoc).getIssueId() == folderDocs.get(iChildDoc).getIssueId()) {
                    childDocs.add(folderDocs.get(iChildDoc));
                    checkStatesArray.add(false);
                }
            }
            groupedDocs.put(folderDocs.get(iFolderDoc).getIssueTitle(), childDocs);
            checkStates.put(folderDocs.get(iFolderDoc).getIssueTitle(), checkStatesArray);

        }

        // Group order follows the HashMap's key order, which is unspecified, so a group's position
        // has meaning only through groupItems; every group starts unchecked.
        for (Iterator<String> folderEnum = groupedDocs.keySet().iterator(); folderEnum.hasNext(); ) {

            String folderName = folderEnum.next();
            GroupItem groupItem = new GroupItem();
            groupItem.setName(folderName);
            groupItem.setChecked(false);
            groupItems.add(groupItem);
        }

        // The adapter keeps references to groupItems, groupedDocs and checkStates rather than
        // copies, so the click handlers' in-place changes reach it.
        folderAdapter = new ExpandableShareFolderAdapter(getActivity(), groupItems, groupedDocs, checkStates);
        folderListView.setAdapter(folderAdapter);

        // Passing true counts group rows only, which matches the state here, since every group
        // starts collapsed.
        if (groupedDocs.size() > 0) {

            fitExpandableListHeight(folderListView, 0, true);
            folderLabel.setVisibility(View.VISIBLE);

        }

        if (fileDocs.size() > 0) {

            fileLabel.setVisibility(View.VISIBLE);
        }

        // The file list is sized to the full height of its rows so that it shows all of them at
        // once.
        documentAdapter = new ReportShareListAdapterCopy(getActivity(), fileDocs, fileChecked);
        fileListView.setAdapter(documentAdapter);
        fitListViewHeight(fileListView);

        // Without a network, an alert is shown and sharerList stays empty, so the share button
        // then finds no first name for any email.
        if (CommonFunctions.isNetworkAvailable(getActivity())) {

            RestClient restClient = CommonFunctions.createApiClient("Sharing/GetFamilyAndDoctor");
            restClient.addParam("userid", UserPreferences.getInstance().getString("USER_ID"));
            restClient.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            CommonAsyncTask apiClientAsyncObj = new CommonAsyncTask(getActivity(), restClient,
                    RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {

                @Override
                public void deliverResult(String responseString) {
                    // The raw response goes to handleSharersResponse, which refills sharerList.
                    handleSharersResponse(responseString);
                }
            });
            apiClientAsyncObj.execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one file row: a checked row's id is removed from selectedDocIds, an
                // unchecked row's id is appended, and the flag at the same position flips before
                // the redraw.
                ReportDataResult doc = fileDocs.get(position);
                if (fileChecked.get(position)) {

                    selectedDocIds.remove("" + doc.getDocId());
                    fileChecked.set(position, false);

                } else {

                    selectedDocIds.add("" + doc.getDocId());
                    fileChecked.set(position, true);
                }
                documentAdapter.notifyDataSetChanged();

                Log.d("select_doc_id_size=", String.valueOf(selectedDocIds.size()));
            }
        });

        folderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // The group is looked up by position and its child list by the group's title, the
                // same path the adapter uses to draw the row.
                GroupItem groupItem = groupItems.get(groupPosition);
                ReportDataResult doc = groupedDocs.get(groupItems.get(groupPosition).getName()).get(childPosition);

                // With the group unchecked, only this child's flag and id toggle. With the group
                // checked, every flag is true: removeDocFromSelection drops the id,
                // toggleChildChecked finds the flag true and clears it, and the group loses its
                // mark while its other children stay selected.
                if (!groupItem.isChecked()) {
                    toggleChildChecked(false, groupItem, childPosition, doc);
                } else {

                    removeDocFromSelection(doc);
                    toggleChildChecked(true, groupItem, childPosition, doc);
                }
                folderAdapter.notifyDataSetChanged();
                // Returning false lets the list go on with its default child click handling.
                return false;
            }
        });

        folderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {


            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Runs before the list expands or collapses the clicked group, which is why
                // fitExpandableListHeight inverts that group's current state; returning false then
                // lets the list toggle it.
                fitExpandableListHeight(parent, groupPosition, false);
                return false;
            }

        });

        personNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Request code 0 set here is the case that onActivityResult handles to read the
                // chosen person.
                ChooseSharerDialogFragment newFragment = new ChooseSharerDialogFragment(navigator);
                newFragment.setCancelable(true);
                newFragment.setTargetFragment(ShareReportsFragment.this, 0);
                newFragment.setArguments(bundle);
                newFragment.show(getActivity().getSupportFragmentManager(), "ChooseMemberDialogFragment");
            }
        });

        return view;
    }

    /**
     * Supplies the folder list: groups come from groupItems, children from the title-keyed
     * document map, and check marks from the flag map, all three shared with the fragment.
     */
    public class ExpandableShareFolderAdapter extends BaseExpandableListAdapter {

        private Context context;
        private List<GroupItem> groups;
        private HashMap<String, List<ReportDataResult>> childDocs;
        private ConcurrentHashMap<String, List<Boolean>> checkStates;


        public ExpandableShareFolderAdapter(Context context, List<GroupItem> groups, HashMap<String, List<ReportDataResult>> childDocs, ConcurrentHashMap<String, List<Boolean>> checkStates) {
            this.context = context;
            this.groups = groups;
            this.childDocs = childDocs;
            this.checkStates = checkStates;
        }

        /**
         * Every group name must be a key of childDocs, and the child position must lie inside that
         * title's list.
         */
        public Object getChild(int groupPosition, int childPosition) {

            return childDocs.get(groups.get(groupPosition).getName()).get(childPosition);
        }

        /**
         * Ids are just positions, which fits hasStableIds returning false.
         */
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ReportDataResult doc = (ReportDataResult) getChild(groupPosition, childPosition);

            ViewHolderChild viewHolder;

            // A recycled row brings its holder in the tag; a new row is inflated and bound once,
            // then keeps its holder in the tag.
            if (convertView != null) {

                viewHolder = (ViewHolderChild) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.share_report_item, parent, false);
                viewHolder = new ViewHolderChild(convertView);
                convertView.setTag(viewHolder);
            }

            viewHolder.docNameText.setText(doc.getIssueTitle());

            viewHolder.docSpecText.setText(doc.getFileName());
            // Turns a yyyy-MM-dd'T'hh:mm:ss value into dd-MM-yyyy; on a parse failure the stack
            // trace is printed and the date text is left unchanged.
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss").parse(doc.getIssueCreatedDate());
                DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                viewHolder.specText.setText(format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Category ids 1 to 6 each load their own user picture; any other id loads nothing
            // into the image view.
            if (doc.getCatId() == 1) {
                Glide.with(context).load(R.drawable.category1_user).into(viewHolder.userImage);
            } else if (doc.getCatId() == 2) {

                Glide.with(context).load(R.drawable.category2_user).into(viewHolder.userImage);
            } else if (doc.getCatId() == 3) {

                Glide.with(context).load(R.drawable.category3_user).into(viewHolder.userImage);
            } else if (doc.getCatId() == 4) {

                Glide.with(context).load(R.drawable.category4_user).into(viewHolder.userImage);
            } else if (doc.getCatId() == 5) {

                Glide.with(context).load(R.drawable.category5_user).into(viewHolder.userImage);
            } else if (doc.getCatId() == 6) {

                Glide.with(context).load(R.drawable.category6_user).into(viewHolder.userImage);
            }

            // The mark comes from checkStates at the same title and child position, so that flag
            // list must be as long as the child list.
            if (checkStates.get(groups.get(groupPosition).getName()).get(childPosition)) {

                viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_checked);
            } else {

                viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            }

            return convertView;
        }

        public int getChildrenCount(int groupPosition) {

            return childDocs.get(groups.get(groupPosition).getName()).size();
        }

        public Object getGroup(int groupPosition) {


            return groups.get(groupPosition);
        }

        public int getGroupCount() {

            return groups.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupItem groupItem = (GroupItem) getGroup(groupPosition);

            ViewHolderGroup viewHolder;

            if (convertView != null) {

                viewHolder = (ViewHolderGroup) convertView.getTag();
            } else {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.share_folder_group, parent, false);
                viewHolder = new ViewHolderGroup(convertView);
                convertView.setTag(viewHolder);
            }

            viewHolder.nameText.setText(groupItem.getName());
            // The spec line is hidden on group rows.
            viewHolder.specText.setVisibility(View.GONE);

            // isExpanded picks the arrow picture; fitExpandableListHeight always passes false when
            // it builds rows only to measure them.
            if (isExpanded) {
                viewHolder.arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_expanded));
            } else {

                viewHolder.arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_collapsed));
            }

            Glide.with(context).load(R.drawable.folder_icon).into(viewHolder.folderImage);

            if (groupItem.isChecked()) {

                viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_checked);
            } else {

                viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_unchecked);
            }

            // Each bind sets a new listener, replacing the old one, and the listener reads its
            // group from groupPosition when it fires.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    GroupItem groupItem = (GroupItem) getGroup(groupPosition);

                    List<ReportDataResult> docs = childDocs.get(groups.get(groupPosition).getName());

                    // The toggle follows the GroupItem flag, not the check box state b. An
                    // unchecked group gets every child id selected and every flag set; a checked
                    // group gets every child id removed and every flag cleared.
                    if (!groupItem.isChecked()) {

                        setGroupDocsChecked(true, groupItem, docs);
                        setGroupChecked(checkStates, groupItem, true);
                    } else {

                        setGroupDocsChecked(false, groupItem, docs);
                        setGroupChecked(checkStates, groupItem, false);
                    }
                    notifyDataSetChanged();
                    Log.d("select_doc_id_size=", String.valueOf(selectedDocIds.size()));
                }
            });

            return convertView;
        }

        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Holds a group row's views; the constructor fills them through ButterKnife, so the row
         * layout must contain all five ids.
         */
        public class ViewHolderGroup {

            ImageView folderImage;

            TextView nameText;

            TextView specText;

            ImageView arrowImage;

            CheckBox checkBox;

            public ViewHolderGroup(View view) {

                ButterKnife.inject(this, view);
            }
        }

        /**
         * Holds a child row's views; the constructor fills them through ButterKnife, so
         * share_report_item must contain all five ids.
         */
        public class ViewHolderChild {

            ImageView userImage;

            TextView docNameText;

            TextView specText;

            TextView docSpecText;

            CheckBox checkBox;

            public ViewHolderChild(View view) {

                ButterKnife.inject(this, view);
            }
        }

    }

    /**
     * Sets the list's height to the sum of all group rows plus the children of each group that
     * will be open, so nothing needs scrolling. With isCollapsed true, children are ignored.
     * Otherwise a group counts as open if it is expanded now and is not currentGroupPosition, or
     * collapsed now and is currentGroupPosition, because the click that triggers this has not yet
     * toggled that group.
     */
    private void fitExpandableListHeight(ExpandableListView expandable, final int currentGroupPosition, boolean isCollapsed) {
        // Change ListView Height with group, children
        ExpandableShareFolderAdapter listAdapter = (ExpandableShareFolderAdapter) expandable.getExpandableListAdapter();
        int totalHeight = 0;

        // Rows are measured at exactly the list's current width and with unbounded height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(expandable.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {

            // Each row is built fresh through the adapter with no recycled view, so measuring
            // inflates one view per group and per counted child.
            View groupItem = listAdapter.getGroupView(i, false, null, expandable);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Example: groups 0 and 1, with group 0 expanded and the user clicking group 0. Group
            // 0 is expanded and is the current group, so its children are skipped; group 1 is
            // collapsed and not current, so it is skipped too. Only the two group rows count,
            // which matches the list after the collapse.
            if (!isCollapsed && ((expandable.isGroupExpanded(i) && i != currentGroupPosition)

                    || (!expandable.isGroupExpanded(i) && i == currentGroupPosition)))
            {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View childItem = listAdapter.getChildView(i, j, false, null, expandable);
                    childItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += childItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = expandable.getLayoutParams();
        // Adds one divider for each gap between groups; with one group that adds nothing.
        int height = totalHeight + (expandable.getDividerHeight() * (listAdapter.getGroupCount() - 1));

        // Totals under 10 pixels become a 200 pixel height; with no groups the total is minus one
        // divider height, so this branch applies.
        if (height < 10)
            height = 200;
        params.height = height;
        expandable.setLayoutParams(params);
        expandable.requestLayout();
    }


    /**
     * Sets the file list's height to the measured heights of all its rows plus one divider per gap
     * between rows, so every row shows at once. Rows are measured with no width or height limit,
     * and nothing happens when the list has no adapter.
     */
    private void fitListViewHeight(ListView listView) {
        ReportShareListAdapterCopy listAdapter = (ReportShareListAdapterCopy) listView.getAdapter();

        int totalHeight = 0;

        if (listAdapter != null) {
            for (int i = 0; i < listAdapter.getCount(); i++) {

                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            params.height = height;
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Removes every occurrence of the document's id, comparing parsed integers, and goes through
     * the iterator so that removing during the walk is allowed. All entries come from getDocId, so
     * each one parses.
     */
    private void removeDocFromSelection(ReportDataResult doc) {

        for (Iterator<String> docEnum = selectedDocIds.iterator(); docEnum.hasNext(); ) {

            int docId = Integer.parseInt(docEnum.next());

            if (docId == doc.getDocId()) {

                docEnum.remove();

            }
        }
    }

    /**
     * Sets every flag in the named group's list to isAll, changing the list in place. The entry is
     * then removed through the iterator and put back under the same key with the same list; when
     * no key matches, the map is left as it was.
     */
    private void setGroupChecked(ConcurrentHashMap<String, List<Boolean>> checkStates, GroupItem groupItem, boolean isAll) {

        int checkCount = 0;

        for (Iterator<Map.Entry<String, List<Boolean>>> checkEnum = checkStates.entrySet().iterator(); checkEnum.hasNext(); ) {

            Map.Entry<String, List<Boolean>> groupCheck = checkEnum.next();
            String groupName = groupCheck.getKey();
            if (groupName.equals(groupItem.getName())) {

                List<Boolean> checkListItem = checkStates.get(groupCheck.getKey());
                checkCount = checkListItem.size();

                for (int i = 0; i < checkCount; i++) {

                    if (isAll) {

                        checkListItem.set(i, true);
                    } else {
                        checkListItem.set(i, false);
                    }
                }

                checkEnum.remove();

                checkStates.put(groupCheck.getKey(), checkListItem);
            }
        }
    }

    /**
     * Flips the flag at pos in the group's list and updates the selection to match: a true flag
     * becomes false and one occurrence of the id is removed, a false flag becomes true and the id
     * is appended. When isAll is true, the group's checked mark is also cleared, as the child
     * click needs after picking out one child of a checked group.
     */
    private void toggleChildChecked(boolean isAll, GroupItem groupItem, int pos, ReportDataResult doc) {

        for (Iterator<Map.Entry<String, List<Boolean>>> childEnum = checkStates.entrySet().iterator(); childEnum.hasNext(); ) {

            Map.Entry<String, List<Boolean>> childCheck = childEnum.next();
            String groupName = childCheck.getKey();
            if (groupName.equals(groupItem.getName())) {

                List<Boolean> checkListItem = checkStates.get(childCheck.getKey());

                if (checkListItem.get(pos)) {

                    selectedDocIds.remove("" + doc.getDocId());
                    checkListItem.set(pos, false);

                } else {

                    selectedDocIds.add("" + doc.getDocId());
                    checkListItem.set(pos, true);
                }

                childEnum.remove();

                checkStates.put(childCheck.getKey(), checkListItem);
            }
        }

        if (isAll) {
            groupItem.setChecked(false);
        }

    }

    /**
     * Marks the group and makes its children follow it: each child id is first removed wherever it
     * occurs, then appended once if isChecked. After one call, each child id appears exactly once
     * when checked and not at all when unchecked.
     */
    private void setGroupDocsChecked(boolean isChecked, GroupItem groupItem, List<ReportDataResult> childDocs) {

        groupItem.setChecked(isChecked);
        for (int iDoc = 0; iDoc < childDocs.size(); iDoc++) {

            ReportDataResult doc = childDocs.get(iDoc);

            removeDocFromSelection(doc);

            if (isChecked) {
                selectedDocIds.add(String.valueOf(doc.getDocId()));
            }
        }
    }

    /**
     * Closes an open drawer first; otherwise it starts ShareActivity and finishes the current
     * activity.
     */
    @Override
    public void goBack() {
        if (navigator.isDrawerOpen()) {

            navigator.toggleDrawer();
        } else {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Request code 0 carries the chooser's pick in the Person_name extra. Picking the user's own
     * email shows an alert and leaves the label as it was; any other value becomes the label text
     * that the share button checks. The error mark is cleared in both cases, and other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Log.e("requestCode", "1" + requestCode);
        Log.e("resultCode", "2" + resultCode);
        switch (requestCode) {
            case 0:

                String nameStr = intent.getStringExtra("Person_name");
                if (nameStr.equals(UserPreferences.getInstance().getString("USER_EMAIL"))) {
                    alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage("The mail id to Share with cannot be the same as Your User mail id")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                } else {
                    personNameView.setText(nameStr);

                }

                personNameView.setError(null);

        }
    }

    /**
     * Reads the sharer list from the server reply; null or empty input does nothing. On Status
     * success, sharerList and sharerLabels are emptied and refilled from Result, so a later reply
     * replaces an earlier one. Other replies show an alert, except for error_code
     * user_not_authenticated, which shows none here. A missing field or malformed JSON falls into
     * the catch and shows the generic alert.
     */
    private void handleSharersResponse(String responseString) {

        try {

            if (responseString != null && !responseString.isEmpty()) {

                JSONObject jsonObject = new JSONObject(responseString);
                Log.v("Result---", responseString);
                if (jsonObject.has("Status") && jsonObject.getString("Status").equalsIgnoreCase("success")) {

                    JSONArray sharersJson = jsonObject.getJSONArray("Result");

                    sharerList.clear();
                    sharerLabels.clear();

                    for (int iSharer = 0; iSharer < sharersJson.length(); iSharer++) {

                        JSONObject sharerJson = sharersJson.getJSONObject(iSharer);

                        HashMap<String, String> sharer = new HashMap<>();
                        sharer.put("ft_user_id", sharerJson.getString("ft_user_id"));
                        sharer.put("ft_first_name", sharerJson.getString("ft_first_name"));
                        sharer.put("ft_email_id", sharerJson.getString("ft_email_id"));
                        sharer.put("user_id", sharerJson.getString("user_id"));
                        sharer.put("fm_id", sharerJson.getString("fm_id"));
                        sharer.put("url", sharerJson.getString("url"));
                        sharer.put("fm_name", sharerJson.getString("fm_name"));
                        // Text and the label use the same form: an email E and a first name N give
                        // E(N).
                        sharer.put("Text", sharerJson.getString("ft_email_id") + "(" + sharerJson.getString("ft_first_name") + ")");
                        sharerList.add(sharer);

                        sharerLabels.add(sharerJson.getString("ft_email_id") + "(" + sharerJson.getString("ft_first_name") + ")");
                    }

                } else if (!jsonObject.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {

                    // A 404 error code gets a fixed connection message; otherwise the server's
                    // error_message is shown.
                    if (jsonObject.getString("error_code").trim().equalsIgnoreCase("404")) {

                        alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                    } else if (jsonObject.getString("error_message") != null) {
                        alertDialog = CommonFunctions.showAlertDialog("", jsonObject.getString("error_message"), getActivity());
                    } else {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@mailhost.example", getActivity());
                    }
                }

            }
        } catch (JSONException e) {

            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@mailhost.example", getActivity());
        }
    }
}
