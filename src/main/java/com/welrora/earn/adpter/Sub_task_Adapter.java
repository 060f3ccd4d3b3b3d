/*
 * List adapter with one row per map in the list, labelled Task 1, Task 2 and so on, and coloured
 * green or grey by whether that map's "task 1" entry is "1".
 */
package com.welrora.earn.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrora.earn.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Sub_task_Adapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public Sub_task_Adapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list itself, so later changes to it appear after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both colour branches below set the background and text colour,
        // clearing whatever the previous row left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        }
        TextView txt_task = (TextView) convertView.findViewById(R.id.txt_task);
        // The label is 1-based: position 0 shows "Task 1".
        txt_task.setText("Task " + (position + 1));
        // Every row reads the same "task 1" key; "1".equals sends a missing key or a null value to
        // the grey branch.
        if ("1".equals(list.get(position).get("task 1"))) {
            txt_task.setBackgroundColor(Color.parseColor("#4CAF50"));
            txt_task.setTextColor(Color.WHITE);
        } else {
            txt_task.setBackgroundColor(Color.parseColor("#E0E0E0"));
            txt_task.setTextColor(Color.parseColor("#212121"));
        }
        return convertView;
    }
}
