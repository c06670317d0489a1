/*
 * Lists help titles from one string array and, on a tap, opens HelpDetailTwoActivity with the
 * entry at the same position in a parallel content array.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ixladex.qixiyuan.R;

/**
 * 帮助与反馈: help topics from resources; a tap shows the topic's content.
 */
public class HelpActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getTitleBar().setTitle("帮助与反馈");
        String[] titles = getResources().getStringArray(R.array.help_titles);
        String[] contents = getResources().getStringArray(R.array.help_contents);
        ListView lvHelp = findViewById(R.id.lv_help);
        lvHelp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Titles and contents pair by index; a title with no matching content, such as the
                // fourth title when only three contents exist, passes an empty string instead of
                // reading out of bounds.
                startActivity(new Intent(HelpActivity.this, HelpDetailTwoActivity.class)
                        .putExtra("content", position < contents.length ? contents[position] : ""));
            }
        });
    }
}
