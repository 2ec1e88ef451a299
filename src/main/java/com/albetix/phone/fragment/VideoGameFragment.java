/*
 * Inflates fragment_videogame as the fragment's root, then builds a MainGameViewHolder against
 * that root and adds the holder's content view to it, so the game view is shown inside this
 * fragment's layout.
 */
package com.albetix.phone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.R;
import com.albetix.phone.views.AbsViewHolder;
import com.albetix.phone.views.MainGameViewHolder;

public class VideoGameFragment extends Fragment {
    private ViewGroup root;
    private void initView(){
        AbsViewHolder aAbsViewHolder = new MainGameViewHolder(getContext(),root);
        View contentView = aAbsViewHolder.getContentView();
        root.addView(contentView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root must be assigned before initView, which passes it to the holder and adds the
        // holder's view to it.
        root = (ViewGroup) inflater.inflate(R.layout.fragment_videogame, container, false);
        initView();
        return root;
    }
}
