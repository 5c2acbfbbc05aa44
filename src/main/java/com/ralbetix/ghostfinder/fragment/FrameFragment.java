/*
 * Builds the fragment for one ghost and one scan frame. newInstance stores both in the arguments;
 * onCreateView inflates that frame's layout into rootView and then hands over to BaseFragment,
 * which works on that view.
 */
package com.ralbetix.ghostfinder.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetix.ghostfinder.R;

/**
 * The screen of one scan frame: BaseFragment over that frame's layout.
 */
public class FrameFragment extends BaseFragment {
    // Indexed by the frame's position in SelectFrameActivity.
    private static final int[] LAYOUTS = {
            R.layout.frame_normal,
            R.layout.frame_night,
            R.layout.frame_digital,
            R.layout.frame_radar
    };

    public static FrameFragment newInstance(int ghost, int frame) {
        FrameFragment fragment = new FrameFragment();
        Bundle args = new Bundle();
        // The ghost is stored as a string and the frame as an int, the forms in which they are
        // read back; frame must index LAYOUTS, so 0 to 3.
        args.putString(ARG_PARAM1, String.valueOf(ghost));
        args.putInt(ARG_PARAM2, frame);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before the super call, which builds on it.
        rootView = inflater.inflate(LAYOUTS[getArguments().getInt(ARG_PARAM2)], container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
