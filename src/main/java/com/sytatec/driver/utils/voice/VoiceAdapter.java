/*
 * Backs a list with an in-memory list of Voice objects. It inflates R.layout.item_voice rows that
 * show each entry's time and length text.
 */
package com.sytatec.driver.utils.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytatec.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of VoiceActivity's list: the time of each recording and its length. add() refreshes the
 * list itself, since VoiceActivity adds new recordings after setAdapter without notifying.
 */
public class VoiceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Changed only by add(), which appends in order. Nothing removes or clears entries.
     */
    private List<Voice> list = new ArrayList<Voice>();

    public VoiceAdapter(Context context) {
        this.context = context;
    }

    public void add(Voice voice) {
        list.add(voice);
        // Makes the attached list view ask for getCount and getView again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. Because entries are only appended, an existing entry keeps its
        // id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both text views are rewritten below, so no text from
        // another position stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false);
        }
        Voice voice = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_voice_time)).setText(voice.getTime());
        ((TextView) convertView.findViewById(R.id.tv_voice_length)).setText(voice.getStrLength());
        return convertView;
    }
}
