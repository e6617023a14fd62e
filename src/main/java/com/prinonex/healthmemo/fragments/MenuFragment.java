/*
 * Shows a bottom-anchored action menu for one stored health record or for a folder of records, and
 * runs the chosen action against the server. onCreateDialog looks the record up in Realm from the
 * fragment arguments, fills the title and icon, and wires the email, download, share, edit and
 * delete rows. Each network action checks connectivity, usually asks for confirmation, then sends
 * a RestClient request through CommonAsyncTask whose reply goes to handleMailResponse or
 * handleDeleteResponse. Download goes through Glide to saveBitmap, bracketed by showProgressDialog
 * and hideProgressDialog, which share the progressDialog field. Share and edit hand a new fragment
 * to the navigator and close the menu.
 */
package com.prinonex.healthmemo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every path reads getArguments(), so the fragment must be given a Bundle with at least FROM
 * before it is shown. FROM equal to FOLDER selects folder mode for the lookup and the layout,
 * while the action handlers test for FILE and treat every other value as folder mode.
 */
public class MenuFragment extends android.support.v4.app.DialogFragment implements DialogInterface.OnDismissListener {

    /**
     * Receives the follow-up screens from share and edit; it is set by the one-argument
     * constructor or, when still null, taken from the host activity in onAttach.
     */
    FragmentNavigator navigator;
    /**
     * Holds the most recent alert returned by CommonFunctions.showAlertDialog; this class only
     * assigns it.
     */
    AlertDialog alertDialog;
    /**
     * Host activity captured in onAttach; every dialog, Glide request and async task here uses it
     * as context, including callbacks that run after the menu dialog has been dismissed.
     */
    Activity activity;
    /**
     * categoryName and documentName are copied from the CAT_NAME and NAME arguments in
     * onCreateDialog, before the edit listener is set, and forwarded unchanged to UploadFragment.
     */
    String categoryName = "";
    String documentName = "";
    /**
     * Non-null only between showProgressDialog and hideProgressDialog; hideProgressDialog resets
     * it so the next download gets a fresh dialog.
     */
    Dialog progressDialog = null;

    /**
     * Used when the caller supplies the navigator directly; onAttach then keeps it instead of
     * reading it from the activity.
     */
    public MenuFragment(FragmentNavigator navigator) {
        this.navigator = navigator;
    }

    // The system re-creates the menu with this constructor after the activity is recreated; the
    // navigator is then the host activity, as it is for every caller.
    public MenuFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // With the no-argument constructor the host activity must implement FragmentNavigator, or
        // this cast throws ClassCastException.
        if (navigator == null) navigator = (FragmentNavigator) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog this method returns is the one created from this builder, with
        // menu_content_view as its content.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.menu_content_view, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
        // Each action row is a LinearLayout in menu_content_view, so a tap anywhere on the row
        // triggers its action.
        LinearLayout downloadLayout = (LinearLayout) dialogView.findViewById(R.id.ll_download);
        LinearLayout shareLayout = (LinearLayout) dialogView.findViewById(R.id.ll_share);
        LinearLayout editLayout = (LinearLayout) dialogView.findViewById(R.id.ll_edit);
        LinearLayout deleteLayout = (LinearLayout) dialogView.findViewById(R.id.ll_delete);
        LinearLayout emailLayout = (LinearLayout) dialogView.findViewById(R.id.ll_email);

        final ImageView icon = (ImageView) dialogView.findViewById(R.id.iv_category);

