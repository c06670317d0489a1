/*
 * Shows a detail screen under a fixed title, putting the launching intent's "content" extra into
 * its single text view, or a placeholder message when that extra is missing or empty.
 */
package cn.ixladex.qixiyuan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ixladex.qixiyuan.R;

public class HelpDetailTwoActivity extends TitleBaseActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_detail_two);

        getTitleBar().setTitle("详情");
        String content = getIntent().getStringExtra("content");
        TextView Text = (TextView) findViewById(R.id.help_detail_text);
        if(!TextUtils.isEmpty(content)) {
            Text.setText(content);
        }else{
            Text.setText("暂无详情~");
        }

    }
}
