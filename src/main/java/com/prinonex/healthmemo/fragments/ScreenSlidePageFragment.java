package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One walkthrough page: a full-screen image. The drawable id is kept in the arguments, so the page
 * survives being re-created through the no-argument constructor.
 */
public class ScreenSlidePageFragment extends Fragment {

    /**
     * The framework uses this to re-create the page; the image then comes back from the saved
     * arguments.
     */
    public ScreenSlidePageFragment() {
    }

    public ScreenSlidePageFragment(int image) {
        Bundle args = new Bundle();
        args.putInt("image", image);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A page built through the empty constructor has no arguments and shows no image.
        if (getArguments() != null) {
            imageView.setImageResource(getArguments().getInt("image"));
        }
        return imageView;
    }
}
