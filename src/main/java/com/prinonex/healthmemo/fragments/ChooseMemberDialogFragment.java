/*
 * Shows a dialog that lists the signed-in user's family members and reports the chosen one back to
 * a target fragment. onCreateDialog inflates the layout, binds the view fields through ButterKnife
 * and starts a background request. Its callback passes the reply to handleFamilyResponse, which
 * parses members into maps, inflates one row per member and wires each row's click. A row click or
 * the add-member button delivers an Intent to getTargetFragment().onActivityResult and dismisses,
 * so a target fragment must be set before the dialog is shown.
 */
package com.prinonex.healthmemo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.FamilyTreeActivity;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseMemberDialogFragment extends DialogFragment
        implements DialogInterface.OnDismissListener {


    /**
     * Package-private so the view injector can assign them; all stay null until ButterKnife.inject
     * runs in onCreateDialog.
     */
    LinearLayout layAddMember;
    LinearLayout chooseList;
    Button addMemberButton;
    LinearLayout otherLayout;
    View border;

    ProgressBar progress;
    LinearLayout layContent;


    AlertDialog alertDialog;
    /**
     * Rebuilt from each successful reply; the row loop reads it by index, so rows follow the
     * server's order.
     */
    private ArrayList<HashMap<String, String>> members;

    FragmentNavigator navigator;

    public ChooseMemberDialogFragment() {
    }

    public ChooseMemberDialogFragment(FragmentNavigator navigator) {

        this.navigator = navigator;
    }


    /**
     * Returns a platform AlertDialog built around the inflated layout, so the content view goes in
     * through alert.setView before create.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Create alert
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

        //Get and inflate view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.grid_view, null);

        // Must run before the visibility calls below, which would otherwise hit null fields.
        ButterKnife.inject(this, view);

        // This dialog never shows the other-option row or the border. The spinner is hidden again
        // only by a successful reply or by the offline branch below.
        otherLayout.setVisibility(View.GONE);
        border.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        members = new ArrayList<HashMap<String, String>>();
        // Offline, no request is made, so members stays empty and no rows are added.
        if(CommonFunctions.isNetworkAvailable(getActivity())){
            RestClient restClient = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
            restClient.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            restClient.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), restClient, RestClient.RequestMethod.GET,true,new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String deliveredResult) {
                    // The reply may arrive after the dialog is gone; with no activity, the handler
                    // is skipped, since it calls getActivity for inflation and image loading.
                    if (getActivity() == null) return;
                    handleFamilyResponse(deliveredResult);
                }
            });
            commonAsyncTask.execute();
        }else{
            // Offline, no response will come to hide the spinner shown above, so it is hidden here.
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
            progress.setVisibility(View.GONE);

        }

        // Hidden once the reply lists eight or more members; its result code 4 lets the target
        // fragment tell it apart from a row pick, which sends code 0.
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The explicit intent opens the family tree screen, and newIntent carrying the
                // add_member extra is handed to the target fragment with result code 4.
                Intent intent = new Intent(getActivity(),FamilyTreeActivity.class);
                startActivity(intent);
                Intent newIntent = new Intent();
                newIntent.putExtra("add_member","true");
                getTargetFragment().onActivityResult(getTargetRequestCode(),4,newIntent);

                dismiss();
            }
        });

        alert.setView(view);
        //Create alert instance
        return alert.create();

    }

    /**
     * Runs after the dialog exists, so the window background can be replaced each time the
     * fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();


            // getDialog is null when the fragment is not being shown as a dialog.
            if (dialog != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_black)));
            }


    }




    /**
     * Parses the family reply and fills the list. A success reply must carry Result.FamilyResult
     * as an array of objects, each holding every key copied below. getString throws on a missing
     * key, so one incomplete member sends control to the catch and no rows are added, because rows
     * are built only after all members are parsed. A reply whose Status is not success is routed
     * by error_code instead.
     */
    private void handleFamilyResponse(String response) {
        try {
            // A null or empty reply is ignored without an alert, and the spinner keeps showing.
            if (response != null && !response.isEmpty()) {
                JSONObject obj = new JSONObject(response);
                    Log.v("Result---", response);
                if (obj.has("Status") && obj.getString("Status").equalsIgnoreCase("success")) {
                    JSONObject result = obj.getJSONObject("Result");


                   JSONArray memArray= result.getJSONArray("FamilyResult");
                    // Cleared before refilling so the list holds only this reply's members.
                    members.clear();
                    layContent.setVisibility(View.VISIBLE);

                    for (int i = 0; i < memArray.length(); i++) {
                        JSONObject jsonmem = memArray.getJSONObject(i);

                        HashMap<String, String> nameAndUrl = new HashMap<String, String>();

                        // Each member becomes a map keyed by the JSON names; only the first name,
                        // fm_id, gender and url entries are read when the rows are built.
                        nameAndUrl.put("fm_first_name", jsonmem.getString("fm_first_name"));
                        nameAndUrl.put("fm_ft_user_id", jsonmem.getString("fm_ft_user_id"));
                        nameAndUrl.put("fm_id", jsonmem.getString("fm_id"));
                        nameAndUrl.put("fm_last_name", jsonmem.getString("fm_last_name"));
                        nameAndUrl.put("ft_email_id", jsonmem.getString("ft_email_id"));
                        nameAndUrl.put("ft_gender", jsonmem.getString("ft_gender"));
                        nameAndUrl.put("ft_phone_number", jsonmem.getString("ft_phone_number"));
                        nameAndUrl.put("ft_height", jsonmem.getString("ft_height"));
                        nameAndUrl.put("ft_weight", jsonmem.getString("ft_weight"));
                        nameAndUrl.put("ft_blood_group", jsonmem.getString("ft_blood_group"));
                        nameAndUrl.put("ft_known_allergy", jsonmem.getString("ft_known_allergy"));
                        nameAndUrl.put("url", jsonmem.getString("url"));


                        members.add(nameAndUrl);

                    }

                    //Inflater for the list rows
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                    // One listitem row per member, in list order; each row's text views are
                    // captured by its click listener, so a click reports whatever the row
                    // displays.
                    for (int i = 0; i < members.size(); i++) {

                        View viewChild = inflater.inflate(R.layout.listitem, null);

                        TextView nameView = (TextView) viewChild.findViewById(R.id.text);
                        TextView relTextView = (TextView) viewChild.findViewById(R.id.relation);
                        LinearLayout lin = (LinearLayout) viewChild.findViewById(R.id.listRootlay);
                        CheckBox checkBox= (CheckBox) viewChild.findViewById(R.id.checkbox);
                        final ImageView imageView = (ImageView) viewChild.findViewById(R.id.imageView1);
                        View view_line=viewChild.findViewById(R.id.view);
                        nameView.setText(members.get(i).get("fm_first_name"));

                        // fm_id picks the relation label and the fallback drawable: 1 is the user,
                        // 2 mother, 3 father, 4 spouse, 5 or 9 siblings, 6 or 10 children. Any
                        // other id leaves the relation text as the layout has it and loads no
                        // image.
                        if (members.get(i).get("fm_id").equalsIgnoreCase("1")) {


                            // For the user's own row, the name stored in preferences replaces the
                            // server's first name, and a click reports that stored name.
                            nameView.setText(UserPreferences.getInstance().getString("FIRST_NAME"));


                            relTextView.setText("ME");

                            // The gender match is exact and case-sensitive: only Female gets the
                            // girl drawable, and any other value gets the boy drawable. Glide
                            // shows the drawable while the url loads and keeps it if loading
                            // fails.
                            if (members.get(i).get("ft_gender").equals("Female"))
                                Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_girl).error( R.drawable.family_girl).into(imageView);
                             else
                                Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_boy).error( R.drawable.family_boy).into(imageView);


                        } else if (members.get(i).get("fm_id").equalsIgnoreCase("2")) {

                            relTextView.setText("Mother");
                            Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_mother).error( R.drawable.family_mother).into(imageView);

                        } else if (members.get(i).get("fm_id").equalsIgnoreCase("3")) {

                            relTextView.setText("Father");
                            Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_father).error( R.drawable.family_father).into(imageView);

                        } else if (members.get(i).get("fm_id").equalsIgnoreCase("4")) {

                            relTextView.setText("Spouse");

                            if (members.get(i).get("ft_gender").equals("Female"))
                                Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_girl).error( R.drawable.family_girl).into(imageView);

                            else
                                Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_boy).error( R.drawable.family_boy).into(imageView);



                        } else if (members.get(i).get("fm_id").equalsIgnoreCase("5") || members.get(i).get("fm_id").equalsIgnoreCase("9")) {

                            relTextView.setText("Siblings");

                            Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_boy).error( R.drawable.family_boy).into(imageView);


                        } else if (members.get(i).get("fm_id").equalsIgnoreCase("6") || members.get(i).get("fm_id").equalsIgnoreCase("10")) {

                            relTextView.setText("Children");
                            Glide.with(getActivity()).load(members.get(i).get("url")).placeholder( R.drawable.family_children).error( R.drawable.family_children).into(imageView);


                        }


                        // Hides the separator under the last row only; with 3 members, rows 0 and
                        // 1 keep it and row 2 loses it.
                        if(members.size()-1==i)
                            view_line.setVisibility(View.GONE);

                        // A pick sends the trimmed name and relation text, such as Mother, to the
                        // target fragment with result code 0, then dismisses.
                        lin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("Person_name", nameView.getText().toString().trim());
                                intent.putExtra("Relation_Type", relTextView.getText().toString().trim());
                                getTargetFragment().onActivityResult(getTargetRequestCode(), 0, intent);

                                dismiss();
                            }
                        });

                        chooseList.addView(viewChild);

                        //Hide the add member button once there are eight or more members
                        if(members.size()>=8){
                            // members is fully built before this loop, so every pass gives the
                            // same answer: 7 members leave the button and its container shown, 8
                            // hide both.
                            addMemberButton.setVisibility(View.GONE);
                            layAddMember.setVisibility(View.GONE);
                        }
                        else{
                            addMemberButton.setVisibility(View.VISIBLE);
                            layAddMember.setVisibility(View.VISIBLE);
                        }
                        progress.setVisibility(View.GONE);


                    }
                    // Hidden here too, for an empty FamilyResult.
                    progress.setVisibility(View.GONE);

                } else if (obj.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    // Unauthenticated responses show no alert here
                }else if (obj.getString("error_code").trim().equalsIgnoreCase("404")){
                    // Reached when Status is not success and error_code is 404. getString throws
                    // when error_code is absent, which lands in the catch instead.
                    alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                } else if (obj.getString("error_message") != null) {
                    // Any other error_code shows the server's error_message with an empty title; a
                    // missing error_message also throws into the catch.
                    alertDialog = CommonFunctions.showAlertDialog("", obj.getString("error_message"), getActivity());

                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at help@mailbox.example", getActivity());

                }

             }

        } catch (JSONException e) {
            // One generic alert covers malformed JSON and every missing key above, including the
            // error fields; the spinner is left as it was.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at help@mailbox.example", getActivity());


        }
    }




}