        final ReportDataResult result;
        // Folder mode looks the record up by issue_id and file mode by doc_id. findFirst keeps the
        // first match, so in folder mode result is a single document of the folder and its ids and
        // category name stand for the whole folder in the handlers below.
        RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
        if (getArguments().getString("FROM").equals("FOLDER")) {
            query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
        } else {
            query.equalTo("doc_id", getArguments().getInt("DOC_ID"));
        }
        result = query.findFirst();

        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_placeholder);
        // Folder titles show NAME alone; file titles append a label chosen by cat id 1 to 6. For
        // example NAME "Blood count" with cat id 4 gives "Blood count Lab Test" and the green
        // placeholder icon, while any other cat id leaves the layout's default title and icon.
        if (getArguments().getString("FROM").equals("FOLDER")) {
            title.setText(getArguments().getString("NAME"));
        } else if (result.getCatId() == 1) {
            title.setText(getArguments().getString("NAME") + " Prescription");
            Glide.with(activity).load(R.drawable.document_placeholder_yellow).into(icon);
        } else if (result.getCatId() == 2) {
            title.setText(getArguments().getString("NAME") + " Scan Report");
            Glide.with(activity).load(R.drawable.document_placeholder_grey).into(icon);
        } else if (result.getCatId() == 3) {
            title.setText(getArguments().getString("NAME") + " Others");
            Glide.with(activity).load(R.drawable.document_placeholder_bluegrey).into(icon);
        } else if (result.getCatId() == 4) {
            title.setText(getArguments().getString("NAME") + " Lab Test");
            Glide.with(activity).load(R.drawable.document_placeholder_green).into(icon);
        } else if (result.getCatId() == 5) {
            title.setText(getArguments().getString("NAME") + " Immunization");
            Glide.with(activity).load(R.drawable.document_placeholder_blue).into(icon);
        } else if (result.getCatId() == 6) {
            title.setText(getArguments().getString("NAME") + " Insurance");
            Glide.with(activity).load(R.drawable.document_placeholder_red).into(icon);
        }

        // Folder mode offers email instead of download and replaces the icon with the folder
        // placeholder; in file mode both rows keep their layout visibility.
        if (getArguments().getString("FROM").equals("FOLDER")) {
            emailLayout.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.folder_placeholder);
        }

        // Email asks for confirmation first; on OK it checks connectivity and calls
        // FileData/MailMe with the user id and token from UserPreferences, and handleMailResponse
        // handles the reply.
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder emailReports = new AlertDialog.Builder(activity);
                emailReports.setMessage("Do you want to email these records to yourself?")
                        .setTitle("Alert")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked only after OK, so the confirmation
                                // appears even while offline.
                                if (CommonFunctions.isNetworkAvailable(activity)) {
                                    // Only FROM equal to FILE mails the single doc id; FOLDER and
                                    // any other value fall to the folder branch.
                                    if (getArguments().getString("FROM").equals("FILE")) {
                                        RestClient client = CommonFunctions.createApiClient("FileData/MailMe");
                                        client.addParam("Docid", String.valueOf(result.getDocId()));
                                        client.addParam("userId", UserPreferences.getInstance().getString("USER_ID"));
                                        client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                        new CommonAsyncTask(activity, client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                                            @Override
                                            public void deliverResult(String response) {
                                                handleMailResponse(response, result.getCatName());
                                            }
                                        }).execute();
                                    } else {
                                        // Mail every document of the folder as one comma separated id list
                                        RealmQuery<ReportDataResult> folderQuery = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                                        folderQuery.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
                                        RealmResults<ReportDataResult> folderReports = folderQuery.findAll();

                                        List<String> docIds = new ArrayList<>();
                                        for (int i = 0; i < folderReports.size(); i++) {
                                            docIds.add(String.valueOf(folderReports.get(i).getDocId()));
                                        }

                                        // Example: folder documents with ids 12, 15 and 20 give
                                        // Docid "12,15,20"; a folder with no matching records
                                        // sends an empty string.
                                        String ids = TextUtils.join(",", docIds);
                                        RestClient client = CommonFunctions.createApiClient("FileData/MailMe");
                                        client.addParam("Docid", ids);
                                        client.addParam("userId", UserPreferences.getInstance().getString("USER_ID"));
                                        client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                        new CommonAsyncTask(activity, client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                                            @Override
                                            public void deliverResult(String response) {
                                                // The success message names the category of the
                                                // record found by findFirst, not of each mailed
                                                // document.
                                                handleMailResponse(response, result.getCatName());
                                            }
                                        }).execute();
                                    }
                                } else {
                                    // Offline, only this alert is shown and no request is made.
                                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", activity);
                                }
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        // Download confirms with the record's category name, then fetches the document image and
        // stores it through saveBitmap.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
                downloadDialog.setMessage("You will be downloading this " + result.getCatName() + ". Are you sure?")
                        .setTitle("Alert")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The menu is closed before the download starts; the Glide
                                // callbacks and saveBitmap then rely on the activity field rather
                                // than on this dialog.
                                getDialog().dismiss();
                                // The progress dialog is shown before the connectivity check, so
                                // the offline branch has to hide it again.
                                showProgressDialog();
                                if (CommonFunctions.isNetworkAvailable(activity)) {
                                    // Glide requests GetDocument with Docid and Userid as query
                                    // parameters and decodes the reply as a Bitmap. Success hands
                                    // it to saveBitmap, which hides the progress dialog itself;
                                    // failure only hides the progress dialog, with no message.
                                    Glide.with(activity)
                                            .load(HealthMemoConstants.getBaseUrl() + "FileData/" + "GetDocument?Docid=" + result.getDocId() + "&Userid=" + UserPreferences.getInstance().getString("USER_ID"))
                                            .asBitmap()
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    // The record's file name becomes the base of the
                                                    // saved PNG name.
                                                    saveBitmap(resource, result.getFileName());
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                    hideProgressDialog();
                                                }
                                            });
                                } else {
                                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", activity);
                                    hideProgressDialog();
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share passes only the record's issue id to ShareReportsFragment, in file mode as
                // well as folder mode; offline, the menu stays open behind an alert.
                if (CommonFunctions.isNetworkAvailable(activity)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ISSUE_ID", result.getIssueId());
                    Fragment fragment = new ShareReportsFragment();
                    fragment.setArguments(bundle);
                    navigator.showFragment(fragment);
                    // The menu is dismissed only after the navigator has been given the new
                    // fragment.
                    getDialog().dismiss();
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", activity);
                }
            }
        });

        // The three confirmation branches below differ only in their message: SHARING_STATUS equal
        // to Y, ignoring case, warns about a shared document, while any other value or a missing
        // one asks a plain confirmation. All three send the same request and pass the reply to
        // handleDeleteResponse.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.isNetworkAvailable(activity)) {
                    if (getArguments().getString("SHARING_STATUS") != null) {
                        if (getArguments().getString("SHARING_STATUS").equalsIgnoreCase("Y")) {
                            AlertDialog.Builder deleteDocument = new AlertDialog.Builder(activity);
                            deleteDocument.setMessage("You are about delete a Shared Document!")
                                    .setTitle("Alert")
                                    .setCancelable(true)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            RestClient client;
                                            // FILE deletes one document by Docid through
                                            // DeleteDocument; every other FROM value deletes by
                                            // issue_id through MultipleDeleteDocument. Besides the
                                            // id, only the token is sent.
                                            if (getArguments().getString("FROM").equals("FILE")) {
                                                client = CommonFunctions.createApiClient("FileData/DeleteDocument");
                                            } else {
                                                client = CommonFunctions.createApiClient("FileData/MultipleDeleteDocument");
                                            }
                                            if (getArguments().getString("FROM").equals("FILE")) {
                                                client.addParam("Docid", String.valueOf(result.getDocId()));
                                            } else {
                                                client.addParam("issue_id", String.valueOf(result.getIssueId()));
                                            }
                                            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                            new CommonAsyncTask(activity, client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                                                @Override
                                                public void deliverResult(String response) {
                                                    handleDeleteResponse(response, result.getCatName());
                                                }
                                            }).execute();
                                        }
                                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // SHARING_STATUS is present but not Y: same request as above with the
                            // plain confirmation.
                            AlertDialog.Builder deleteDocument = new AlertDialog.Builder(activity);
                            deleteDocument.setMessage("Are you sure want to delete?")
                                    .setTitle("Alert")
                                    .setCancelable(true)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            RestClient client;
                                            if (getArguments().getString("FROM").equals("FILE")) {
                                                client = CommonFunctions.createApiClient("FileData/DeleteDocument");
                                            } else {
                                                client = CommonFunctions.createApiClient("FileData/MultipleDeleteDocument");
                                            }
                                            if (getArguments().getString("FROM").equals("FILE")) {
                                                client.addParam("Docid", String.valueOf(result.getDocId()));
                                            } else {
                                                client.addParam("issue_id", String.valueOf(result.getIssueId()));
                                            }
                                            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                            new CommonAsyncTask(activity, client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                                                @Override
                                                public void deliverResult(String response) {
                                                    handleDeleteResponse(response, result.getCatName());
                                                }
                                            }).execute();
                                        }
                                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    } else {
                        // SHARING_STATUS is absent: same request again, with the plain
                        // confirmation.
                        AlertDialog.Builder deleteDocument = new AlertDialog.Builder(activity);
                        deleteDocument.setMessage("Are you sure want to delete?")
                                .setTitle("Alert")
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        RestClient client;
                                        if (getArguments().getString("FROM").equals("FILE")) {
                                            client = CommonFunctions.createApiClient("FileData/DeleteDocument");
                                        } else {
                                            client = CommonFunctions.createApiClient("FileData/MultipleDeleteDocument");
                                        }
                                        if (getArguments().getString("FROM").equals("FILE")) {
                                            client.addParam("Docid", String.valueOf(result.getDocId()));
                                        } else {
                                            client.addParam("issue_id", String.valueOf(result.getIssueId()));
                                        }
                                        client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                        new CommonAsyncTask(activity, client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                                            @Override
                                            public void deliverResult(String response) {
                                                handleDeleteResponse(response, result.getCatName());
                                            }
                                        }).execute();
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", activity);
                }
            }
        });

        // Read once while the dialog is built, so the edit screen receives the names this menu was
        // opened with.
        categoryName = getArguments().getString("CAT_NAME");
        documentName = getArguments().getString("NAME");
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonFunctions.isNetworkAvailable(activity)) {
                    // The null check comes first, so a missing SHARING_STATUS takes the direct
                    // edit path without a warning.
                    if (getArguments().getString("SHARING_STATUS") != null && getArguments().getString("SHARING_STATUS").equalsIgnoreCase("Y")) {
                        AlertDialog.Builder editAlert = new AlertDialog.Builder(activity);
                        editAlert.setMessage("You are about edit a Shared Document!")
                                .setTitle("Alert")
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // UploadFragment opens in edit mode: EDIT and FROM_MENU
                                        // are both edit_menu, the three ids come from the Realm
                                        // record, and CAT_NAME and NAME come from this menu's
                                        // arguments.
                                        UploadFragment fragment = new UploadFragment();
                                        Bundle editBundle = new Bundle();
                                        editBundle.putInt("DOC_ID", result.getDocId());
                                        editBundle.putInt("CAT_ID", result.getCatId());
                                        editBundle.putInt("ISSUE_ID", result.getIssueId());
                                        editBundle.putString("CAT_NAME", categoryName);
                                        editBundle.putString("NAME", documentName);
                                        editBundle.putString("EDIT", "edit_menu");
                                        editBundle.putString("FROM_MENU", "edit_menu");
                                        fragment.setArguments(editBundle);
                                        navigator.showFragment(fragment);
                                        getDialog().dismiss();
                                    }
                                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        // Unshared documents skip the warning but build exactly the same edit
                        // bundle as the shared path above.
                        UploadFragment fragment = new UploadFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("DOC_ID", result.getDocId());
                        bundle.putInt("CAT_ID", result.getCatId());
                        bundle.putInt("ISSUE_ID", result.getIssueId());
                        bundle.putString("CAT_NAME", categoryName);
                        bundle.putString("NAME", documentName);
                        bundle.putString("EDIT", "edit_menu");
                        bundle.putString("FROM_MENU", "edit_menu");
                        fragment.setArguments(bundle);
                        navigator.showFragment(fragment);
                        getDialog().dismiss();
                    }
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", activity);
                }
            }
        });

        return builder.create();
    }

    /**
     * The window settings come after super.onStart, which shows the dialog. They make it a
     * full-width, content-height panel with a transparent background, pinned to the bottom of the
     * screen and animated with DialogSlide. getDialog returns null when the fragment is not shown
     * as a dialog, hence the check.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.android_transparent)));
            dialog.getWindow().setWindowAnimations(R.style.DialogSlide);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDraw) {
        }
    };

    /**
     * Writes the downloaded bitmap as a PNG into the HealthMemo folder of external storage, then
     * offers to open it. The name is the last path segment of name plus .png: "docs/xray_01.jpg"
     * gives HealthMemo/xray_01.jpg.png, and a null name gives null.png through String.valueOf.
     * Returns the written file, or null when writing fails; the progress dialog is hidden on both
     * paths.
     */
    private File saveBitmap(Bitmap bmp, String name) {
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(Environment.getExternalStorageDirectory() + "/HealthMemo");
        // mkdir creates only one directory level; if it fails, opening the FileOutputStream below
        // throws and the catch branch reports it.
        if (!mFolder.isDirectory()) {
            mFolder.mkdir();
        }

        String fileName = new File(String.valueOf(name)).getName() + ".png";
        File f = new File(Environment.getExternalStorageDirectory() + "/HealthMemo", fileName);

        // An existing file with the same name is deleted first, so a repeated download replaces
        // the earlier copy.
        if (f.exists()) {
            f.delete();
            f = new File(Environment.getExternalStorageDirectory() + "/HealthMemo", fileName);
            Log.e("file exist", "" + f + ",Bitmap= " + name);
        }

        // savedFile is a final copy of f so the view prompt's click listener can read the path.
        final File savedFile = f;
        try {
            OutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", activity);
            hideProgressDialog();
            return null;
        }

        Log.e("file", "" + f);
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to view the downloaded files?")
                .setTitle("Download complete")
                .setCancelable(true)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + savedFile.getAbsolutePath()), "image/*");
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // Ends the progress started by the download listener.
        hideProgressDialog();
        return f;
    }

    /**
     * Parses the MailMe reply; a null or empty reply shows nothing. Status equal to Success,
     * ignoring case, shows a success message naming category. Otherwise error_code decides:
     * user_not_authenticated shows nothing here, 404 shows a connection error, and any other code
     * shows the server's error_message.
     */
    private void handleMailResponse(String data, String category) {
        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject(data);
                android.util.Log.v("Result---", data);
                // has guards Status, so a reply without it goes to the error branch instead of
                // throwing.
                if (jsonObject.has("Status") && jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                    AlertDialog.Builder shareSuccess = new AlertDialog.Builder(activity);
                    shareSuccess.setMessage("We've sent " + category + " to your email.")
                            .setTitle("Success")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismiss();
                                    activity.finish();
                                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                                    homeIntent.putExtra("TO_REPORTS", true);
                                    startActivity(homeIntent);
                                }
                            }).show();
                } else {
                    // JSONObject.getString throws JSONException when a key is absent, so a reply
                    // missing error_code or error_message ends in the catch below with the generic
                    // alert.
                    if (!jsonObject.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                        if (jsonObject.getString("error_code").trim().equalsIgnoreCase("404")) {
                            alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", activity);
                        } else if (jsonObject.getString("error_message") != null) {
                            alertDialog = CommonFunctions.showAlertDialog("", jsonObject.getString("error_message"), activity);
                        } else {
                            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", activity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", activity);
        }
    }

    /**
     * Same parsing and error handling as handleMailResponse, for the two delete endpoints; only
     * the success message and the extras passed to HomeActivity differ.
     */
    private void handleDeleteResponse(String data, String category) {
        try {
            if (data != null && !data.isEmpty()) {
                JSONObject jsonObject = new JSONObject(data);
                android.util.Log.v("Result---", data);
                if (jsonObject.has("Status") && jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                    AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(activity);
                    deleteBuilder.setMessage("The " + category + " is no longer available on Healthmemo servers.")
                            .setTitle("Success")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dismiss();
                                    activity.finish();
                                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                                    // getBoolean returns false for a missing key, so HomeActivity
                                    // gets false for either flag that the opener of this menu did
                                    // not set.
                                    homeIntent.putExtra("TO_REPORTS", getArguments().getBoolean("IS_REPORT"));
                                    homeIntent.putExtra("TO_DASHBOARD", getArguments().getBoolean("IS_DASH_BOARD"));
                                    startActivity(homeIntent);
                                }
                            }).show();
                } else {
                    if (!jsonObject.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                        if (jsonObject.getString("error_code").trim().equalsIgnoreCase("404")) {
                            alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", activity);
                        } else if (jsonObject.getString("error_message") != null) {
                            alertDialog = CommonFunctions.showAlertDialog("", jsonObject.getString("error_message"), activity);
                        } else {
                            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", activity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", activity);
        }
    }

    /**
     * Creates and shows a non-cancelable progress dialog only when none is held, so repeated calls
     * do not stack dialogs; any exception while creating or showing it is printed and swallowed.
     */
    protected void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new Dialog(activity, R.style.ProgressThemeStyle);
                progressDialog.setContentView(R.layout.progressdialog);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the held dialog only if it is showing; it may be called twice or before any show,
     * and then it only clears the field.
     */
    protected void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the field even when nothing was showing lets showProgressDialog create a new
        // dialog on the next download.
        progressDialog = null;
    }
}
