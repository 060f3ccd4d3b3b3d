/*
 * Task screen with three level buttons. A tap records the chosen level in static fields and then
 * opens the task_sub activity.
 */
package com.welrora.earn.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrora.earn.R;
import com.welrora.earn.task_sub;

public class TaskFragment extends Fragment {
    /**
     * These are static, so there is one value per process and it outlives this fragment; each tap
     * overwrites both before the activity starts.
     */
    public static String tital, level_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        level(view.findViewById(R.id.btn_level1), "1");
        level(view.findViewById(R.id.btn_level2), "2");
        level(view.findViewById(R.id.btn_level3), "3");
        return view;
    }

    private void level(View button, final String level) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, level "2" gives tital "Level 2" and level_id "2".
                tital = "Level " + level;
                level_id = level;
                startActivity(new Intent(getActivity(), task_sub.class));
            }
        });
    }
}
