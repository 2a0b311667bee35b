package com.dravozo.royal.door.lock.screen.free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the user guide: the image given to newInstance, filling the page.
 */
public class FragmentViewPager extends Fragment {
    public static FragmentViewPager newInstance(String name, int imageRes) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("image", imageRes);
        FragmentViewPager fragment = new FragmentViewPager();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(getArguments().getInt("image"));
        return imageView;
    }
}
