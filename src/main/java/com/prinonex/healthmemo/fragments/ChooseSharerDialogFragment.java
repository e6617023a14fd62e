/*
 * Shows a dialog listing the people the user can share with, plus an Others choice, and reports
 * the pick to a target fragment. onCreateDialog inflates the grid_view layout, binds the view
 * fields and starts a background request. Its callback hands the reply to handleSharerResponse,
 * which parses each sharer into a map, inflates one row per sharer and wires its click. A row or
 * the Others entry sends an Intent carrying only Person_name to
 * getTargetFragment().onActivityResult with result code 0 and dismisses, so a target fragment must
 * be set before showing.
 */
package com.prinonex.healthmemo.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.FamilyTreeActivity;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseSharerDialogFragment extends DialogFragment
        implements DialogInterface.OnDismissListener {


    /**
     * Assigned by the view injector in onCreateDialog and null before that.
     */
    LinearLayout layContent;
    LinearLayout chooseList;
    Button addMemberButton;
    LinearLayout otherLayout;
    ProgressBar progress;

    AlertDialog alertDialog;
    /**
     * Rebuilt from each successful reply; rows follow its order.
     */
    private ArrayList<HashMap<String, String>> sharers;

    FragmentNavigator navigator;

    public ChooseSharerDialogFragment() {
    }

    /**
     * The navigator is only stored; the framework re-creates this fragment through the
     * no-argument constructor above.
     */
    public ChooseSharerDialogFragment(FragmentNavigator  navigator){

        this.navigator=navigator;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Create alert
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getActivity());

        //Get and inflate view
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = inflater.inflate(R.layout.grid_view, null);

        ButterKnife.inject(this, view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sharers = new ArrayList<HashMap<String, String>>();
        // Offline, no request is made and the list stays empty; only the reply handler sets
        // otherLayout visible.
        if(CommonFunctions.isNetworkAvailable(getActivity())){
            RestClient restClient = CommonFunctions.createApiClient("Sharing/GetFamilyAndDoctor");
            // This endpoint takes the id under the key userid, while the family request uses
            // user_id.
            restClient.addParam("userid", UserPreferences.getInstance().getString("USER_ID"));
            restClient.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), restClient, RestClient.RequestMethod.GET,true,new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String deliveredResult) {
                    // A dialog closed before the reply has no activity left to fill.
                    if (getActivity() == null)
                        return;
                    handleSharerResponse(deliveredResult);
                }
            });
            commonAsyncTask.execute();
        }else{
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());

        }

        // The add-member button is hidden in this dialog. The spinner is hidden again only by a
        // successful reply.
        addMemberButton.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // Others reports the fixed name Others with result code 0 and no Relation_Type. A row pick
        // uses the same code, so only the name differs.
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Person_name", "Others");
                getTargetFragment().onActivityResult(getTargetRequestCode(),0,intent);

                dismiss();
            }
        });
        // Opens the family tree screen and dismisses without reporting anything to the target
        // fragment.
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),FamilyTreeActivity.class);
                startActivity(intent);
                dismiss();
            }
        });

        alert.setView(view);
        //Create alert instance
        return alert.create();

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not being shown as a dialog; otherwise the window
        // background is set to translucent_black on each start.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucent_black)));
        }
    }


    /**
     * Parses the sharer reply and fills the list. On success, Result is itself an array. Each
     * element must hold every key copied below, since getString throws on a missing key and sends
     * control to the catch before any row is built. A reply whose Status is not success is routed
     * by error_code.
     */
    private void handleSharerResponse(String response) {
        try {
            // A null or empty reply is ignored without an alert, so the spinner keeps showing.
            if (response != null && !response.isEmpty()) {
                JSONObject responseJson = new JSONObject(response);
                Log.v("Result---", response);
                if (responseJson.has("Status") && responseJson.getString("Status").equalsIgnoreCase("success")) {
                    JSONArray sharersJson = responseJson.getJSONArray("Result");
                    layContent.setVisibility(View.VISIBLE);


                    // Cleared so the list holds only this reply's sharers.
                    sharers.clear();

                    for (int i = 0; i < sharersJson.length(); i++) {
                        JSONObject sharerJson = sharersJson.getJSONObject(i);

                        HashMap<String, String> sharer = new HashMap<String, String>();
                        // Only email, first name, fm_id and url are read when building rows; the
                        // other entries are kept in the map.
                        sharer.put("ft_user_id", sharerJson.getString("ft_user_id"));
                        sharer.put("ft_first_name",sharerJson.getString("ft_first_name"));
                        sharer.put("ft_email_id",sharerJson.getString("ft_email_id"));
                        sharer.put("user_id",sharerJson.getString("user_id"));
                        sharer.put("fm_name",sharerJson.getString("fm_name"));
                        sharer.put("fm_id",sharerJson.getString("fm_id"));
                        sharer.put("url", sharerJson.getString("url"));
                        sharers.add(sharer);


                    }

                    //Inflater for the list rows
                    final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    // An empty result still offers Others and stops the spinner, because the row
                    // loop below, which does both, never runs.
                    if(sharers.size()==0){
                        otherLayout.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                    }


                    for (int i = 0; i < sharers.size(); i++) {

                        View viewChild = inflater.inflate(R.layout.listitem, null);

                        TextView nameView = (TextView) viewChild.findViewById(R.id.text);
                        TextView relTextView=(TextView)viewChild.findViewById(R.id.relation);
                        LinearLayout rowLayout = (LinearLayout) viewChild.findViewById(R.id.listRootlay);
                        CheckBox checkBox= (CheckBox) viewChild.findViewById(R.id.checkbox);
                        ImageView imageView = (ImageView) viewChild.findViewById(R.id.imageView1);
                        View separatorLine=viewChild.findViewById(R.id.view);
                        // The email is the row's main text and the first name goes in the relation
                        // slot; a click reports the email.
                        nameView.setText(sharers.get(i).get("ft_email_id"));

                        relTextView.setText(sharers.get(i).get("ft_first_name"));

                        // fm_id picks the fallback drawable: 6 or 10 children, 2 mother, 3 father,
                        // 4 girl, 5 or 9 boy, and any other id the default. With a url, Picasso
                        // shows that drawable while loading and on failure; without one, the
                        // drawable is set directly.
                        if (sharers.get(i).get("fm_id").equalsIgnoreCase("6")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_children).error( R.drawable.family_children).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_children);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("2")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_mother).error( R.drawable.family_mother).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_mother);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("3")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_father).error( R.drawable.family_father).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_father);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("4")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_girl).error( R.drawable.family_girl).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_girl);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("5")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_boy).error( R.drawable.family_boy).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_boy);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("9")) {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_boy).error( R.drawable.family_boy).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_boy);
                        } else if (sharers.get(i).get("fm_id").equalsIgnoreCase("10")){
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_children).error( R.drawable.family_children).into(imageView);
                            else
                            imageView.setImageResource( R.drawable.family_children);
                        } else {
                            if (sharers.get(i).get("url") != null)
                                Picasso.with(getActivity()).load(sharers.get(i).get("url")).placeholder( R.drawable.family_default).error( R.drawable.family_default).into(imageView);
                            else
                                imageView.setImageResource( R.drawable.family_default);
                        }

                        // Only the last row loses its separator; with 2 sharers, row 1 hides it.
                        if(sharers.size()-1==i)
                            separatorLine.setVisibility(View.GONE);


                        // Sends the trimmed email text as Person_name with result code 0, then
                        // dismisses.
                        rowLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("Person_name", nameView.getText().toString().trim());
                                getTargetFragment().onActivityResult(getTargetRequestCode(),0,intent);

                                dismiss();
                            }
                        });

                        chooseList.addView(viewChild);
                        // Repeated for each row with the same effect, so Others appears and the
                        // spinner goes away once the first row is added.
                        otherLayout.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);


                    }

                } else if (responseJson.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    // Unauthenticated responses show no alert here
                }else if (responseJson.getString("error_code").trim().equalsIgnoreCase("404")){
                    // Reached when Status is not success and error_code is 404. A missing
                    // error_code makes getString throw into the catch instead.
                    alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                } else if (responseJson.getString("error_message") != null) {
                    // Any other error_code shows the server's error_message with an empty title; a
                    // missing error_message also throws into the catch.
                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("error_message"), getActivity());

                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at help@mailbox.example", getActivity());

                }

            }

        } catch (JSONException e) {
            // Malformed JSON and every missing key above, including the error fields, end here
            // with one generic alert, and the spinner is left as it was.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at help@mailbox.example", getActivity());


        }
    }




}
