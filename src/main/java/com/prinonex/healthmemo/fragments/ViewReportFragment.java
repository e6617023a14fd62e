/*
 * Shows one report image in a dialog, taken either from a URL argument loaded with Glide or from a
 * byte array argument decoded into a bitmap. onCreateDialog builds an AlertDialog around
 * fragment_view_image, wires the close button to dismiss, and hides that button while the progress
 * bar shows. Whichever source loads then hides the progress bar and shows the button. onStart,
 * which runs after the dialog is created, stretches its window to fill the screen and sets a
 * translucent background and window animations. The arguments Bundle must be set before the dialog
 * is created, because every read goes through getArguments().
 */
package com.prinonex.healthmemo.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.ZoomImageView;

public class ViewReportFragment extends DialogFragment implements DialogInterface.OnDismissListener {


    ImageButton closeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_view_image, null);

        builder.setView(contentView);
        // With cancel turned off, a back press or an outside touch does not dismiss the dialog,
        // which leaves the close button as the way out.
        builder.setCancelable(false);
        super.onCreateDialog(savedInstanceState).getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final ZoomImageView imgReport = (ZoomImageView) contentView.findViewById(R.id.img_report);
        closeButton = (ImageButton) contentView.findViewById(R.id.img_close);
        final ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progress);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // String.valueOf turns a missing URL into the text null, so the log call always gets a
        // string.
        Log.v("URL----", String.valueOf(getArguments().getString("URL")));

        // The close button stays hidden until an image is shown, in both the URL and the byte
        // paths, or until the URL fails to load.
        closeButton.setVisibility(View.GONE);
        // A URL takes precedence over bytes: when both keys are set, the byte array is never read.
        if (getArguments().getString("URL") != null) {
            Glide.with(getActivity()).load(getArguments().getString("URL")).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false lets Glide handle the failure as it normally would; the
                    // progress bar gives way to the close button, so the dialog can be closed.
                    progressBar.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false lets Glide go on to set the drawable into imgReport itself.
                    progressBar.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(imgReport);
        } else if (getArguments().getByteArray("Image") != null) {
            byte[] byteArray = getArguments().getByteArray("Image");
            // decodeByteArray returns null for bytes it cannot decode; in that case the view is
            // given no bitmap, while the close button still appears.
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            progressBar.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            imgReport.setImageBitmap(bitmap);
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the window is adjusted
        // only when one exists.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransparentBlack)));
            dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
